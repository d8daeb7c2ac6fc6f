/*
 * Builds and drives the video source for one local track, choosing the capturer from a capture
 * type string: camera, screen, file, image, raw H264, device-specific capturers, or a placeholder
 * FakeCapturer. Width, height and fps come from the constraints' "mandatory" map and default to
 * 1280x720 at 30 fps. Besides the main capturer, the default camera type also keeps an image
 * capturer run at 5 fps while the camera is stopped, and "UT12CameraPreview" keeps a second UT12
 * capturer; the start, stop and switch methods move capture between these. The fake-capture
 * methods restart the main capturer and tell the shared provider to use either the camera or a
 * still image read from a raw resource. dispose releases all three capturers.
 */
package com.selbemex.webrtc;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.util.Log;

import com.selbemex.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.FakeCapturer;
import org.webrtc.FileVideoCapturer;
import org.webrtc.HDZ3H264Capturer;
import org.webrtc.ImageFileCapturer;
import org.webrtc.RawH264Capturer;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.UT12H264Capturer;
import org.webrtc.VideoCapturer;

/**
 * 视频视频源管理
 */
class VideoCaptureController {
    private static final String TAG = "RTCManager";
    private VideoCapturer videoCapturer;
    /**
     * Set only for "UT12CameraPreview"; switchUT12Capture alternates it with the main capturer at
     * 320x180 and 20 fps.
     */
    public VideoCapturer videoCapturerUT12;
    /**
     * Created only in the default camera branch, from sourcePath; startCapture and stopCapture
     * stop it or run it at 5 fps in place of the camera.
     */
    public ImageFileCapturer imageFileCapturer;
    /**
     * Lazily filled cache of the raw resource image passed to the provider by stopFakeCapture.
     */
    private byte[] imageBytes;
    private static final int DEFAULT_WIDTH = 1280;
    private static final int DEFAULT_HEIGHT = 720;
    private static final int DEFAULT_FPS = 30;
    private int width = DEFAULT_WIDTH;
    private int height = DEFAULT_HEIGHT;
    private int fps = DEFAULT_FPS;
    /**
     * Passed to every capturer made through the camera enumerator.
     */
    private final CameraEventsHandler cameraEventsHandler;

