/*
 * Switches between a fragment of ongoing targets and one of finished targets from a two-tab
 * layout. Both are added on first creation under the tags "tog" and "tff", with the finished one
 * hidden, and later found by tag. A target the ongoing fragment reports as finished is passed to
 * the finished fragment by id. A new target that the detail screen returns as JSON is handed to
 * the ongoing fragment. The selected tab is kept in fragment_index and saved across recreation.
 */
package com.norvavan.born.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import com.norvavan.born.R
import com.norvavan.born.entity.TabEntity
import com.norvavan.born.entity.TargetEntity
import com.norvavan.born.ui.fragment.TargetFinishedFragment
import com.norvavan.born.ui.fragment.TargetOnGoingFragment
import com.norvavan.born.utils.JsonUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_target.*

val ADD_TARGET_REQUESTCODE = 10
/**
 * UPDATE_TARGET_REQUESTCODE is checked only in onActivityResult, where a matching result is just
 * logged.
 */
val UPDATE_TARGET_REQUESTCODE = 11

class TargetActivity : AppCompatActivity(), TargetOnGoingFragment.callBack {

    /**
     * Called by TargetOnGoingFragment through its callBack interface; the finished fragment is
     * looked up by the tag given in loadData.
     */
    override fun onTargetFinish(targetId: String) {
        var finishedFragment = supportFragmentManager.findFragmentByTag("tff") as TargetFinishedFragment
        finishedFragment.onNewTargetFinished(targetId)
    }

    /**
     * Tab labels in display order: position 0 matches the ongoing fragment and 1 the finished one.
     */
    val tabTextList = arrayListOf<CustomTabEntity>(TabEntity("进行中"), TabEntity("已完成"))
    var fragment_index = 0;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_target)
        loadData(savedInstanceState)
        initView()
    }

    fun loadData(savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores both fragments with their tags, so adding
        // them is skipped.
        if (savedInstanceState == null) {
            var finishedFragment = TargetFinishedFragment()
            var onGoingFragment = TargetOnGoingFragment()
            supportFragmentManager.beginTransaction().add(R.id.fragmentContent, onGoingFragment, "tog")
                    .add(R.id.fragmentContent, finishedFragment, "tff")
                    .hide(finishedFragment)
                    .commitAllowingStateLoss()
        }

        tabLayout.setTabData(tabTextList)
        tabLayout.currentTab = fragment_index
    }

    fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
        }

        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                Log.i("tablayout", "onTabSelect" + position)
                tabLayout.currentTab = position
                fragment_index = position
                showFragment(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        toolbar.setNavigationOnClickListener {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_in)
            finish()
        }
        addTargetIv.setOnClickListener {
            toTargetDetail()
        }
    }

    fun showFragment(position: Int) {
        val ft = supportFragmentManager.beginTransaction()
        // Hides every fragment the manager holds and shows only the one at position, so tab order
        // must match the order of adding: "tog" first, then "tff". Tab 1 therefore shows the
        // finished list.
        for (i in 0..supportFragmentManager.fragments.size - 1) {
            ft.hide(supportFragmentManager.fragments.get(i))
            if (i == position) {
                ft.show(supportFragmentManager.fragments.get(i))
            }
        }
        ft.commitAllowingStateLoss()
    }

    fun toTargetDetail() {
        var intent = Intent(this, TargetDetailActivity::class.java)
        // The result arrives in onActivityResult under ADD_TARGET_REQUESTCODE.
        startActivityForResult(intent, ADD_TARGET_REQUESTCODE)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Stores the selected tab, which onRestoreInstanceState reads back with 0 as the default.
        outState?.putInt("fragment_index", fragment_index)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            fragment_index = savedInstanceState.getInt("fragment_index", 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On a successful add, the "target" extra holds JSON that JsonUtils turns into a
        // TargetEntity for the fragment tagged "tog".
        if (requestCode == ADD_TARGET_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            Log.i(localClassName, "addResult")
            var fragment = supportFragmentManager.findFragmentByTag("tog") as? TargetOnGoingFragment
            if (data?.getStringExtra("target") == null) {
                Log.i("target", "空")
            }
            if (fragment != null) {
                fragment.addTargetFromActivity(JsonUtils.JsonToObject(data!!.getStringExtra("target"), TargetEntity::class.java))
            }
        }
        if (requestCode == UPDATE_TARGET_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            Log.i("targetActivity", "onActivityResult")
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
}
