// Stand-in for the Huawei HMS push SDK 2.x (not rebuilt): no push channel is opened. The receiver
// hands on the token of a REGISTRATION broadcast it is given (extra "device_token").
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    private static final String REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (REGISTRATION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            onToken(context, extras.getString("device_token"), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }
}
