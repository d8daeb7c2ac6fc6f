// Stand-in for the Umeng social share SDK 4.x (not rebuilt): the QQ app id and key.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }
}
