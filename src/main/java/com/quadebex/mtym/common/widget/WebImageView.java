/*
 * Image view whose picture comes from an ImageSource that it creates and registers with as
 * listener in initialize. The source hands bitmaps back through acceptImage, and the view forwards
 * its window attach and detach events to the source. Callers set up loading through getSource.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prilevex.controls.ImageSource;
import com.prilevex.controls.ImageSourceListener;

public class WebImageView extends ImageView implements ImageSourceListener {

    private ImageSource source;

    public WebImageView(Context context) {
        super(context);
        initialize();
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        this.source = new ImageSource();
        this.source.setListener(this);
    }

    public ImageSource getSource() {
        return this.source;
    }

    @Override
    public void acceptImage(Bitmap bitmap) {
        // A null bitmap leaves the current image as it is.
        if (bitmap != null) {
            this.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.source.onOwnerAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.source.onOwnerDetachedFromWindow();
    }

}
