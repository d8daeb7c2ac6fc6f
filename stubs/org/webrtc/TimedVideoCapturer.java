// Stand-in for the WebRTC Android library (not rebuilt): a capturer that
// hands the observer a frame at the capture frame rate, on a timer thread, while capturing.
package org.webrtc;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

abstract class TimedVideoCapturer implements VideoCapturer {
    private CapturerObserver observer;
    private Timer timer;

    /** The next frame, or null to skip this tick. */
    abstract VideoFrame nextFrame();

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        stopTimer();
        timer = new Timer(getClass().getSimpleName(), true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                VideoFrame frame = nextFrame();
                if (frame != null) {
                    if (observer != null) {
                        observer.onFrameCaptured(frame);
                    }
                    frame.release();
                }
            }
        }, 0, 1000 / Math.max(1, framerate));
        if (observer != null) {
            observer.onCapturerStarted(true);
        }
    }

    @Override
    public synchronized void stopCapture() throws InterruptedException {
        if (stopTimer() && observer != null) {
            observer.onCapturerStopped();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        startCapture(width, height, framerate);
    }

    @Override
    public synchronized void dispose() {
        stopTimer();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    private boolean stopTimer() {
        if (timer == null) {
            return false;
        }
        timer.cancel();
        timer = null;
        return true;
    }
}
