/*
 * Shows the events stored under "eventList" for the user passed in the "user" extra, and lets the
 * user reorder, delete and add events. initData must run before initView, because the adapter is
 * built from eventList and userEntity. Tapping an item moves it to the top, saves the order and
 * closes the screen. Long-pressing offers deletion while more than four events remain, and the add
 * button opens EventDetailActivity and merges its result. Back, toolbar navigation and item taps
 * all end in setRestlt, which returns the list to the caller as a JSON string.
 */
package com.norvavan.born.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.norvavan.born.R
import com.norvavan.born.entity.EventEntity
import com.norvavan.born.entity.UserEntity
import com.norvavan.born.ui.adapter.EventSimpleAdapter
import com.norvavan.born.utils.JsonUtils
import com.norvavan.born.utils.SPUtils
import com.norvavan.born.utils.ToastUtils
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration
import kotlinx.android.synthetic.main.activity_event_list.*

class EventListActivity : AppCompatActivity() {
    // Replaced by the stored list in initData; every later edit changes it in place, and saveList
    // writes it back.
    var eventList = mutableListOf<EventEntity>()
    lateinit var userEntity: UserEntity
    lateinit var adapter: EventSimpleAdapter
    // Request code checked in onActivityResult to pick out results coming from
    // EventDetailActivity.
    val EVENT_DETAIL_REQUESTCODE = 13
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_list)
        initData(intent)
        initView()
    }

    fun initData(intent: Intent) {
        // The cast has no null check, so the caller must supply a UserEntity under "user".
        userEntity = intent.getSerializableExtra("user") as UserEntity
        eventList = SPUtils.getDataList<EventEntity>("eventList", object : TypeToken<List<EventEntity>>() {}.type)
    }

    fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        adapter = EventSimpleAdapter(eventList, this)
        adapter.type = 1
        adapter.birthday = userEntity.birthday
        adapter.expectLife = userEntity.expectedLife
        eventListRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter.setOnItemLongClickListener(object : com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<Any, com.chad.library.adapter.base.BaseViewHolder>, view: View, position: Int): Boolean {
                AlertDialog.Builder(this@EventListActivity)
                        .setIcon(R.mipmap.logo)
                        .setTitle("确认删除此任务?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定",
                                DialogInterface.OnClickListener { dialog, which ->
                                    dialog.dismiss()
                                    // keep at least four events in the list
                                    if (eventList.size > 4) {
                                        Log.i("event", "remove" + position)
                                        // Runs only after the user confirms in the dialog; the
                                        // list is redrawn and persisted in the same step.
                                        eventList.removeAt(position)
                                        adapter.notifyDataSetChanged()
                                        saveList()
                                    } else {
                                        ToastUtils.showShort("至少保留4个吧")
                                    }

                                }).create()
                        .show()
                return true
            }
        })
        eventListRecycler.adapter = adapter
        eventListRecycler.addItemDecoration(DefaultItemDecoration(resources.getColor(R.color.custom_line)))
        // A tap promotes the item to the top, saves the new order and at once returns the list to
        // the caller.
        adapter.setOnItemClickListener { adapter, view, position ->
            updateListOrder(position)
            saveList()
            setRestlt()
        }
        eventList_toolbar.setNavigationOnClickListener {
            setRestlt()
        }

        addEventIv.setOnClickListener {
            // EventDetailActivity stores the new event itself; its result only updates this
            // screen's list.
            var intent = Intent(this@EventListActivity, EventDetailActivity::class.java)
            startActivityForResult(intent, EVENT_DETAIL_REQUESTCODE)
        }
    }

    // moves the chosen event to the top of the list
    fun updateListOrder(position: Int) {
        try {
            val event = eventList[position]
            // Shifts each earlier item down one slot, then puts the chosen event at index 0. For
            // [A,B,C,D] with position 2, j=2 gives [A,B,B,D], j=1 gives [A,A,B,D], and the final
            // step gives [C,A,B,D]. Position 0 skips the loop and changes nothing.
            for (j in position downTo 1) {
                eventList[j] = eventList[j - 1]
            }
            eventList[0] = event
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun saveList() {
        SPUtils.setDataList("eventList", eventList)
    }

    override fun onBackPressed() {
        // Back goes through setRestlt instead of super, so the caller receives the list with
        // RESULT_OK.
        setRestlt()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EVENT_DETAIL_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The event is appended at the end in memory only; EventDetailActivity has already
                // written it to storage.
                val event = data?.getSerializableExtra("event") as EventEntity
                if (null != event) {
                    eventList.add(event)
                    adapter.notifyDataSetChanged()
                }
            }
        }

    }

    fun setRestlt() {
        // Serialises the current list to JSON under "eventList", sets RESULT_OK and closes the
        // screen.
        val intent = Intent()
        intent.putExtra("eventList", JsonUtils.toJsonString(eventList))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onResume() {
        // The analytics session calls are paired: onResume here, onPause below.
        super.onResume()
        //友盟自定义统计
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
