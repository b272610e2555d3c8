/*
 * Robolectric tests drive the target list activity, with its ongoing and finished tabs, and the
 * detail activity that adds, edits and deletes a target. Each test seeds targets and their
 * sub-items straight into the greenDAO session, clicks through the screens, then checks both the
 * rows shown and the rows stored. The detail helper starts the detail screen with the intent the
 * list launched, runs the test's edits on it and feeds its result back to the list. Reads of
 * stored data go through stored, which first clears the session's cache.
 */
package com.norvavan.born

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.norvavan.born.entity.SmallTargetEntity
import com.norvavan.born.entity.TargetEntity
import com.norvavan.born.greendao.DaoManager
import com.norvavan.born.ui.activity.TargetActivity
import com.norvavan.born.ui.activity.TargetDetailActivity
import com.norvavan.born.ui.fragment.TargetFinishedFragment
import com.norvavan.born.ui.fragment.TargetOnGoingFragment
import com.norvavan.born.utils.UUIDUtils
import kotlinx.android.synthetic.main.activity_target.*
import kotlinx.android.synthetic.main.activity_target_detail.*
import kotlinx.android.synthetic.main.fragment_finished.view.*
import kotlinx.android.synthetic.main.fragment_on_going.view.*
import kotlinx.android.synthetic.main.small_target_et.view.*
import kotlinx.android.synthetic.main.small_target_item.view.*
import kotlinx.android.synthetic.main.target_empty_view.view.*
import kotlinx.android.synthetic.main.target_item.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TargetTest {
    /**
     * A getter, so each use asks DaoManager for its session afresh instead of holding one taken
     * when the test object was built.
     */
    private val session get() = DaoManager.getInstance().daoSession

    /**
     * Set once per test instance, and JUnit makes one instance per test, so every date a test
     * builds counts from the same moment.
     */
    private val now = Date()

    /**
     * Shifts by calendar days and keeps the time of day; daysFromNow(-3) is three days before now
     * at the same clock time.
     */
    private fun daysFromNow(days: Int): Date = Calendar.getInstance().apply { time = now; add(Calendar.DAY_OF_MONTH, days) }.time

    /** A stored target with sub-items (name to done), their ids in creation order. */
    private fun seed(name: String, vararg items: Pair<String, Int>, deadline: Date = daysFromNow(10),
                     finished: Date? = null): TargetEntity {
        // The done flag is 1 exactly when a finish date is passed, so a seeded target is either
        // finished with a date or ongoing without one.
        val target = TargetEntity(UUIDUtils.getUUID(), name, deadline, if (finished == null) 0 else 1, finished)
        session.targetEntityDao.insert(target)
        // Item ids are the decimal strings of 1600000000000 plus the index, e.g. 1600000000000
        // then 1600000000001; all have 13 digits, so sorting them as text keeps creation order.
        items.forEachIndexed { i, (item, done) ->
            session.smallTargetEntityDao.insert(SmallTargetEntity("${1_600_000_000_000L + i}", item, done, target.targetId))
        }
        return target
    }

    private fun stored(): List<TargetEntity> {
        // Clearing the session's cache makes getAll build entities from the database rather than
        // return ones already held in the session, so checks see what was written.
        session.clear()
        return TargetEntity.getAll()
    }

    /**
     * Gives each sub-item as name:done in id order, which is creation order; throws when no stored
     * target has that name.
     */
    private fun itemsOf(name: String) = stored().first { it.targetName == name }.smallTargets
            .sortedBy { it.smallTargetId }.map { "${it.smallTargetName}:${it.smallTargetIsDone}" }

    /**
     * The ongoing and finished lists live in fragments found by the tags tog and tff; rootView!!
     * throws if the fragment has no view yet.
     */
    private fun ongoing(activity: TargetActivity) =
            rows((activity.supportFragmentManager.findFragmentByTag("tog") as TargetOnGoingFragment).rootView!!.targetRecyclerView)

    private fun finished(activity: TargetActivity) =
            rows((activity.supportFragmentManager.findFragmentByTag("tff") as TargetFinishedFragment).rootView!!.finishedTargetRecyclerView)

    /**
     * TabLayout's first child is the strip holding one view per tab, so clicking its index-th
     * child selects that tab.
     */
    private fun tab(activity: TargetActivity, index: Int) {
        ((activity.tabLayout.getChildAt(0) as ViewGroup).getChildAt(index)).performClick()
        idle()
    }

    /** Opens the detail screen for the started intent, and gives its result back to the caller. */
    private fun detail(from: TargetActivity, edit: TargetDetailActivity.() -> Unit) {
        // The intent the list activity launched is used both to start the detail screen and,
        // below, to match the result to that launch.
        val intent = started(from)
        val detail = start(TargetDetailActivity::class.java, intent)
        detail.edit()
        // The block must end by closing the screen, such as by saving or deleting; a screen still
        // open has no result to hand back.
        assertTrue(detail.isFinishing)
        // Robolectric delivers this result to the list activity's onActivityResult for the request
        // started with this intent; a missing result intent becomes an empty Intent.
        shadowOf(from).receiveResult(intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent ?: Intent())
        idle()
    }

    private fun TargetDetailActivity.items() = rows(smallTargetRecycler)

    @Test
    fun tabsSwitchListsAndBackCloses() {
        val targets = start(TargetActivity::class.java)
        // With nothing stored, the ongoing list's only row is its empty view, whose button opens
        // the detail screen.
        val empty = ongoing(targets).single()
        assertEquals(View.VISIBLE, empty.addTargetBtn.visibility)
        empty.addTargetBtn.performClick()
        assertEquals(TargetDetailActivity::class.java.name, started(targets).component!!.className)

        val (going, done) = listOf("tog", "tff").map { targets.supportFragmentManager.findFragmentByTag(it)!! }
        // The ongoing fragment shows first and the finished one is hidden; each tab click swaps
        // them.
        assertEquals(listOf(false, true), listOf(going.isHidden, done.isHidden))
        tab(targets, 1)
        assertEquals(listOf(true, false), listOf(going.isHidden, done.isHidden))
        assertEquals("暂无已完成目标", finished(targets).single().textView2.text.toString())
        tab(targets, 0)
        assertEquals(listOf(false, true), listOf(going.isHidden, done.isHidden))
        (0 until targets.toolbar.childCount).map { targets.toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        assertTrue(targets.isFinishing)
    }

    @Test
    fun addedTargetIsStoredAndListedWithItsItemsInOrder() {
        val targets = start(TargetActivity::class.java)
        targets.addTargetIv.performClick()
        detail(targets) {
            assertEquals("添加目标", common_title.text.toString())
            assertEquals(View.GONE, delete_view.visibility)
            // Saving with no name shows a prompt toast and leaves the screen open, so the block
            // can go on.
            saveTv.performClick()
            assertEquals("请将目标信息补充完整", toast())
            targetNameEt.setText("学英语")
            deadlineEt.performClick()
            val deadline = Calendar.getInstance().apply { time = daysFromNow(30) }
            // Calendar months count from 0, so 1 is added both for the picker and for the expected
            // text, whose fields carry no zero padding.
            pickDate(deadline.get(Calendar.YEAR), deadline.get(Calendar.MONTH) + 1, deadline.get(Calendar.DAY_OF_MONTH))
            assertEquals("${deadline.get(Calendar.YEAR)}-${deadline.get(Calendar.MONTH) + 1}-${deadline.get(Calendar.DAY_OF_MONTH)}", deadlineEt.text.toString())
            repeat(4) { addSmallTargetIv.performClick() }
            listOf("背单词", "不要", "听力", "口语").forEachIndexed { i, text -> items()[i].smallTargetEt.setText(text) }
            // Long-pressing the second item and confirming removes it, so three of the four rows
            // reach storage, in entry order.
            items()[1].smallTargetEt.performLongClick()
            confirm()
            saveTv.performClick()
        }
        assertEquals(listOf("背单词:0", "听力:0", "口语:0"), itemsOf("学英语"))
        val row = ongoing(targets).single()
        assertEquals("学英语", row.targetName.text.toString())
        // The picker gives midnight of the chosen day, and now is some time into today, so the
        // deadline is under 30 whole days away and the text starts with 29.
        assertTrue(row.leftTimeTv.text.startsWith("剩余时间: 29天"))
        // The bar's max is the item count, 3, and its progress the done count, 0.
        assertEquals(listOf(3, 0), listOf(row.progressBar.max, row.progressBar.progress))

        // A second list activity reads only from storage, showing the target was saved; expanding
        // its row puts the items right after it.
        val again = start(TargetActivity::class.java)
        ongoing(again).single().expendCb.performClick()
        idle()
        // Item rows lack the targetName view, so the synthetic lookup yields null and the item
        // name is read instead.
        assertEquals(listOf("学英语", "背单词", "听力", "口语"),
                ongoing(again).map { (it.targetName ?: it.smallTargetName).text.toString() })
    }

    @Test
    fun editedTargetSavesItemRulesAndDeletedTargetLeaves() {
        seed("跑步", "五公里" to 0, "十公里" to 0, "半马" to 1)
        val targets = start(TargetActivity::class.java)
        ongoing(targets).single().target_view.performClick()
        detail(targets) {
            assertEquals("编辑目标", common_title.text.toString())
            assertEquals("跑步", targetNameEt.text.toString())
            assertEquals(listOf("五公里", "十公里", "半马"), items().map { it.smallTargetEt.text.toString() })
            targetNameEt.setText("长跑")
            items()[0].smallTargetEt.setText("")
            items()[1].smallTargetEt.setText("十五公里")
            // Two new rows are added; only the first, at index 3, is named, so the one at index 4
            // stays blank.
            repeat(2) { addSmallTargetIv.performClick() }
            items()[3].smallTargetEt.setText("全马")
            saveTv.performClick()
        }
        // Blanked existing item deleted, named one renamed, named new one added, blank new one not stored.
        assertEquals(listOf("十五公里:0", "半马:1", "全马:0"), itemsOf("长跑"))
        val row = ongoing(targets).single()
        assertEquals("长跑", row.targetName.text.toString())
        // Three items remain and only the one seeded as done counts, so the bar stands at 1 of 3.
        assertEquals(listOf(3, 1), listOf(row.progressBar.max, row.progressBar.progress))

        row.target_view.performClick()
        detail(targets) {
            // Deleting the target and confirming removes it and all its items from storage,
            // leaving the ongoing list with only its empty view.
            deleteSmallTargetBtn.performClick()
            confirm()
        }
        assertTrue(stored().isEmpty())
        assertTrue(session.smallTargetEntityDao.loadAll().isEmpty())
        assertNull(ongoing(targets).single().targetName)
    }

    @Test
    fun tickingEveryItemFinishesTarget() {
        seed("读书", "第一章" to 0, "第二章" to 0)
        val targets = start(TargetActivity::class.java)
        // Expanded, the rows are the target then its two items, so row 1 is the first item and row
        // 2 the second.
        ongoing(targets).single().expendCb.performClick()
        idle()
        ongoing(targets)[1].smallTargetDoneCb.performClick()
        assertEquals(listOf("第一章:1", "第二章:0"), itemsOf("读书"))
        assertEquals(1, ongoing(targets)[0].progressBar.progress)
        // One of two items done moves the bar but leaves the target ongoing.
        assertEquals(0, stored().single().isDone)

        // Ticking the last open item marks the target done at once and shows a dialog; after 1500
        // ms of idling the dialog has closed and the target has left the ongoing list.
        ongoing(targets)[2].smallTargetDoneCb.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(1, stored().single().isDone)
        idle(1500)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(ongoing(targets).single().targetName)
        tab(targets, 1)
        assertEquals("读书", finished(targets)[0].targetName.text.toString())
    }

    @Test
    fun tickingTargetBoxFinishesIt() {
        seed("旅行", "订票" to 0, "订酒店" to 1)
        seed("健身")
        val targets = start(TargetActivity::class.java)
        // The target's own box finishes it even though one of its items is still open, and the
        // item-less target stays ongoing.
        ongoing(targets)[0].targetIsDoneCb.performClick()
        idle(1500)
        assertEquals(listOf("健身"), ongoing(targets).map { it.targetName.text.toString() })
        assertEquals(1, stored().first { it.targetName == "旅行" }.isDone)
        assertEquals("旅行", finished(targets)[0].targetName.text.toString())
    }

    @Test
    fun editedTargetFinishesOnlyWhenItHasItemsAllDone() {
        seed("写作", "大纲" to 1, "初稿" to 0)
        seed("冥想")
        val targets = start(TargetActivity::class.java)
        // Saving the item-less target unchanged does not finish it, even after the same 1500 ms
        // wait.
        ongoing(targets)[1].target_view.performClick()
        detail(targets) { saveTv.performClick() }
        idle(1500)
        assertEquals(0, stored().first { it.targetName == "冥想" }.isDone)

        ongoing(targets)[0].target_view.performClick()
        detail(targets) {
            // Removing the only open item leaves every remaining item done, so saving finishes the
            // target and after the wait it leaves the ongoing list.
            items()[1].smallTargetEt.performLongClick()
            confirm()
            saveTv.performClick()
        }
        assertEquals(1, stored().first { it.targetName == "写作" }.isDone)
        idle(1500)
        assertEquals(listOf("冥想"), ongoing(targets).map { it.targetName.text.toString() })
    }

    @Test
    fun finishedTabListsNewestFirstLockedAndDeletes() {
        // The first target, due in 5 days and finished 3 days ago, was done 5 - (-3) = 8 days
        // early; the second, due 2 days ago and finished 1 day ago, passed its deadline.
        seed("早完成", "一" to 1, deadline = daysFromNow(5), finished = daysFromNow(-3))
        seed("晚完成", deadline = daysFromNow(-2), finished = daysFromNow(-1))
        val targets = start(TargetActivity::class.java)
        tab(targets, 1)
        val rows = finished(targets)
        // The later finish date comes first, so the target finished a day ago leads the one
        // finished three days ago.
        assertEquals(listOf("晚完成", "早完成"), rows.map { it.targetName.text.toString() })
        // A target finished after its deadline shows 未完成 rather than a count of days.
        assertEquals("未完成", rows[0].leftTimeTv.text.toString())
        assertTrue(rows[1].leftTimeTv.text.startsWith("提前完成: 8天"))
        // Every finished row shows its box ticked and disabled.
        assertTrue(rows.all { it.targetIsDoneCb.isChecked && !it.targetIsDoneCb.isEnabled })

        // A long press and confirm on a finished row deletes the target and its one item.
        rows[1].target_view.performLongClick()
        confirm()
        assertEquals(listOf("晚完成"), stored().map { it.targetName })
        assertTrue(session.smallTargetEntityDao.loadAll().isEmpty())
        assertEquals(listOf("晚完成"), finished(targets).map { it.targetName.text.toString() })
    }
}
