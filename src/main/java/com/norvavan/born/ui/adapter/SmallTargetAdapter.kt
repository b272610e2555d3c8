/*
 * Binds an editable list of small-target names and reports every edit with the row's current
 * adapter position to the onTextChangeListener passed in. Each bind stores its TextWatcher in the
 * EditText's tag so the next bind of the same recycled view can remove it. A long click on the
 * field is forwarded through the adapter's child long-click callback.
 */
package com.norvavan.born.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.norvavan.born.R
import com.norvavan.born.entity.SmallTargetEntity
import com.norvavan.born.ui.activity.onTextChangeListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SmallTargetAdapter(data: List<SmallTargetEntity>, val onTextChange: onTextChangeListener) : BaseQuickAdapter<SmallTargetEntity, BaseViewHolder>(R.layout.small_target_et, data) {
    override fun convert(helper: BaseViewHolder?, item: SmallTargetEntity?) {
        var et = helper?.getView<EditText>(R.id.smallTargetEt)
        et?.setText(item?.smallTargetName ?: "")
        helper?.addOnLongClickListener(R.id.smallTargetEt)
        // A recycled field drops the watcher of its last bind.
        (et?.tag as? TextWatcher)?.let { et.removeTextChangedListener(it) }
        et?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // adapterPosition is read when the edit happens, not when the row was bound, so a
                // row that has moved reports its new index.
                onTextChange.onTextChanged(helper!!.adapterPosition, et.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }.also { et.tag = it })
    }

}
