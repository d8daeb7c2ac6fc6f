/*
 * Converts dp to pixels, rounding to nearest: 3 dp at density 1.5 gives 5.
 */
package com.quadebex.mtym.module.chat.utils;

import android.content.Context;

/**
 * Screen units.
 */
public class DisplayUtils {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
