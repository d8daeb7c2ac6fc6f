package com.selbemex.webrtc;

import android.content.Intent;

/**
 * The screen-capture permission that the app got from MediaProjectionManager (the result data of
 * its createScreenCaptureIntent request); a screen presentation captures with it.
 */
public class PermissionUtils {
    public static Intent screenIntent;
}
