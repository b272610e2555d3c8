/*
 * Hides, shows or toggles the soft keyboard through the system InputMethodManager, and keeps a
 * chosen view above the keyboard by scrolling a container when the visible window shrinks. Showing
 * and toggling first make the EditText focusable and focused, since the input method acts on the
 * focused view; hiding needs only a window token. No state is kept between calls.
 */
package com.norvavan.born.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class KeyboardUtils {
    /**
    描述：关闭键盘事件
    */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * A null list is ignored; otherwise a hide request is sent with each view's window token in
     * turn.
     */
    public static void hideSoftKeyboard(Context context, List<View> views) {
        if (views == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view: views){
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
    /**
    描述：关闭键盘事件
    */
    public static void hideSoftInput(Context context, EditText editText) {
        //关闭对于EditText控件的输入状态
        // 控件失去焦点并不会关闭输入法
        editText.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 puts no condition on hiding, so it also closes a keyboard opened with
        // SHOW_FORCED, which the HIDE_NOT_ALWAYS calls above would leave open.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     描述：打开键盘事件
     */
    public static void showSoftInput(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //显示输入法，在调用这句之前必须调用requestFocus()方法否则会显示不了
        inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     *   描述：切换软键盘
     */
    public static void toggleSoftInput(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle is not bound to editText, which only receives focus; SHOW_FORCED keeps the
        // keyboard up until it is hidden explicitly, and a second toggle closes it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    /**
     * @apiNote 键盘弹出后滚动main，使scroll不被键盘遮挡
     */
    public static void addLayoutListener(final View main, final View scroll) {
        // Each call registers another listener on main's view tree, which then runs on every
        // global layout pass.
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 1、获取main在窗体的可视区域
                        main.getWindowVisibleDisplayFrame(rect);
                        // 2、获取main在窗体的不可视区域高度
                        // 在键盘没有弹起时，main.getRootView().getHeight()调节度应该和rect.bottom高度一样
                        int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                        int screenHeight = main.getRootView().getHeight();// 屏幕高度
                        if (mainInvisibleHeight > screenHeight / 4) {
                            // 3、把scrollToView滚动到移动main的可视区域
                            int[] location = new int[2];
                            scroll.getLocationInWindow(location);
                            // 4、scrollToView在窗体main的y坐标+scrollToView的高度-main的可视高度
                            int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                            main.scrollTo(0, srollHeight);
                        } else {
                            // 移动到初始位置
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }
}
