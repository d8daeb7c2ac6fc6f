package com.quadebex.mtym.common.utils;

import android.content.Context;

/**
 * dp and px conversion at the screen's density, rounded to the nearest pixel.
 */
public class UnitUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, int pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
