// Replacement for the IM SDK (com.bellelin.basdk): the SDK's log, written to the Android log.
package com.bellelin.basdk.utilites;

import android.util.Log;

public class BALog {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
