/*
 * Subclass of the HMS push receiver whose onToken override has an empty body, so delivered tokens
 * and extras are dropped.
 */
package com.quadebex.mtym.module.chat.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

/**
 * 华为推送接收
 */
public class HMSPushReceiver extends PushReceiver {
    private static final String TAG = "HMSPushReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
    }
}
