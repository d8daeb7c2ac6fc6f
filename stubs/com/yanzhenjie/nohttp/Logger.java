// Replacement for the NoHttp library (com.yanzhenjie.nohttp): its log helper, on android.util.Log.
package com.yanzhenjie.nohttp;

import android.util.Log;

public final class Logger {

    private static final String TAG = "NoHttp";

    private Logger() {
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
