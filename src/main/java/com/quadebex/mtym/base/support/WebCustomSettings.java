/*
 * Adjusts AgentWeb's default WebView settings so pages can be pinch-zoomed without showing
 * on-screen zoom buttons.
 */
package com.quadebex.mtym.base.support;

import android.webkit.WebView;

import com.just.agentweb.AgentWebSettings;
import com.just.agentweb.WebDefaultSettingsManager;

public class WebCustomSettings extends WebDefaultSettingsManager {

  @Override
  public AgentWebSettings toSetting(WebView webView) {
    // The defaults are applied first so that the two zoom settings below override them.
    super.toSetting(webView);
    // 获取 AgentView 的设置对象
    getWebSettings().setBuiltInZoomControls(true);
    getWebSettings().setDisplayZoomControls(false);
    return this;
  }

}
