// Stand-in for the VHD camera device API (not rebuilt): the H.264 camera is
// the device file given to native_open. Each native_readByteData is one read of it (a frame from
// a device node); parameters are kept here, as the device would hold them. Calls return 0, or -1
// when no device is open.
package com.vhd.camera;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Device {
    private static final Map<String, Object> PARAMETERS = new HashMap<>();
    private static InputStream device;
    private static boolean capturing;

    public static synchronized int native_open(String path) {
        native_close();
        try {
            device = new FileInputStream(path);
            return 0;
        } catch (IOException | SecurityException e) {
            return -1;
        }
    }

    public static synchronized int native_close() {
        capturing = false;
        if (device == null) {
            return -1;
        }
        try {
            device.close();
        } catch (IOException e) {
            // closing anyway
        }
        device = null;
        return 0;
    }

    public static synchronized int native_startCapture() {
        capturing = device != null;
        return capturing ? 0 : -1;
    }

    public static synchronized int native_stopCapture() {
        capturing = false;
        return device != null ? 0 : -1;
    }

    /** One read of the device while capturing; null when there is nothing to read. */
    public static byte[] native_readByteData() {
        InputStream in;
        synchronized (Device.class) {
            in = capturing ? device : null;
        }
        if (in == null) {
            return null;
        }
        byte[] buffer = new byte[1 << 20];
        try {
            int n = in.read(buffer);
            return n > 0 ? Arrays.copyOf(buffer, n) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Command 0 asks for a key frame; the device decides when it comes. */
    public static synchronized int native_sendCommand(int command) {
        return device != null ? 0 : -1;
    }

    public static synchronized int native_setParameter(String name, int value) {
        PARAMETERS.put(name, value);
        return 0;
    }

    public static synchronized int native_setParameter(String name, Parameter.PixelSize size) {
        Parameter.PixelSize copy = new Parameter.PixelSize();
        copy.width = size.width;
        copy.height = size.height;
        PARAMETERS.put(name, copy);
        return 0;
    }

    public static int native_updateParameter(String name, int value) {
        return native_setParameter(name, value);
    }

    public static int native_updateParameter(String name, Parameter.PixelSize size) {
        return native_setParameter(name, size);
    }

    public static synchronized int native_getParameter(String name, Parameter.PixelSize size) {
        Object value = PARAMETERS.get(name);
        if (!(value instanceof Parameter.PixelSize)) {
            return -1;
        }
        size.width = ((Parameter.PixelSize) value).width;
        size.height = ((Parameter.PixelSize) value).height;
        return 0;
    }
}
