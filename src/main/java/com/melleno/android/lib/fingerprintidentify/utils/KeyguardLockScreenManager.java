package com.melleno.android.lib.fingerprintidentify.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

/**
 * Whether the device has a secure lock screen (needed before fingerprints can be used).
 */
public class KeyguardLockScreenManager {
    private KeyguardManager keyguardManager;

    public KeyguardLockScreenManager(Activity activity) {
        keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public boolean isOpenLockScreenPwd() {
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public void onDestroy() {
        keyguardManager = null;
    }
}
