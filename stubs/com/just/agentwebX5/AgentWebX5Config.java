// Replacement for the AgentWebX5 library (com.just.agentwebX5): X5 cookies and the cache directory.
package com.just.agentwebX5;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;

import java.io.File;

public class AgentWebX5Config {

    /** Sets cookie (e.g. "name=value") for url in the X5 cookie store. */
    public static void syncCookie(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "agentwebX5-cache";
    }
}
