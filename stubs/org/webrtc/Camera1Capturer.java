// Stand-in for the WebRTC Android library (not rebuilt): captures from one
// android.hardware.Camera. It opens and releases the device and switches between the
// enumerator's cameras; with no preview surface it hands the observer no frames.
package org.webrtc;

import android.content.Context;
import android.hardware.Camera;

import java.util.Arrays;

public class Camera1Capturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler events;
    private String deviceName;
    private CapturerObserver observer;
    private Camera camera;

    public Camera1Capturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler events) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
        this.events = events;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    /**
     * Size and frame rate are ignored and the camera opens on the calling thread; the library
     * picks the nearest supported format and opens on its camera thread.
     */
    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (camera != null) {
            return;
        }
        if (events != null) {
            events.onCameraOpening(deviceName);
        }
        try {
            camera = Camera.open(Camera1Enumerator.index(deviceName));
        } catch (RuntimeException e) {
            if (events != null) {
                events.onCameraError(String.valueOf(e.getMessage()));
            }
        }
        if (observer != null) {
            observer.onCapturerStarted(camera != null);
        }
    }

    @Override
    public synchronized void stopCapture() {
        if (camera == null) {
            return;
        }
        camera.release();
        camera = null;
        if (events != null) {
            events.onCameraClosed();
        }
        if (observer != null) {
            observer.onCapturerStopped();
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

    /** The next camera of the enumerator's list. */
    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        String[] names = enumerator.getDeviceNames();
        int at = Arrays.asList(names).indexOf(deviceName);
        // With one camera this switches to itself and reports success; the library reports an
        // error when there are fewer than two cameras.
        switchCamera(names.length == 0 ? deviceName : names[(at + 1) % names.length], handler);
    }

    @Override
    public synchronized void switchCamera(String cameraName, CameraSwitchHandler handler) {
        if (!Arrays.asList(enumerator.getDeviceNames()).contains(cameraName)) {
            if (handler != null) {
                handler.onCameraSwitchError("No camera " + cameraName);
            }
            return;
        }
        boolean running = camera != null;
        stopCapture();
        deviceName = cameraName;
        if (running) {
            startCapture(0, 0, 0);
        }
        if (handler != null) {
            handler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
        }
    }
}
