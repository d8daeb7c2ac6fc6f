package com.telravo.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small view helpers.
 */
public class ViewUtil {

	private static final long FAST_CLICK_MS = 500;
	private static long lastClickTime;

	/**
	 * True for a click less than half a second after the previous one (a double tap to ignore).
	 */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < FAST_CLICK_MS;
		lastClickTime = now;
		return fast;
	}

	public static void removeSelfFromParent(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
