/*
 * Receives the camera lifecycle callbacks of a WebRTC capturer and only writes each one to the
 * Android log, errors and freezes at error level and the rest at debug level; nothing is retried
 * or passed back to callers.
 */
package com.selbemex.webrtc;

import android.util.Log;

import org.webrtc.CameraVideoCapturer;

/**
 * Logs what happens to the camera of a capture.
 */
class CameraEventsHandler implements CameraVideoCapturer.CameraEventsHandler {
    /**
     * The same tag that EglUtils and VideoTrackAdapter write as a literal, so one logcat filter
     * shows all of them.
     */
    private static final String TAG = "RTCManager";

    @Override
    public void onCameraError(String errorDescription) {
        Log.e(TAG, "camera error: " + errorDescription);
    }

    @Override
    public void onCameraDisconnected() {
        Log.d(TAG, "camera disconnected");
    }

    @Override
    public void onCameraFreezed(String errorDescription) {
        Log.e(TAG, "camera froze: " + errorDescription);
    }

    @Override
    public void onCameraOpening(String cameraName) {
        Log.d(TAG, "opening camera " + cameraName);
    }

    @Override
    public void onFirstFrameAvailable() {
        Log.d(TAG, "first camera frame");
    }

    @Override
    public void onCameraClosed() {
        Log.d(TAG, "camera closed");
    }
}
