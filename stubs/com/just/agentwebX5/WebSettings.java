// Replacement for the AgentWebX5 library (com.just.agentwebX5): applies settings to the X5 WebView.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public interface WebSettings {

    WebSettings toSetting(WebView webView);

    com.tencent.smtt.sdk.WebSettings getWebSettings();
}
