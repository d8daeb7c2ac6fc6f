// Stand-in for the vendor's HDZ3 camera capturer in its WebRTC build (not rebuilt):
// while capturing it is subscribed to its stream of the provider, so the camera runs as for a
// local preview, but with no decoder in the stand-in the NAL units give no frames.
package org.webrtc;

import android.content.Context;

public class HDZ3H264Capturer implements VideoCapturer, RawH264Consumer {
    private final RawH264Provider provider;
    private final byte streamId;
    private CapturerObserver observer;
    private boolean capturing;
    private int width;
    private int height;

    public HDZ3H264Capturer(EglBase.Context sharedContext, RawH264Provider provider, byte streamId) {
        this.provider = provider;
        this.streamId = streamId;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        boolean ok = provider != null;
        if (ok && !capturing) {
            provider.Subscribe(this, streamId);
            capturing = true;
        }
        if (observer != null) {
            observer.onCapturerStarted(ok);
        }
    }

    @Override
    public synchronized void stopCapture() {
        if (capturing) {
            provider.Unsubscribe(this, streamId);
            capturing = false;
            if (observer != null) {
                observer.onCapturerStopped();
            }
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void OnH264Nal(byte[] nal) {
    }

    @Override
    public synchronized void change_resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
