// Stand-in for the Umeng social share SDK 4.x (not rebuilt): a platform's app id and key. The
// stand-in shares through the platform's Android app, which needs neither, so adding the handler
// changes nothing.
package com.umeng.socialize.sso;

import android.content.Context;

public abstract class UMSsoHandler {
    protected final Context context;
    protected final String appId;
    protected final String appKey;

    protected UMSsoHandler(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void addToSocialSDK() {
    }
}
