package com.selbemex.webrtc;

import android.util.Log;

import org.webrtc.EglBase;

/**
 * The EGL context that every encoder, decoder and capturer of the SDK shares; null where EGL
 * can't be set up, and the SDK then uses software codecs.
 */
final class EglUtils {
    private static EglBase rootEglBase;

    static synchronized EglBase.Context getRootEglBaseContext() {
        if (rootEglBase == null) {
            try {
                rootEglBase = EglBase.create();
            } catch (RuntimeException e) {
                Log.e("RTCManager", "EglBase not created", e);
                return null;
            }
        }
        return rootEglBase.getEglBaseContext();
    }
}
