/*
 * Opens the device's built-in camera app by showing an OpenCameraOperation, and reports itself as
 * always available.
 */
package com.prilevex.impl;

import com.prilevex.device.Camera;
import com.prilevex.operations.OpenCameraOperation;

/**
 * 提供用系统自带的拍照程序拍照的功能的组件。
 *
 */
public class DefaultCamera extends Camera {

    /**
     * 打开照相机
     */
    @Override
    public void open() {
        OpenCameraOperation operation = new OpenCameraOperation();
        operation.show();
    }

    @Override
    public boolean isAvailable() {
        //系统拍照是总是可用的。
        return true;
    }
}
