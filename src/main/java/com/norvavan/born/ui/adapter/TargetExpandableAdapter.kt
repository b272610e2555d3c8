/*
 * Binds a two-level expandable list of targets (TargetEntity, type 0) and their small targets
 * (SmallTargetEntity, type 1). style picks the mode: 0 shows time left, progress and clickable
 * check boxes, and 1 shows every target as done with its check boxes locked. Each target row has
 * an expand check box, and its state is kept in flag by targetId so a recycled row is restored on
 * rebind. Expanding and collapsing are posted to a Handler so the data changes run after the
 * current bind ends.
 */
package com.norvavan.born.ui.adapter

import android.graphics.Color
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import com.norvavan.born.R
import com.norvavan.born.entity.SmallTargetEntity
import com.norvavan.born.entity.TargetEntity
import com.norvavan.born.utils.DateUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.Date

class TargetExpandableAdapter(list: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
  
    /**
     * This is read once when the adapter is built, so "time left" is measured from that moment and
     * not from each bind.
     */
    val currentDate = DateUtils.getNow()
    var style: Int = 0
          /**
           * Expansion state by targetId. A LinkedHashMap keeps insertion order. A missing key
           * counts as collapsed.
           */
          val flag: MutableMap<String, Boolean> = LinkedHashMap()
    init {
        addItemType(TYPE_LEVEL_0, R.layout.target_item)
        addItemType(TYPE_LEVEL_1, R.layout.small_target_item)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (helper?.itemViewType) {
            TYPE_LEVEL_0 -> {
                var targetEntity = item as TargetEntity
                var pb = helper.getView<ProgressBar>(R.id.progressBar)

                helper.setText(R.id.targetName, targetEntity.targetName)

                when (style) {
                    0 -> {

                        // If the deadline has passed, or is exactly now, the row shows the
                        // deadline date marked as unfinished instead of a remaining time.
                        if (targetEntity.deadLine.time > currentDate.time) {
                              helper.setText(R.id.leftTimeTv, "剩余时间: ${DateUtils.getDiffTime(targetEntity.deadLine, currentDate)}")
                        } else {
                            helper.setText(R.id.leftTimeTv, "截止日期：${DateUtils.dateToStr(targetEntity.deadLine)}(未完成)")

                        }
                        // Example: with 5 small targets and 2 done, max is 5 and progress is 2. A
                        // null list gives max 1 and progress 0.
                        pb.max = targetEntity.subItems?.size ?: 1
                        Log.i(javaClass.simpleName, "progressbar max ${pb.max},${pb.progress}")
                        pb.progress = targetEntity.subItems?.filter { it.smallTargetIsDone == 1 }?.toList()?.size ?: 0
                        Log.i(javaClass.simpleName, "progressbar max ${pb.max},${pb.progress}")
                        helper.getView<CheckBox>(R.id.targetIsDoneCb).isChecked = (targetEntity.isDone == 1)
                        // These clicks reach the adapter's item-child click callback, where the
                        // owner handles toggling and opening the target.
                        helper.addOnClickListener(R.id.targetIsDoneCb)
                        helper.addOnClickListener(R.id.target_view)
                    }
                    1 -> {
                        // show the target as done and lock its check box
                        helper.setChecked(R.id.targetIsDoneCb, true)
                        val cbTargetDone = helper.getView<CheckBox>(R.id.targetIsDoneCb)
                        cbTargetDone.isEnabled = false
                        pb.visibility = View.GONE
                        helper.addOnLongClickListener(R.id.target_view)
                        // A null finishDate falls back to now, so a target without a finish date
                        // counts as early only if its deadline is still ahead.
                        if ((targetEntity.finishDate ?: Date()).time < targetEntity.deadLine.time) {
                            helper.setText(R.id.leftTimeTv, "提前完成: ${DateUtils.getDiffTime(targetEntity.deadLine, targetEntity.finishDate ?: Date())}")
                        } else {
                            helper.setText(R.id.leftTimeTv, "未完成")
                        }
                    }
                }

                var cb = helper.getView<CheckBox>(R.id.expendCb)
                cb.visibility=View.VISIBLE
                // INVISIBLE, not GONE, keeps the arrow's space so rows with and without small
                // targets line up.
                if ((targetEntity.subItems?.size ?: 0) == 0){
                    cb.visibility=View.INVISIBLE
                }

                // The listener is attached before isChecked is restored below. Restoring a changed
                // state therefore fires it, which reposts expand or collapse and rewrites flag
                // with the same value.
                cb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                        if (isChecked) {
                            // Posting defers the call, because RecyclerView rejects adapter
                            // changes made while it is binding or laying out. The position is read
                            // when the posted code runs.
                            Handler().post { expand(helper.adapterPosition) }
                        } else if (!isChecked) {
                            Handler().post { collapse(helper.adapterPosition) }
                        }
                        flag.put(item.targetId,isChecked)
                    }
                })
                cb.isChecked=flag.get(targetEntity.targetId)?:false
            }
            TYPE_LEVEL_1 -> {
                val smallTargetEntity = item as SmallTargetEntity
                val cb = helper.getView<CheckBox>(R.id.smallTargetDoneCb)
                val name = helper.getView<TextView>(R.id.smallTargetName)

                // A null name shows fallback text instead of an empty field.
                name.setText(smallTargetEntity.smallTargetName ?: "无")
                when (style) {
                    0 -> {
                        helper.addOnClickListener(R.id.smallTargetDoneCb)
                        // Done small targets are drawn in gray and the others in black. Both
                        // branches set the color, so a recycled row never keeps the wrong one.
                        if (smallTargetEntity.smallTargetIsDone == 1) {
                            cb.isChecked = true
                            helper.getView<TextView>(R.id.smallTargetName).setTextColor(mContext.resources.getColor(R.color.actionsheet_gray))
                        } else {
                            cb.isChecked = false
                            helper.getView<TextView>(R.id.smallTargetName).setTextColor(Color.BLACK)
                        }

                    }
                    // In the completed mode, every small target is shown as done and cannot be
                    // changed.
                    1 -> {
                        cb.isChecked = true
                        cb.isEnabled = false
                    }
                }
            }
        }
    }

}
