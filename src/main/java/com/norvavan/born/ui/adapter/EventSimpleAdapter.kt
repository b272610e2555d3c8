/*
 * Binds event rows, showing each event's name next to a count from getLeftTimes, which is computed
 * from the user's birthday, expected life and the event's cycle settings. setUserData must run
 * before the first bind because convert reads the lateinit birthday. setAdapterType picks the
 * layout: mode 0 shortens long rows, and mode 1 marks the first row and enlarges the text.
 */
package com.norvavan.born.ui.adapter

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norvavan.born.R
import com.norvavan.born.entity.EventEntity
import com.norvavan.born.utils.getLeftTimes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Date

class EventSimpleAdapter(data: List<EventEntity>?, mContext: Context) : BaseQuickAdapter<EventEntity, BaseViewHolder>(R.layout.item_recycler_event, data) {
    var type = 0
    /**
     * Reading this before setUserData assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var birthday: Date
    var expectLife = 0
    val lp: ConstraintLayout.LayoutParams by lazy {
        ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, 200);
    }

    override fun convert(helper: BaseViewHolder?, item: EventEntity?) {
        val leftTimes = getLeftTimes(birthday, expectLife, item!!.cycleUnit, item.eventCycle, item.eventTime).toString()

            when (type) {
                0 -> {
                    helper?.getView<ImageView>(R.id.iv_in)?.visibility = View.VISIBLE
                    // The count's digits are weighed at half width. Example: a 3-character name
                    // with "12" gives (2+1)/2 + 3 = 4, which fits. A 4-character name with "300"
                    // gives 2 + 4 = 6, which does not fit.
                    if ((leftTimes.length + 1) / 2 + item.eventName.length < 6) {
                   helper?.setText(R.id.event_name, item.eventName)
                   helper?.setText(R.id.event_time, leftTimes)
                   helper?.setText(R.id.time_tv, "次")
           }else{
                  // When the fit test fails, name, count and suffix together have at least six
                  // characters, so substring(0,6) cannot go out of range.
                  helper?.setText(R.id.event_name, "${((item.eventName+leftTimes+"次").substring(0,6))}..")
                   helper?.setText(R.id.event_time, "")
               helper?.setText(R.id.time_tv, ".")
           }
       }
                1 -> {
                    var imageView = helper?.getView<ImageView>(R.id.prefer_img)
                    // Only the row at adapter position 0 shows the image. Other rows hide it with
                    // INVISIBLE, which keeps its space so the layout stays aligned.
                    if (helper?.adapterPosition == 0) {
                        imageView?.visibility = View.VISIBLE
                    } else {
                        imageView?.visibility = View.INVISIBLE
                    }

                    helper?.setText(R.id.event_name, item.eventName)
                    helper?.setText(R.id.event_time, leftTimes)
                    val eventNameTv = helper?.itemView?.findViewById<TextView>(R.id.event_name)
                    val eventTimeTv = helper?.getView<TextView>(R.id.event_time)
                    if (eventNameTv != null) {
                        lp.setMargins(16,0,0,0)
                        eventNameTv.gravity = Gravity.CENTER_VERTICAL
                        eventNameTv.textSize = 22f
                    }
                    helper?.itemView?.findViewById<TextView>(R.id.time_tv)?.textSize=22f
                    eventTimeTv?.textSize = 22f
                    // The background is set on every bind, so a recycled row cannot keep another
                    // color.
                    helper?.itemView?.setBackgroundColor(Color.WHITE)
                 }
            }
    }

    fun setAdapterType(type: Int) {
        this.type = type
    }

    /**
     * Call this before the adapter binds any rows.
     */
    fun setUserData(date: Date, expect: Int) {
        this.birthday=date
        this.expectLife=expect
    }
}
