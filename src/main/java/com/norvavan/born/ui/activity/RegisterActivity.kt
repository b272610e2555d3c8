/*
 * Collects a name, a birth date and an expected lifespan, stores them as one object under the key
 * "user", then opens MainActivity and closes itself. On creation any stored object is read back to
 * fill the fields. The three date fields open a year-month-day picker instead of taking typed
 * input. Saving validates the fields and writes a newly built UserEntity over the stored one.
 */
package com.norvavan.born.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import com.norvavan.born.entity.UserEntity
import com.norvavan.born.utils.DateUtils
import com.norvavan.born.utils.SPUtils
import com.norvavan.born.utils.ToastUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.adesk.timeoflife.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_register.*
import java.util.Calendar
import java.util.Date

class RegisterActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Holds the user read in initData, or null when none is stored; save builds a new object
     * rather than editing this one.
     */
    var userEntity: UserEntity? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.register -> save()

            R.id.birth_day,
            R.id.birth_month,
            R.id.birth_year -> {
                chooseDate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvavan.born.R.layout.activity_register)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // On API 23 and later, dark status bar icons are requested and the layout extends
            // under the status bar.
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
        }
        initView()
        initData()
    }

    fun initData() {
        // Reads the same "user" key that save writes, so a return visit shows the previously saved
        // values.
        userEntity = SPUtils.getObject("user", UserEntity::class.java)
        if (userEntity != null) {
            var cal = Calendar.getInstance()
            cal.time = userEntity!!.birthday
            expect_life.setText(userEntity!!.expectedLife.toString())
            birth_year.setText(cal.get(Calendar.YEAR).toString())
            // Calendar months start at zero, so a March birthday yields 2 and is shown as 3.
            birth_month.setText((cal.get(Calendar.MONTH) + 1).toString())
            birth_day.setText((cal.get(Calendar.DAY_OF_MONTH)).toString())
            userName.setText(userEntity!!.name)
        } else {
            // With no stored user the exit icon is hidden.
            exitIv.visibility = View.INVISIBLE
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

    fun initView() {
        register.setOnClickListener(this)
        birth_year.setOnClickListener(this)
        birth_month.setOnClickListener(this)
        birth_day.setOnClickListener(this)

        exitIv.setOnClickListener {
            overridePendingTransition(com.norvavan.born.R.anim.slide_left_in, com.norvavan.born.R.anim.slide_left_in)
            finish()
        }
    }

    private fun save() {
        if (userName.text == null || TextUtils.isEmpty(userName.text)
                || birth_year.text == null || TextUtils.isEmpty(birth_day.text)
                || expect_life.text == null || TextUtils.isEmpty(expect_life.text)) {
            ToastUtils.showShort("请完善个人信息")
        } else {
            // Accepted lifespans are 80 to 200 inclusive: 79 and 201 each show a toast and return,
            // while 80 and 200 pass.
            if (expect_life.text.toString().toInt() < 80) {
                ToastUtils.showShort("您一定可以长命百岁哒，对自己期望高一点啦")
                return
            }

            if (expect_life.text.toString().toInt() > 200) {
                ToastUtils.showShort("预想寿命最大200哦")
                return
            }

            val user = UserEntity()
            // The three fields are joined with dashes, so year 1990, month 3, day 7 gives
            // "1990-3-7", which DateUtils.strToDate parses.
            user.birthday = DateUtils.strToDate(birth_year.text.toString() + "-" + birth_month.text.toString() + "-" + birth_day.text.toString())
            user.name = userName.text.toString()
            user.expectedLife = expect_life.text.toString().toInt()

            // Replaces any earlier user under "user" before switching to the main screen and
            // finishing this one.
            SPUtils.setObject("user", user)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    private fun chooseDate() {
        var startDate = Calendar.getInstance()
        var endDate = Calendar.getInstance()
        var defaultDate = Calendar.getInstance()
        // Calendar months are zero-based, so the picker opens on 1 February 2000 and its earliest
        // date is 1 February 1900; endDate stays at the current moment.
        defaultDate.set(2000, 1, 1)
        startDate.set(1900, 1, 1)


        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                var cal = Calendar.getInstance()
                // The picked date goes back into the three fields with the same one-based month
                // used in initData.
                cal.time = date
                birth_year.setText(cal.get(Calendar.YEAR).toString())
                birth_month.setText((cal.get(Calendar.MONTH) + 1).toString())
                birth_day.setText((cal.get(Calendar.DAY_OF_MONTH)).toString())
            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setRangDate(startDate, endDate)
                .setDate(defaultDate)
                .build().show()
    }
}
