package com.bramerel.polites;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a full-screen preview page, shown whole and centred.
 */
public class GestureImageView extends ImageView {

    public GestureImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
