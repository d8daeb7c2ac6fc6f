/*
 * Opens photo picking by showing a new SelectImageOperation on each open call.
 */
package com.prilevex.impl;

import com.prilevex.device.Album;
import com.prilevex.operations.SelectImageOperation;

/**
 * 提供用系统相册选择照片的功能的组件。
 */
public class DefaultAlbum extends Album {

    @Override
    public void open() {
        new SelectImageOperation().show();
    }
}
