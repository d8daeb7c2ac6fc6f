// Stand-in for the Umeng social share SDK 4.x (not rebuilt): the WeChat app id and key.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appKey) {
        super(context, appId, appKey);
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
