// Replacement for the AgentWebX5 library (com.just.agentwebX5): the default X5 WebView settings.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public class WebDefaultSettingsManager implements WebSettings {

    private com.tencent.smtt.sdk.WebSettings mWebSettings;

    @Override
    public WebSettings toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // LOAD_DEFAULT holds even when the device is offline. The library's default settings
        // switch to LOAD_CACHE_ELSE_NETWORK when no network is up.
        mWebSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAppCachePath(AgentWebX5Config.getCachePath(webView.getContext()));
        return this;
    }

    @Override
    public com.tencent.smtt.sdk.WebSettings getWebSettings() {
        return mWebSettings;
    }
}
