/*
 * Builds a titled two-button AlertDialog for the given Context and shows it at once, creating a
 * new dialog on every call.
 */
package com.norvavan.born.utils

import android.app.AlertDialog
import android.content.Context

class AlertUtils {
    fun buildAlert(context: Context) {
        val builder = AlertDialog.Builder(context)
        val dialog = builder.setTitle("删除此任务")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> }
                .create()
        dialog.show()
    }
}
