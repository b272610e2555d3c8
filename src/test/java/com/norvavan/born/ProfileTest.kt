/*
 * Robolectric tests of the profile and the main screen. They cover registration and its limits,
 * the life figures computed from the saved user, and the age text that a background thread keeps
 * ticking. The drawer and icon navigation and the share flow are also covered. Each test except
 * the registration ones saves the default user (born 1990-3-7, expected life 80) first.
 */
package com.norvavan.born

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.view.GravityCompat
import android.view.View
import android.widget.ImageButton
import com.norvavan.born.entity.EventEntity
import com.norvavan.born.entity.UserEntity
import com.norvavan.born.utils.getLeftTimes
import com.norvavan.born.ui.activity.MainActivity
import com.norvavan.born.ui.activity.RegisterActivity
import com.norvavan.born.ui.activity.TargetActivity
import com.norvavan.born.utils.DateUtils
import com.norvavan.born.utils.LocalShareHelper
import com.norvavan.born.utils.SPUtils
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_register.*
import kotlinx.android.synthetic.main.item_recycler_event.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Test
    fun firstStartOpensRegistration() {
        // With no saved user, the main screen finishes at once and starts registration.
        val main = start(MainActivity::class.java)
        assertTrue(main.isFinishing)
        assertEquals(RegisterActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun registerStoresUserAndOpensMainScreen() {
        val register = start(RegisterActivity::class.java)
        register.userName.setText("小明")
        register.birth_month.performClick()
        // Months count from 1 here, so 3 is March; the picker fills all three date fields.
        pickDate(1990, 3, 7)
        assertEquals("1990 3 7", "${register.birth_year.text} ${register.birth_month.text} ${register.birth_day.text}")
        register.expect_life.setText("90")
        register.register.performClick()

        val user = SPUtils.getObject("user", UserEntity::class.java)
        assertEquals("小明", user.name)
        assertEquals(90, user.expectedLife)
        // The birthday is saved as a Date; dateToStr writes it back unpadded.
        assertEquals("1990-3-7", DateUtils.dateToStr(user.birthday))
        assertEquals(MainActivity::class.java.name, started(register).component!!.className)
        assertTrue(register.isFinishing)
    }

    @Test
    fun registerRefusesMissingFieldsAndLifeOutsideEightyToTwoHundred() {
        val register = start(RegisterActivity::class.java)
        // Empty fields are refused before any range check.
        register.register.performClick()
        assertEquals("请完善个人信息", toast())
        register.userName.setText("小明")
        register.birth_year.setText("1990")
        register.birth_month.setText("3")
        register.birth_day.setText("7")
        // 79 and 201 are refused with their own toasts and nothing is saved, while 200 is saved;
        // the accepted range reaches 200 inclusive.
        register.expect_life.setText("79")
        register.register.performClick()
        assertEquals("您一定可以长命百岁哒，对自己期望高一点啦", toast())
        register.expect_life.setText("201")
        register.register.performClick()
        assertEquals("预想寿命最大200哦", toast())
        assertNull(SPUtils.getObject("user", UserEntity::class.java))
        register.expect_life.setText("200")
        register.register.performClick()
        assertEquals(200, SPUtils.getObject("user", UserEntity::class.java).expectedLife)
    }

    @Test
    fun registerOpenedAgainIsPrefilledAndExits() {
        saveUser()
        // Opened with a user saved, every field is prefilled from it.
        val register = start(RegisterActivity::class.java)
        assertEquals("小明 1990 3 7 80", "${register.userName.text} ${register.birth_year.text} " +
                "${register.birth_month.text} ${register.birth_day.text} ${register.expect_life.text}")
        register.exitIv.performClick()
        assertTrue(register.isFinishing)
    }

    @Test
    fun mainScreenShowsLifeFiguresAndFirstFourEvents() {
        saveUser()
        val main = start(MainActivity::class.java)
        val now = Calendar.getInstance()
        // Calendar.MONTH 2 is March: before March 7 of this year a whole year is still missing,
        // e.g. on 2020-3-6 years is 29.
        val beforeBirthday = now.get(Calendar.MONTH) < 2 || now.get(Calendar.MONTH) == 2 && now.get(Calendar.DAY_OF_MONTH) < 7
        val years = now.get(Calendar.YEAR) - 1990 - if (beforeBirthday) 1 else 0
        assertEquals("小明!", main.name_tv.text.toString())
        assertEquals("$years", main.exist_year.text.toString())
        // Whole years, then eight decimals, as getLongDiffYear writes them.
        assertTrue(main.age_tv.text.toString().matches(Regex("$years\\.\\d{8}")))
        val birthday = DateUtils.strToDate("1990-3-7")
        val days = main.exist_day.text.toString().toLong()
        // 86400000 ms is one day, so this counts whole days since birth.
        assertEquals((System.currentTimeMillis() - birthday.time) / 86400000L, days)
        assertEquals(days / 7, main.exist_week.text.toString().toLong())
        assertTrue(main.exist_hour.text.toString().toLong() / 24 == days)
        // Whole months fall between 12 × years and 12 × years + 11.
        assertTrue(main.exist_month.text.toString().toInt() in years * 12..years * 12 + 11)

        val events = rows(main.main_event_recycler)
        // A long name is cut to fit the row, with its count.
        val names = listOf("看电影", "回家看父母", "旅行", "运动")
        assertEquals(4, events.size)
        events.forEachIndexed { i, row -> assertTrue(row.event_name.text.startsWith(names[i])) }
        // The first event's count comes from getLeftTimes with a monthly cycle, 1 and 2, for a
        // life of 80 years.
        assertEquals("${getLeftTimes(birthday, 80, EventEntity.CycleUnit.MONTH, 1, 2)}", events[0].event_time.text.toString())

        val age = main.age_tv.text.toString().toDouble()
        // After 1.1 s of waiting and a run of the main looper, the age text must have grown, so
        // the screen updates it on its own.
        Thread.sleep(1100)
        idle()
        assertTrue(main.age_tv.text.toString().toDouble() > age)

        // The dial takes the size offered plus 50, with no measure mode left in it.
        val offered = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
        main.timeView.measure(offered, offered)
        assertEquals(350, main.timeView.measuredWidthAndState)
    }

    @Test
    fun ageTicksWhereTheDecimalMarkIsAComma() {
        saveUser()
        val locale = Locale.getDefault()
        // The German locale writes a comma as the decimal mark; after message 1 is sent twice to
        // the screen's handler, the text must still hold a dot and eight decimals.
        Locale.setDefault(Locale.GERMANY)
        try {
            val main = start(MainActivity::class.java)
            repeat(2) { main.handler.sendEmptyMessage(1) }
            idle()
            assertTrue(main.age_tv.text.matches(Regex("\\d+\\.\\d{8}")))
        } finally {
            // Restored in finally so later tests in the same process run under the old locale.
            Locale.setDefault(locale)
        }
    }

    /**
     * Counts live threads with a frame in a class whose name starts with MainActivity$updateAge.
     */
    private fun ageThreads() = Thread.getAllStackTraces().values.count { trace ->
        trace.any { it.className.startsWith(MainActivity::class.java.name + "\$updateAge") } }

    @Test
    fun ageStopsTickingWhenTheMainScreenCloses() {
        saveUser()
        val before = ageThreads()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Setting up the screen starts exactly one such thread.
        assertEquals(before + 1, ageThreads())
        main.pause().stop().destroy()
        // After destroy, the thread gets 1.5 s to end before the count must be back to where it
        // was.
        Thread.sleep(1500)
        assertEquals(before, ageThreads())
    }

    @Test
    fun drawerAndIconsOpenProfileAndTargets() {
        saveUser()
        val main = start(MainActivity::class.java)
        (0 until main.toolbar.childCount).map { main.toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // Robolectric draws no frames by itself: the drawer slides in over drawn frames.
        val frame = Canvas(Bitmap.createBitmap(main.main_drawer.width, main.main_drawer.height, Bitmap.Config.ARGB_8888))
        // 30 rounds of 20 ms idle, each followed by a drawn frame, give the drawer about 600 ms to
        // slide in.
        repeat(30) { idle(20); main.window.decorView.draw(frame) }
        assertTrue(main.main_drawer.isDrawerVisible(GravityCompat.START))
        // performIdentifierAction fires a menu item as a tap would; set_life leads to registration
        // and target_manage to targets, like the targets icon.
        main.main_nav.menu.performIdentifierAction(R.id.set_life, 0)
        assertEquals(RegisterActivity::class.java.name, started(main).component!!.className)
        main.main_nav.menu.performIdentifierAction(R.id.target_manage, 0)
        assertEquals(TargetActivity::class.java.name, started(main).component!!.className)
        main.targetManageIv.performClick()
        assertEquals(TargetActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun shareAsksForStorageThenSharesScreenshot() {
        saveUser()
        val main = start(MainActivity::class.java)
        main.shareIv.performClick()
        val request = shadowOf(main).lastRequestedPermission
        // The share asks for write access to external storage only.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())

        // A denied answer shows a toast and starts nothing.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("未获得读写sdk读写权限，无法分享", toast())

        // The permission is granted on the shadow application as well, so a check made by the
        // share code also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val chooser = started(main)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val picture = File(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path!!)
        val bytes = picture.readBytes()
        // FF D8 is the JPEG start-of-image marker.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), bytes.take(2))
        // A small screen fits 30 KB at full quality, where the first quantisation step is 1.
        val table = bytes.indices.first { bytes[it] == 0xFF.toByte() && bytes[it + 1] == 0xDB.toByte() }
        assertEquals(1, bytes[table + 5].toInt())

        // A text share: the content description becomes EXTRA_TEXT of the send intent wrapped in
        // the chooser.
        LocalShareHelper.getBuilder().setContentDesc("小明").from(main).to(LocalShareHelper.SYSTEMSHARE).launch()
        val text = started(main).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, text.action)
        assertEquals("小明", text.getStringExtra(Intent.EXTRA_TEXT))
    }
}
