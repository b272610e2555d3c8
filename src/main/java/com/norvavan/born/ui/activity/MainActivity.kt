/*
 * Shows how long it has been since the stored user's birthday and lists up to four saved events.
 * onCreate calls checkUser, which either sends the user to RegisterActivity and closes this
 * screen, or calls initData. initData fills the age and elapsed-time fields, builds the event
 * adapter, starts the per-second age ticker and then calls initView to wire the listeners. Edited
 * events come back from EventListActivity through onActivityResult. Sharing takes a screenshot,
 * and asks for storage permission first when it is missing.
 */
package com.norvavan.born.ui.activity

import android.Manifest
import android.arch.lifecycle.Lifecycle
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import com.norvavan.born.R
import com.norvavan.born.entity.EventEntity
import com.norvavan.born.entity.UserEntity
import com.norvavan.born.ui.adapter.EventSimpleAdapter
import com.norvavan.born.utils.DateUtils
import com.norvavan.born.utils.JsonUtils
import com.norvavan.born.utils.LocalShareHelper
import com.norvavan.born.utils.PermisionUtils
import com.norvavan.born.utils.SPUtils
import com.norvavan.born.utils.ScreenShotUtils
import com.norvavan.born.utils.ToastUtils
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File
import java.util.Date
import java.util.Locale

class MainActivity : AppCompatActivity() {

    /**
     * Null until checkUser loads it; initData and the item-click listener dereference it, so they
     * depend on checkUser having found a stored user.
     */
    private var userEntity: UserEntity? = null
    /**
     * Holds at most four events once initData or onActivityResult has run; this is the list
     * serialized to JSON for EventListActivity.
     */
    private var entityList: List<EventEntity> = mutableListOf()

    /**
     * Assigned in initData before initView or onActivityResult use it.
     */
    private lateinit var adapter: EventSimpleAdapter

