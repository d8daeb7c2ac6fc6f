/*
 * Resolves a name through getIdentifier in the app's own package; an unknown name gives 0, not an
 * exception.
 */
package com.telravo.util;

import android.content.Context;

/**
 * Resource ids by name (0 if there is none).
 */
public class BAR {

	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getDrawableRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
