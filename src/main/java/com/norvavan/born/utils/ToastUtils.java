/*
 * Shows toasts through one shared Toast, built lazily from the application context. Each call
 * updates its text and duration and shows it again, so a new message replaces the current one
 * rather than queuing.
 */
package com.norvavan.born.utils;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.norvavan.born.App;

/**
 * 吐司工具类
 */
@SuppressLint("ShowToast")
public class ToastUtils {

    private static Toast mShortToast;

    public static void showShort(CharSequence sequence) {
        if (mShortToast == null) {
            mShortToast = Toast.makeText(App.Companion.getInstance().getApplicationContext(), sequence, Toast.LENGTH_SHORT);
        }
        // Needed because both methods share the instance, and makeText's duration only applies on
        // the first call.
        mShortToast.setDuration(Toast.LENGTH_SHORT);
        mShortToast.setText(sequence);
        mShortToast.show();
    }

    public static void showLong(CharSequence sequence) {
        if (mShortToast == null) {
            mShortToast = Toast.makeText(App.Companion.getInstance().getApplicationContext(), sequence, Toast.LENGTH_LONG);
        }
        mShortToast.setDuration(Toast.LENGTH_LONG);
        mShortToast.setText(sequence);
        mShortToast.show();
    }


}
