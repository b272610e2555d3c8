/*
 * Stand-in for the picker library com.bigkoo.pickerview, which no registry here serves: only what
 * this app calls, written from those calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
