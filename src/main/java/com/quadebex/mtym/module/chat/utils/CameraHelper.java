/*
 * Holds only camera capture state: a fixed frame size of 320 wide by 240 high, the camera and its
 * parameters, a surface holder, a start flag and two byte buffers.
 */
package com.quadebex.mtym.module.chat.utils;

import android.hardware.Camera;
import android.view.SurfaceHolder;

public class CameraHelper {
    private static final String TAG = "CameraHelper";
    static final int mheight = 240;
    static final int mwidth = 320;
    private int camera_count;
    private SurfaceHolder localSurfaceHolder;
    private Camera mCamera;
    private Camera.Parameters mParameters;
    private boolean start_flag;
    private byte[] yuv_Rotate90;
    private byte[] yuv_frame;
}
