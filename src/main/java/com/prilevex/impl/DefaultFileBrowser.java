/*
 * Opens file picking by showing a new SelectFileOperation on each open call.
 */
package com.prilevex.impl;

import com.prilevex.device.FileBrowser;
import com.prilevex.operations.SelectFileOperation;

/**
 * 提供用文件对话框选择文件的功能的组件。
 */
public class DefaultFileBrowser extends FileBrowser {

    @Override
    public void open() {
        new SelectFileOperation().show();
    }
}
