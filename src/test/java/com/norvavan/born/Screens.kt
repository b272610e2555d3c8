package com.norvavan.born

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.norvavan.born.entity.UserEntity
import com.norvavan.born.utils.DateUtils
import com.norvavan.born.utils.SPUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Test helpers: a user's taps and what the screen shows, under Robolectric. */
fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun saveUser(birthday: String = "1990-3-7", expectedLife: Int = 80) =
        SPUtils.setObject("user", UserEntity("小明", DateUtils.strToDate(birthday), expectedLife))

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

/** The row views of a list, after it has been laid out again. */
fun rows(list: RecyclerView): List<View> {
    idle()
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Presses the positive button of the dialog on top, of either AlertDialog. */
fun confirm() {
    val dialog = ShadowDialog.getLatestDialog()
    val button = (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?: (dialog as android.support.v7.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
    button.performClick()
    idle()
}

/** Picks a date in the date picker that is open; month counts from 1. */
fun pickDate(year: Int, month: Int, day: Int) {
    val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
    dialog.updateDate(year, month - 1, day)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}
