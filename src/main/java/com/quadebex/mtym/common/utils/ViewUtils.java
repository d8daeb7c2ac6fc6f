/*
 * Gives a view press feedback by dimming its alpha while it is touched and restoring it
 * afterwards.
 */
package com.quadebex.mtym.common.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按钮点击效果
 */
public class ViewUtils {
    public static void setAlphaClickEffect(View view) {
        setAlphaClickEffect(view, 0.7f);
    }

    /**
     * 按钮点击时透明度效果
     */
    public static void setAlphaClickEffect(View view, float startAlpha) {
        // The alpha is captured once, here, and restored on up, cancel or any other action.
        // Returning false still lets the view handle the touch and its click.
        final float defaultAlpha = view.getAlpha();
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    v.setAlpha(startAlpha);
                    break;

                default:
                    v.setAlpha(defaultAlpha);
                    break;
            }
            return false;

        });
    }
}
