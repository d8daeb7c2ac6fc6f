/*
 * Extends the default AgentWebX5 settings: once super applies its defaults, it turns on pinch zoom
 * and hides the on-screen zoom buttons.
 */
package com.quadebex.mtym.base.support;

import com.just.agentwebX5.WebDefaultSettingsManager;
import com.just.agentwebX5.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebX5CustomSettings extends WebDefaultSettingsManager {

    @Override
    public WebSettings toSetting(WebView webView) {

        super.toSetting(webView);
        getWebSettings().setBuiltInZoomControls(true); //是否可以缩放，默认false
        getWebSettings().setDisplayZoomControls(false);//是否显示缩放按钮
        return this;
    }
}
