/*
 * Robolectric tests of the event screens. The stored JSON list under "eventList" is what the tests
 * check, and screens are started by hand from the intents they fire. Results travel back through
 * receiveResult. openList has to run before listIntent is read.
 */
package com.norvavan.born

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.reflect.TypeToken
import com.norvavan.born.entity.EventEntity
import com.norvavan.born.ui.activity.EventDetailActivity
import com.norvavan.born.ui.activity.EventListActivity
import com.norvavan.born.ui.activity.MainActivity
import com.norvavan.born.utils.JsonUtils
import com.norvavan.born.utils.SPUtils
import kotlinx.android.synthetic.main.activity_event_detail.*
import kotlinx.android.synthetic.main.activity_event_list.*
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.item_recycler_event.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class EventTest {
    /**
     * Gson needs the full generic type to rebuild List<EventEntity> from the stored JSON.
     */
    private val type = object : TypeToken<List<EventEntity>>() {}.type

    /**
     * Reads preferences directly, so asserts check what was saved rather than what a screen shows.
     */
    private fun stored(): List<String> = SPUtils.getDataList<EventEntity>("eventList", type).map { it.eventName }

    private fun names(activity: EventListActivity) = rows(activity.eventListRecycler).map { it.event_name.text.toString() }

    /**
     * A saved user keeps MainActivity open; without one it finishes and opens registration.
     */
    @Before
    fun user() = saveUser()

    /**
     * Set by openList; later used to hand the list's result back to the main screen, and reading
     * it before then throws.
     */
    private lateinit var listIntent: Intent

    /** The event list as the main screen opens it, by a tap on one of its events. */
    private fun openList(main: MainActivity): EventListActivity {
        // Tapping the second row fires an intent, which is taken and started by hand, since
        // Robolectric doesn't launch started activities itself.
        rows(main.main_event_recycler)[1].performClick()
        listIntent = started(main)
        return start(EventListActivity::class.java, listIntent)
    }

    @Test
    fun tappedEventMovesToTopAndMainScreenShowsNewFirstFour() {
        val main = start(MainActivity::class.java)
        val list = openList(main)
        val rows = rows(list.eventListRecycler)
        // The order of the event list that App stores on a first start; only the first row shows
        // prefer_img.
        assertEquals(listOf("看电影", "回家看父母", "旅行", "运动", "吃早餐"), rows.map { it.event_name.text.toString() })
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), rows.map { it.prefer_img.visibility })
        assertTrue(rows.all { it.event_time.text.toString().toInt() > 0 })

        // Tapping "旅行" moves it to the top while the others keep their order, and the list screen
        // finishes.
        rows[2].performClick()
        assertEquals(listOf("旅行", "看电影", "回家看父母", "运动", "吃早餐"), stored())
        assertTrue(list.isFinishing)
        shadowOf(main).receiveResult(listIntent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        val first = listOf("旅行", "看电影", "回家看父母", "运动")
        // The names are matched with startsWith because a long name may be cut and shown with its
        // count.
        rows(main.main_event_recycler).forEachIndexed { i, row -> assertTrue(row.event_name.text.startsWith(first[i])) }
    }

    @Test
    fun rowOfACutNameShowsTheUnitAgainForAShortOne() {
        val main = start(MainActivity::class.java)
        val list = openList(main)
        rows(list.eventListRecycler)[1].performClick()
        shadowOf(main).receiveResult(listIntent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        // "回家看父母" is cut and ends in "..": its row reused for a short name shows "次" again.
        rows(main.main_event_recycler).forEach {
            assertEquals(if (it.event_time.text.isEmpty()) "." else "次", it.time_tv.text.toString())
        }
    }

    @Test
    fun backReturnsListAndDeletingKeepsAtLeastFour() {
        val list = openList(start(MainActivity::class.java))
        // Long-pressing the fifth row and confirming deletes "吃早餐", which leaves exactly four.
        rows(list.eventListRecycler)[4].performLongClick()
        confirm()
        assertEquals(listOf("看电影", "回家看父母", "旅行", "运动"), stored())
        assertEquals(4, names(list).size)
        // At four events a further delete is refused with a toast and the store is unchanged.
        rows(list.eventListRecycler)[0].performLongClick()
        confirm()
        assertEquals("至少保留4个吧", toast())
        assertEquals(4, stored().size)

        // Back sets RESULT_OK and puts the whole list as JSON under "eventList", equal to what is
        // stored.
        list.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        val returned = JsonUtils.JsonToList<EventEntity>(shadowOf(list).resultIntent.getStringExtra("eventList"), type)
        assertEquals(stored(), returned.map { it.eventName })
        assertTrue(list.isFinishing)
    }

    @Test
    fun addedEventIsStoredAndListed() {
        val list = openList(start(MainActivity::class.java))
        list.addEventIv.performClick()
        val addIntent = started(list)
        val detail = start(EventDetailActivity::class.java, addIntent)
        // The cycle starts as per day; item 1 of the picker dialog switches it to per week.
        assertEquals("次/日", detail.cycleSpinner.text.toString())
        detail.eventNameTv.setText("读书")
        detail.event_time.setText("3")
        detail.cycleSpinner.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("次/周", detail.cycleSpinner.text.toString())
        detail.saveTv.performClick()

        val saved = SPUtils.getDataList<EventEntity>("eventList", type).last()
        // The new event is appended last, storing the name, the cycle unit WEEK and the count 3.
        assertEquals("读书 WEEK 3", "${saved.eventName} ${saved.cycleUnit} ${saved.eventTime}")
        assertTrue(detail.isFinishing)
        shadowOf(list).receiveResult(addIntent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        assertEquals("读书", names(list).last())
    }

    @Test
    fun addEventRefusesMissingFieldsAndCountOverFifty() {
        // Started with no intent; missing fields and a count of 51 are each refused, while 50 is
        // accepted, taking the store from 5 to 6 events.
        val detail = start(EventDetailActivity::class.java)
        detail.saveTv.performClick()
        assertEquals("请完善事件信息", toast())
        detail.eventNameTv.setText("读书")
        detail.event_time.setText("51")
        detail.saveTv.performClick()
        assertEquals("次数有点太多啦", toast())
        assertEquals(5, stored().size)
        detail.event_time.setText("50")
        detail.saveTv.performClick()
        assertEquals(6, stored().size)
    }
}
