// Replacement for the AgentWeb library (com.just.agentweb): cookies and the cache directory.
package com.just.agentweb;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.File;

public class AgentWebConfig {

    /** Sets cookie (e.g. "name=value") for url in the WebView cookie store. */
    public static void syncCookie(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "agentweb-cache";
    }
}