    private var birthday: Date? = null
    /**
     * Captured once when the activity is built, so every elapsed-unit field is computed against
     * this same instant; only age_tv keeps advancing afterwards.
     */
    private val currentTime: Date = DateUtils.getNow()
    val EVENTLIST_REQUEST_CODE = 14
    val TAG = javaClass.name
    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null) {
                if (msg.what == 1) {
                    age_tv.text = String.format(Locale.US, "%.8f", "${age_tv.text}".toDouble() + 0.00000003)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (Build.VERSION.SDK_INT >= 23) {
            // These flags need API 23; the layout may draw behind the light status bar.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        checkUser()
    }

    // 初始化视图
    fun initView() {
        main_event_recycler.adapter = adapter

        // The tapped position, the displayed events as JSON and the user go to EventListActivity;
        // its result is matched by EVENTLIST_REQUEST_CODE in onActivityResult.
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@MainActivity, EventListActivity::class.java)
            intent.putExtra("priorityPosition", position)
            intent.putExtra("eventList", JsonUtils.toJsonString(entityList))
            intent.putExtra("user", userEntity)
            startActivityForResult(intent, EVENTLIST_REQUEST_CODE)
        }

        main_nav.setNavigationItemSelectedListener {
            // Returning true marks the item as handled; any other item id returns false.
            if (it.itemId == R.id.set_life) {
                startActivity(Intent(this@MainActivity, RegisterActivity::class.java))
                true
            } else if (it.itemId == R.id.target_manage) {
                startActivity(Intent(this@MainActivity, TargetActivity::class.java))
                true
            } else {
                false
            }
        }


        toolbar.setNavigationOnClickListener {
            Log.i(TAG, "点击toolbar")
            main_drawer.openDrawer(main_nav)
        }

        targetManageIv.setOnClickListener {
            startActivity(Intent(this@MainActivity, TargetActivity::class.java))
        }

        shareIv.setOnClickListener {
            // Without write permission, only the request is made; share then runs from
            // onRequestPermissionsResult once it is granted.
            if (ActivityCompat.checkSelfPermission(this@MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermisionUtils.verifyStoragePermissions(this@MainActivity)
            } else {
                share()
            }

        }
    }

    fun share() {
        // A null path means the screenshot failed, and the else branch shows an error toast.
        val imagePath = ScreenShotUtils.screenShot(this@MainActivity)
        if (imagePath != null) {
            val shareFile: File = File(imagePath)
            val imageUri: Uri = Uri.fromFile(shareFile)
            LocalShareHelper.getBuilder()
                    .addImageUri(imageUri)
                    .from(this@MainActivity)
                    .setFileType("image/jpg")
                    .to(LocalShareHelper.SYSTEMSHARE)
                    .launch()
        } else {
            ToastUtils.showLong("发生错误")
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    // 检查用户数据是否录入,如未录入,则跳转录入页面
    private fun checkUser() {
        userEntity = SPUtils.getObject("user", UserEntity::class.java)
        if (userEntity == null) {
            // 跳转录入数据界面
            startActivity(Intent(this@MainActivity, RegisterActivity::class.java))
            // Finishing stops this screen here, so initData never runs without a user.
            finish()
        } else {
            initData()
        }
    }


    private fun initData() {
        name_tv.text = "${userEntity!!.name}" + "!"
        birthday = userEntity!!.birthday
        var diffYearStr = DateUtils.getLongDiffYear(birthday, currentTime)
        // The angle is the whole years lived divided by expectedLife; for "30.41234567" and 80
        // that is 30 / 80 = 0.375. The text must contain a dot for the substring to work.
        timeView.setAngle(diffYearStr.substring(0, diffYearStr.indexOf(".")).toInt().toDouble() / userEntity!!.expectedLife)
        age_tv.text = diffYearStr
        exist_year.text = diffYearStr.substring(0, diffYearStr.indexOf("."))
        exist_month.text = DateUtils.getDiffMonth(birthday, currentTime)

        exist_week.text = DateUtils.getDiffWeek(birthday, currentTime)
        exist_day.text = DateUtils.getDiffDay(birthday, currentTime)
        exist_hour.text = DateUtils.getDiffHour(birthday, currentTime)
        exist_minute.text = DateUtils.getDiffMinute(birthday, currentTime)

        // 创建事件列表适配器
        adapter = EventSimpleAdapter(entityList, this)

        // 取出前四个事件显示到列表
        entityList = SPUtils.getDataList("eventList", object : TypeToken<List<EventEntity>>() {}.type)
        // Caps the list at four: six stored events give subList(0, 4), three keep all three, and
        // none gives an empty list.
        entityList = entityList.subList(0, if (entityList.size <= 4) entityList.size else 4)
        Log.i(TAG, "" + entityList.size)

        adapter.setUserData(birthday!!, userEntity!!.expectedLife)
        adapter.replaceData(entityList)
        adapter.notifyDataSetChanged()
        // The ticker is started here, so age_tv already holds diffYearStr when the first message
        // adds to it.
        updateAge()
        initView()
    }


    fun updateAge() {
        // The background thread only posts messages, once a second; the handler does the view
        // update.
        Thread(object : Runnable {
            override fun run() {
                // Ends within a second of the screen's destruction.
                while (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    val msg = Message()
                    msg.what = 1
                    handler.sendMessage(msg)
                    Thread.sleep(1000L)
                }
            }
        }).start()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, and results that are not RESULT_OK, leave the displayed list
        // unchanged.
        if (requestCode == EVENTLIST_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Log.i(TAG, "收到回复")
            // The returned JSON replaces the list and is trimmed to four, the same way as in
            // initData.
            entityList = JsonUtils.JsonToList<EventEntity>(data?.getStringExtra("eventList"), object : TypeToken<List<EventEntity>>() {}.type)
            entityList = entityList.subList(0, if (entityList.size <= 4) entityList.size else 4)
            adapter.replaceData(entityList)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.i("result", "" + requestCode + permissions.size + grantResults.size)
        // Only the first grant result is checked; an empty result array goes to the toast branch.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            share()
        } else {
            ToastUtils.showShort("未获得读写sdk读写权限，无法分享")
        }
    }
}
