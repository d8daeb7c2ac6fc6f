// Stand-in for the vendor's raw H.264 capturer in its WebRTC build (not rebuilt): the
// NAL units of the queue would be decoded into frames; with no decoder in the stand-in, starting
// fails (onCapturerStarted(false)) and the queue is left alone.
package org.webrtc;

import android.content.Context;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RawH264Capturer implements VideoCapturer {
    private final ConcurrentLinkedQueue<byte[]> queue;
    private CapturerObserver observer;

    public RawH264Capturer(EglBase.Context sharedContext, ConcurrentLinkedQueue<byte[]> queue) {
        this.queue = queue;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (observer != null) {
            observer.onCapturerStarted(false);
        }
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
