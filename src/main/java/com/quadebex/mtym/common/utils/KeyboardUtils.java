/*
 * Detects the soft keyboard showing and hiding by watching the visible height of an activity's
 * window, and shows or hides the keyboard through InputMethodManager. Each call to
 * setViewKeyboardListener attaches a new global layout listener that keeps its own state. The code
 * never removes it, so repeated calls stack listeners on the same view tree.
 */
package com.quadebex.mtym.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.quadebex.mtym.common.listener.KeyboardListener;

/**
 * 键盘工具，键盘处理。
 */

public class KeyboardUtils {

    /**
     * 设置，键盘是否弹出的监听。
     */
    public static void setViewKeyboardListener(View view, final KeyboardListener listener) {
        if (listener == null) {
            return;
        }
        // The view's context must itself be an Activity; if it is wrapped, this cast throws
        // ClassCastException.
        setViewKeyboardListener((Activity) view.getContext(), listener);
    }

    /**
     * 设置，键盘是否弹出的监听。
     */
    public static void setViewKeyboardListener(final Activity activity, final KeyboardListener listener) {
        if (listener == null) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Takes the first child of android.R.id.content, so setContentView must already have run;
        // otherwise child is null and registering the listener throws.
        final View child = content.getChildAt(0);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean isShow = false;
            private int oldHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                child.getWindowVisibleDisplayFrame(rect);
                int currentHeight = rect.height();
                // The first layout pass only records a baseline height and fires nothing.
                if (oldHeight == 0)
                    oldHeight = currentHeight;
                // Trace: the baseline is 1920 px, the keyboard opens and the frame drops to 1100,
                // so show fires once; when it returns to 1920, hide fires. Any shrink since the
                // previous layout counts as the keyboard opening.
                if (isShow && currentHeight > oldHeight) {
                    isShow = false;
                    listener.onKeyboardHide();
                } else if (!isShow && currentHeight < oldHeight) {
                    isShow = true;
                    listener.onKeyboardShow();
                }
                this.oldHeight = currentHeight;
            }
        };
        child.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so when the keyboard is already up this call
        // hides it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 键盘隐藏，对运行中，没有全屏，键盘处于隐藏的状态，做了预处理，避免调用强制键盘隐藏时，键盘已经完全隐藏，导致弹出一个不便的键盘页。
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        int softInputMode = activity.getWindow().getAttributes().softInputMode;
        // Skips the call when the window's soft input mode is set to hidden, or when no view has
        // focus, since then there is no window token to pass.
        if (softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_FORCED);
        }
    }
}
