package com.quadebex.mtym.common.utils;

import android.content.Context;

/**
 * Unit conversion for the chat setting screens.
 */
public class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
