/*
 * Gives the part of the package name after its last dot, cached after the first call, and the SDK
 * level.
 */
package com.prilevex.tools;

import android.os.Build;

import com.prilevex.AppContext;

public class AppInfo
{
    private static String requestInfo;

    public static String getRequestInfo()
    {
	if (requestInfo == null)
	{
	    String packageName = AppContext.getApplication().getPackageName();
	    // "a.b.c" gives "c"; with no dot, the index is 0 and the whole name is kept.
	    requestInfo = packageName.substring(packageName.lastIndexOf(".") + 1);
	}

	return requestInfo;
    }

    public static int getAndroidVersion()
    {
	return Build.VERSION.SDK_INT;
    }
}
