package com.quadebex.mtym.common.utils;

import android.util.Log;

/**
 * Log wrapper of the app: every message goes to logcat under the given tag.
 */
public class MSLog {

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
