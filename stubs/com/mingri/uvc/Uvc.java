// Stand-in for the Mingri UVC H.264 camera API (not rebuilt): camera n is
// the device file /dev/video<n>; open gives null when it can't be read. While previewing, each
// read of the device goes to the PreviewCallback as one frame, on a thread of its own. Stream
// settings are kept here, as the camera would hold them; calls return 0, or -1 on a bad stream id.
package com.mingri.uvc;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Uvc {
    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, Uvc uvc);
    }

    private static final int STREAMS = 2;

    private final InputStream device;
    private final boolean[] open = new boolean[STREAMS];
    private final int[][] settings = new int[STREAMS][8];
    private PreviewCallback callback;
    private Thread preview;

    private Uvc(InputStream device) {
        this.device = device;
    }

    public static Uvc open(int cameraId) {
        try {
            return new Uvc(new FileInputStream("/dev/video" + cameraId));
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    public int openStream(byte stream) {
        return set(stream, 0, 1);
    }

    public int setStreamEncodeType(byte stream, byte type) {
        return set(stream, 1, type);
    }

    public int setStreamVideoSize(byte stream, int width, int height) {
        return set(stream, 2, width) | set(stream, 3, height);
    }

    public int setStreamFrameRate(byte stream, byte frameRate) {
        return set(stream, 4, frameRate);
    }

    public int setStreamBitRate(byte stream, byte mode, byte minQp, byte maxQp, byte initQp, int bitRate) {
        return set(stream, 5, bitRate);
    }

    public int setStreamIDR(byte stream, int interval) {
        return set(stream, 6, interval);
    }

    public int setStreamProfile(byte stream, byte profile, byte level) {
        return set(stream, 7, profile);
    }

    private synchronized int set(byte stream, int what, int value) {
        if (stream < 0 || stream >= STREAMS || (what > 0 && !open[stream])) {
            return -1;
        }
        open[stream] = true;
        settings[stream][what] = value;
        return 0;
    }

    public void setPreviewCallback(PreviewCallback callback) {
        this.callback = callback;
    }

    public synchronized void startPreview() {
        if (preview != null) {
            return;
        }
        preview = new Thread(() -> {
            byte[] buffer = new byte[1 << 20];
            try {
                int n;
                while (!Thread.currentThread().isInterrupted() && (n = device.read(buffer)) > 0) {
                    PreviewCallback c = callback;
                    if (c != null) {
                        c.onPreviewFrame(Arrays.copyOf(buffer, n), this);
                    }
                }
            } catch (IOException e) {
                // device gone: the preview ends
            }
        }, "uvc-preview");
        preview.start();
    }

    public synchronized void stopPreview() {
        if (preview != null) {
            preview.interrupt();
            preview = null;
        }
    }

    public void release() {
        stopPreview();
        try {
            device.close();
        } catch (IOException e) {
            // closing anyway
        }
    }
}
