/*
 * Shows recording feedback in a RecordDialogOverlay. openDialog creates the overlay with the app
 * context, links the overlay back to this dialog and hands it the volume-meter view. The time
 * setters and closeDialog then forward to that same overlay, so openDialog must run before any of
 * them because they all read the field it sets.
 */
package com.prilevex.impl;

import com.prilevex.AppContext;
import com.prilevex.device.RecordDialog;
import com.prilevex.operations.RecordDialogOverlay;

/**
 * 提供录音提示框，可以方便地对录音设备的录音过程给予提示。
 */
public class DefaultRecordDialog extends RecordDialog {

    private RecordDialogOverlay overlay;

    /**
     * 打开对话框。不要直接调用该函数。该函数仅供扩展用。
     * 要从外部打开对话框，请调用DefaultRecordDialog.open()函数。
     *
     * @see RecordDialog#open()
     */
    @Override
    protected void openDialog() {
        this.overlay = new RecordDialogOverlay(AppContext.getContext());
        this.overlay.dialog = this;
        this.overlay.showOverlay(getVolumnMeterView());
    }

    /**
     * 关闭对话框。不要直接调用该函数。该函数仅供扩展用。
     * 要从外部关闭对话框，请调用DefaultRecordDialog.close()函数。
     *
     * @see RecordDialog#close()
     */
    @Override
    protected void closeDialog() {
        this.overlay.closeOverlay();
    }

    /**
     * 设置提示框上显示的时间。
     *
     * @param milliseconds 显示的时间，单位为毫秒。
     */
    @Override
    public void setTimeInMilliseconds(int milliseconds) {
        overlay.setTimeInMilliseconds(milliseconds);
    }

    /**
     * 设置提示框的显示时间为"尝试时间已到"的提示。
     */
    @Override
    public void setTimeExpired() {
        overlay.setTimeExpired();
    }
}
