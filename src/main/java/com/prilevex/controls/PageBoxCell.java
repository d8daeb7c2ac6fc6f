/*
 * An ImageBox page cell that treats each bound item as an image file path, passing 480 * 640 as
 * its source size limit.
 */
package com.prilevex.controls;

import android.content.Context;

import com.prilevex.model.IView;

public class PageBoxCell extends ImageBox implements IView {
    public PageBoxCell(Context context) {
        super(context);
        getSource().setLimitSize(480 * 640);
    }

    @Override
    public void bind(Object data) {
        getSource().setImageFilePath((String) data);
    }
}
