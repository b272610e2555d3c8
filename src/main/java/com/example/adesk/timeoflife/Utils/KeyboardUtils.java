/*
 * Hides, shows and toggles the soft keyboard through InputMethodManager, and keeps a chosen view
 * above the keyboard. Hiding needs the window token of an attached view. Showing first makes the
 * EditText focusable and focused. addLayoutListener registers a listener that runs after every
 * layout pass and scrolls the outer layout.
 */
package com.example.adesk.timeoflife.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * 软键盘相关工具类
 */
public class KeyboardUtils {

    /**
     * 隐藏键盘
     * @param activity 上下文
     */
    public static  void hideSoftKeyboard(Activity activity){
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null){    //编辑框获得焦点
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS: the keyboard stays if it was opened with force.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A null list does nothing; otherwise one hide request is sent per view, using that view's
     * window token.
     */
    public static void hideSoftKeyboard(Context context, List<View> views) {
        if (views == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for(View view : views) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 隐藏键盘
     * @param context   上下文
     * @param et        正在输入的EditText
     */
    public static  void hideSoftInput(Context context, EditText et) {
        // Focus is cleared first so the field does not stay focused after the keyboard closes.
        et.clearFocus();
        //获得输入法管理器，隐藏输入法
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * 展示键盘
     * @param context   上下文
     * @param et        正在输入的EditText
     */
    public static void showSoftInput(Context context, EditText et) {
        // requestFocus fails on a view that is not focusable, so both flags are set first;
        // showSoftInput acts on the focused view.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        //获得输入法管理器并展示输入法
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    /**
     * 打开关闭键盘
     * @param context   上下文
     * @param et        聚焦的EditText,使键盘出现
     */
    public static  void toggleSoftInput(Context context,EditText et){
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard when it is hidden and hides it when it is shown; SHOW_FORCED keeps it
        // open until it is hidden explicitly.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 监听布局变化
     * @param mainLayout    滑动布局变化监听处理的布局
     * @param scrollLayout  实际占位的布局,用于判断是否需要滚动
     */
    public static void addLayoutListener(final View mainLayout, final View scrollLayout) {
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                mainLayout.getWindowVisibleDisplayFrame(rect); // 获取窗口可见区域
                int mainInvisibleHeight = mainLayout.getRootView().getHeight() - rect.bottom;
                int screenHeight = mainLayout.getRootView().getHeight(); // 屏幕高度
                // A hidden strip taller than a quarter of the root height is taken as an open
                // keyboard; smaller gaps reset the scroll to 0.
                if (mainInvisibleHeight > screenHeight / 4) {
                    int[] location = new int[2];
                    scrollLayout.getLocationInWindow(location); // 编辑框布局distanceY距窗口底部的距离
                    // Example: a 1920 px root with its visible bottom at 1100 hides 820 px, which
                    // is more than 480; a scrollLayout at y 900 and 300 px tall gives 900 + 300 -
                    // 1100 = 100, so the layout scrolls up 100 px.
                    int distanceY = location[1] + scrollLayout.getHeight() - rect.bottom;
                    mainLayout.scrollTo(0, distanceY);
                } else {
                    mainLayout.scrollTo(0, 0);
                }
            }
        });
    }
}
