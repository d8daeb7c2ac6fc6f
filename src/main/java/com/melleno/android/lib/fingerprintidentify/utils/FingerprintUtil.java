package com.melleno.android.lib.fingerprintidentify.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class FingerprintUtil {

    /**
     * Opens the system's security settings, where fingers and the lock screen are set up.
     */
    public static void openFingerPrintSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
