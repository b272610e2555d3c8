/*
 * Collects a new event's name, repeat count and cycle unit, checks them, appends the event to the
 * list stored under "eventList" through SPUtils, and returns it to the caller as the RESULT_OK
 * extra "event". onCreate sets the layout and the status bar style, then initView wires the name
 * field, the cycle spinner and the cancel and save buttons. Storing the event and setting the
 * result both happen only inside the save handler, after the checks pass.
 */
package com.norvavan.born.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.norvavan.born.R
import com.norvavan.born.entity.EventEntity
import com.norvavan.born.utils.SPUtils
import com.norvavan.born.utils.ToastUtils
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_event_detail.*

class EventDetailActivity : AppCompatActivity() {
    // Labels shown by cycleSpinner; their order must match the index-to-CycleUnit mapping in the
    // save handler, where index 0 becomes DAY and 3 becomes YEAR.
    val cycleList = arrayListOf("次/日", "次/周", "次/月", "次/年")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, content is laid out under the status bar and the status bar
            // icons are drawn dark.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        initView()
    }

    @SuppressLint("NewApi")
    fun initView() {
        // Tapping the name field turns its cursor back on if it was hidden.
        eventNameTv.setOnClickListener {
            eventNameTv.run {
                if (!isCursorVisible) {
                    isCursorVisible = true
                }
            }
        }
        eventNameTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // keep the cursor at the end of the text
                eventNameTv.setSelection(s?.length ?: 0)
            }

        })

        cycleSpinner.attachDataSource(cycleList)
        cycleSpinner.setBackgroundResource(R.drawable.design_bottom_navigation_item_background)
        // Tapping the spinner hides the soft keyboard when either text field is active in the
        // input method, so the keyboard does not stay open over the drop-down.
        cycleSpinner.setOnClickListener {
            //隐藏键盘
            //软键盘管理类
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //输入法已打开
            if (imm.isActive(eventNameTv) || imm.isActive(event_time)) {
                imm.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        cycleSpinner.setDropDownListPaddingBottom(0)

        cancelTv.setOnClickListener {
            finish()
        }
        // Both fields must be non-empty; otherwise only a toast is shown, nothing is stored and
        // the screen stays open.
        saveTv.setOnClickListener {
            if (null == eventNameTv.text || TextUtils.isEmpty(eventNameTv.text.toString())
                    || null == event_time.text || TextUtils.isEmpty(event_time.text.toString())) {
                ToastUtils.showShort("请完善事件信息")
            } else {
                val event = EventEntity()
                // Any other index leaves cycleUnit at whatever value a new EventEntity starts
                // with.
                when (cycleSpinner.selectedIndex) {
                    0 -> {
                        event.cycleUnit = EventEntity.CycleUnit.DAY
                    }
                    1 -> {
                        event.cycleUnit = EventEntity.CycleUnit.WEEK
                    }
                    2 -> {
                        event.cycleUnit = EventEntity.CycleUnit.MONTH
                    }
                    3 -> {
                        event.cycleUnit = EventEntity.CycleUnit.YEAR
                    }
                }
                // The count is parsed as a decimal integer and must not exceed 50: 50 passes,
                // while 51 shows a toast and returns before anything is stored.
                event.eventTime = Integer.parseInt(event_time?.text.toString())
                if (event.eventTime > 50) {
                    ToastUtils.showShort("次数有点太多啦")
                    return@setOnClickListener
                }
                event.eventName = eventNameTv.text.toString()
                event.isPriority = false
                // Reads the stored list, appends the event and writes the whole list back, so the
                // event is already persisted when the caller receives it.
                val eventList = SPUtils.getDataList<EventEntity>("eventList", object : TypeToken<List<EventEntity>>() {}.type)
                eventList.add(event)
                SPUtils.setDataList("eventList", eventList)
                var intent = Intent()
                // EventListActivity reads it back with getSerializableExtra("event").
                intent.putExtra("event", event)
                // EventListActivity takes this RESULT_OK intent in onActivityResult and appends
                // the event to its in-memory list.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }
    }

    // The analytics session calls are paired: onResume here, onPause below.
    override fun onResume() {
        super.onResume()
        //友盟自定义统计
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

}
