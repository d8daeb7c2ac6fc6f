// Replacement for the AgentWeb library (com.just.agentweb): applies settings to the WebView.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface AgentWebSettings {

    AgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