    /**
     * Handed to the screen capturer; it only logs when projection stops.
     */
    @TargetApi(21)
    private class MediaProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            Log.d(TAG, "Screen Share onStop");
        }
    }

    /**
     * Constraints must be non-null, since they are read before the try. Any unmatched type,
     * including null, falls to the default camera branch. Capturer construction errors are only
     * printed, leaving videoCapturer null, while the size and fps below are still applied.
     */
    public VideoCaptureController(CameraEnumerator enumerator, Map constraints, final String captureType, Bitmap bitmap, final String sourcePath) {
        cameraEventsHandler = new CameraEventsHandler();
        Map mandatory = null;
        // A "mandatory" value that is not a Map is ignored and the defaults stay.
        if (constraints.get("mandatory") != null && constraints.get("mandatory") instanceof Map) {
            mandatory = (Map) constraints.get("mandatory");
        }
        try {
            if ("image".equals(captureType)) {
                videoCapturer = new ImageFileCapturer(bitmap);
            } else if ("screen".equals(captureType)) {
                // Relies on PermissionUtils.screenIntent already holding the screen capture
                // permission result.
                videoCapturer = new ScreenCapturerAndroid(PermissionUtils.screenIntent, new MediaProjectionCallback());
            } else if ("videoFile".equals(captureType)) {
                videoCapturer = new FileVideoCapturer(sourcePath);
            } else if ("rawH264".equals(captureType)) {
                videoCapturer = new RawH264Capturer(EglUtils.getRootEglBaseContext(), RTCManager.getInstance().getQueue());
            } else if ("imageCamera".equals(captureType)) {
                videoCapturer = new ImageFileCapturer(sourcePath);
            } else if ("cast".equals(captureType)) {
                videoCapturer = new FakeCapturer();
            } else if ("UT12CameraPreview".equals(captureType)) {
                // A second capturer on the same provider, differing only in the byte argument, is
                // kept for switchUT12Capture.
                videoCapturer = new UT12H264Capturer(EglUtils.getRootEglBaseContext(), RTCManager.getInstance().provider, (byte) 0);
                videoCapturerUT12 = new UT12H264Capturer(EglUtils.getRootEglBaseContext(), RTCManager.getInstance().provider, (byte) 1);
            } else if ("UT12CameraOutput".equals(captureType)) {
                videoCapturer = new FakeCapturer();
            } else if ("UT12_HDMI_IN_Preview".equals(captureType)) {
                videoCapturer = new UT12H264Capturer(EglUtils.getRootEglBaseContext(), RTCManager.getInstance().providerUT12, (byte) 0);
            } else if ("UT12_HDMI_IN_Output".equals(captureType)) {
                videoCapturer = new FakeCapturer();
            } else if ("HDZ3CameraPreview".equals(captureType)) {
                videoCapturer = new HDZ3H264Capturer(EglUtils.getRootEglBaseContext(), RTCManager.getInstance().provider, (byte) 0);
            }  else if ("HDZ3CameraOutput".equals(captureType)) {
                videoCapturer = new FakeCapturer();
            } else if ("HDZ3_HDMI_IN".equals(captureType)) {
                videoCapturer = createHDMICapturer(enumerator);
            } else if ("VHDCameraPreview".equals(captureType)) {
                videoCapturer = new HDZ3H264Capturer(EglUtils.getRootEglBaseContext(), RTCManager.getInstance().provider, (byte) 0);
            } else if ("VHDCameraOutput".equals(captureType)) {
                videoCapturer = new FakeCapturer();
            } else if ("cameraPresentation".equals(captureType)) {
                // The empty facing mode is not "environment", so createVideoCapturer prefers a
                // front camera here.
                videoCapturer = createVideoCapturer(enumerator, getSourceIdConstraint(constraints), "");
            } else {
                videoCapturer = createVideoCapturer(enumerator, getSourceIdConstraint(constraints), getFacingMode(constraints));
                //添加一个filecapture ,在摄像头不支持时采用, 平时不启动
                imageFileCapturer = new ImageFileCapturer(sourcePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mandatory != null) {
            // Each present value must be an Integer or a ClassCastException escapes the
            // constructor; for example {"width": 640} alone gives 640x720 at 30 fps.
            width = mandatory.get("width") != null ? (Integer) mandatory.get("width") : DEFAULT_WIDTH;
            height = mandatory.get("height") != null ? (Integer) mandatory.get("height") : DEFAULT_HEIGHT;
            fps = mandatory.get("fps") != null ? (Integer) mandatory.get("fps") : DEFAULT_FPS;
        }
    }

    /**
     * Each capturer is nulled after disposal, so a second call does nothing.
     */
    public void dispose() {
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (imageFileCapturer != null) {
            imageFileCapturer.dispose();
            imageFileCapturer = null;
        }
        if (videoCapturerUT12 != null) {
            videoCapturerUT12.dispose();
            videoCapturerUT12 = null;
        }
    }

    public VideoCapturer getVideoCapturer() {
        return videoCapturer;
    }

    /**
     * Restarts the main capturer at the configured rate and, when the provider exists, switches it
     * back to camera frames; videoCapturer must be non-null.
     */
    public void startFakeCapture() {
        try {
            videoCapturer.stopCapture();
            videoCapturer.startCapture(width, height, fps);
            if (RTCManager.getInstance().provider != null) {
                RTCManager.getInstance().provider.switchBackToCamera();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the main capturer at 5 fps and gives the provider the still image bytes, which may
     * be null if the resource could not be read.
     */
    public void stopFakeCapture() {
        try {
            videoCapturer.stopCapture();
            videoCapturer.startCapture(width, height, 5);
            if (RTCManager.getInstance().provider != null) {
                RTCManager.getInstance().provider.switchToUseImage(getImageBytes());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * When stopImage is set, the image capturer is stopped only after the main capturer starts; a
     * RuntimeException from starting skips that and is ignored.
     */
    public void startCapture(boolean stopImage) {
        try {
            videoCapturer.startCapture(width, height, fps);
            if (stopImage && imageFileCapturer != null) {
                imageFileCapturer.stopCapture();
            }
        } catch (RuntimeException e) {
            //  do nothing. can not re start videoCapturer
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * When restartImage is set, the image capturer takes over at 5 fps after the main capturer
     * stops; a RuntimeException skips this and is ignored.
     */
    public void stopCapture(boolean restartImage) {
        try {
            videoCapturer.stopCapture();
            if (restartImage && imageFileCapturer != null)
                imageFileCapturer.startCapture(width, height, 5);
        } catch (RuntimeException e) {
            //  do nothing. can not re start videoCapturer
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the raw resource in 4096-byte chunks and caches it; after an IOException the cache
     * stays null, so the next call tries again.
     */
    private byte[] getImageBytes() {
        if (imageBytes == null) {
            InputStream is = null;
            try {
                // 读取关闭视频时使用的图片数据
                is = RTCManager.getInstance().getContext().getResources().openRawResource(R.raw.closevideo);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int n = 0;
                byte[] buffer = new byte[4096];
                while (-1 != (n = is.read(buffer))) {
                    baos.write(buffer, 0, n);
                }
                imageBytes = baos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return imageBytes;
    }

    /**
     * Only works when the main capturer is an ImageFileCapturer ("image" or "imageCamera"); for
     * other types the cast throws and the exception is only printed.
     */
    public void updateBitmapCapture(Bitmap newBitmap) {
        try {
            if (videoCapturer != null) {
                ((ImageFileCapturer) videoCapturer).setNewBitmap(newBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateImageCapture(Bitmap newBitmap) {
        try {
            if (imageFileCapturer != null) {
                imageFileCapturer.setNewBitmap(newBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the "UT12CameraPreview" type, because videoCapturerUT12 is otherwise null. True stops
     * the main capturer and starts the second at 320x180 and 20 fps; false restarts the main one
     * at the configured rate and then stops the second.
     */
    public void switchUT12Capture(boolean isStart) {
        try {
            if (isStart) {
                videoCapturer.stopCapture();
                videoCapturerUT12.startCapture(320, 180, 20);
            } else {
                videoCapturer.startCapture(width, height, fps);
                videoCapturerUT12.stopCapture();
            }


        } catch (InterruptedException e) {
            e.printStackTrace();

        }
    }

    /**
     * Does nothing unless the main capturer is a camera capturer; the null handler means the
     * switch result is not reported.
     */
    public void switchCamera() {
        if (videoCapturer instanceof CameraVideoCapturer) {
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
            cameraVideoCapturer.switchCamera(null);
        }
    }


    /**
     * Same as above, but switches to the given camera id.
     */
    public void switchCamera(String cameraId) {
        if (videoCapturer instanceof CameraVideoCapturer) {
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
            cameraVideoCapturer.switchCamera(cameraId, null);
        }
    }


    /**
     * Returns a capturer for the first back-facing device, or null if there is none.
     */
    private VideoCapturer createHDMICapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        for (String deviceName : deviceNames) {
            if (enumerator.isBackFacing(deviceName)) {
                return enumerator.createCapturer(deviceName, cameraEventsHandler);
            }
        }
        return null;
    }

    /**
     * Returns null when the key is absent, which makes createVideoCapturer skip the sourceId pass.
     */
    private String getSourceIdConstraint(Map constraints) {
        if (constraints.containsKey("sourceId")) {
            return constraints.get("sourceId").toString();
        }
        return null;
    }

    private String getFacingMode(Map constraints) {
        return constraints == null || constraints.get("facingMode") == null ? null : constraints.get("facingMode").toString();
    }

    /**
     * Tries cameras in three passes: the device named by sourceId, then devices matching the
     * wanted facing, then any untried device; each failed device is added to disabledDeviceNames
     * so it is not tried again. For example, if sourceId "1" fails and facing mode is "user",
     * front devices other than "1" come next, then the rest. Returns null when every attempt
     * fails.
     */
    private VideoCapturer createVideoCapturer(CameraEnumerator enumerator, String sourceId, String facingMode) {
        final String[] deviceNames = enumerator.getDeviceNames();

        List<String> disabledDeviceNames = new ArrayList<>();
        // if sourceId given, use specified sourceId first
        if (sourceId != null) {
            for (String deviceName : deviceNames) {
                if (deviceName.equals(sourceId)) {
                    VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, cameraEventsHandler);
                    String errMsg = "Create user-specified camera " + deviceName;
                    if (videoCapturer != null) {
                        Log.d(TAG, errMsg + " succeeded");
                        return videoCapturer;
                    } else {
                        Log.d(TAG, errMsg + " failed");
                        // save the deviceName so that it would not be tried again
                        disabledDeviceNames.add(deviceName);
                        // fallback to facingMode
                        break;
                    }
                }
            }
        }

        // if both sourceId and facingMode is specified, sourceId is preferred
        boolean facingModeSpecified = facingMode != null && facingMode.equals("environment");

        // Otherwise, use facingMode (either set explicitly or by default)
        // First, try to create an exact match. This means if user explicitly asks for front camera,
        // the video stream from front camera is used. One can still change to another camera later
        boolean preferFrontCamera = !facingModeSpecified;
        for (String deviceName : deviceNames) {
            if (disabledDeviceNames.contains(deviceName)) {
                // This device name has been tried, do not try again
                continue;
            }
            // A device is tried when its front-facing flag equals the preference, so a back camera
            // passes only when preferFrontCamera is false.
            if (enumerator.isFrontFacing(deviceName) == preferFrontCamera) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, cameraEventsHandler);
                String errMsg = "Create camera " + deviceName;
                if (videoCapturer != null) {
                    Log.d(TAG, errMsg + " succeeded");
                    return videoCapturer;
                } else {
                    Log.d(TAG, errMsg + " failed");
                    disabledDeviceNames.add(deviceName);
                }
            }
        }

        // Fall back to the first device that is available
        for (String deviceName : deviceNames) {
            // Last pass: any device not yet tried or failed, in enumerator order.
            if (!disabledDeviceNames.contains(deviceName)) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, cameraEventsHandler);
                String errMsg = "Create fallback camera " + deviceName;
                if (videoCapturer != null) {
                    Log.d(TAG, errMsg + " succeeded");
                    return videoCapturer;
                } else {
                    Log.d(TAG, errMsg + " failed");
                    disabledDeviceNames.add(deviceName);
                }
            }
        }

        Log.w(TAG, "Unable to identify a suitable camera.");

        return null;
    }
}
