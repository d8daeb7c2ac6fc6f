/*
 * Thin wrapper around a platform AlertDialog.Builder, which is created in the constructor. Each
 * setter forwards to the builder, and show builds and displays a dialog. It also carries one
 * arbitrary data object for the caller.
 */
package com.quadebex.mtym.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class CustomDialog {
    Activity context = null;
    private Object data = null;
    private AlertDialog.Builder dialog = null;

    public CustomDialog(Activity context) {
        this.context = context;
        init();
    }

    public Object getData() {
        return data;
    }

    /**
     * Only stored for getData; nothing in the dialog reads it.
     */
    public void setData(Object data) {
        this.data = data;
    }

    private void init() {
        dialog = new AlertDialog.Builder(context);
    }

    public void setCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Btn1 is the positive button and setBtn2 is the negative one. Calling either setter again
     * replaces that button's text and listener.
     */
    public void setBtn1(CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setPositiveButton(text, listener);
    }

    public void setBtn2(CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setNegativeButton(text, listener);
    }

    public void setMessage(CharSequence msg) {
        dialog.setMessage(msg);
    }

    public void setMessage(int msgId) {
        dialog.setMessage(msgId);
    }

    public void setTitle(CharSequence title) {
        dialog.setTitle(title);
    }

    public void setTitle(int titleId) {
        dialog.setTitle(titleId);
    }

    public void setView(View view) {
        dialog.setView(view);
    }

    /**
     * Each call builds a new AlertDialog from the builder's current settings.
     */
    public void show() {
        dialog.show();
    }
}
