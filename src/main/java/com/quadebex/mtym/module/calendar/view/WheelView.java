package com.quadebex.mtym.module.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel picker of the date and time fields: a TosGallery that may wrap around from the last
 * row to the first.
 */
public class WheelView extends TosGallery {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollCycle(boolean scrollCycle) {
        mScrollCycle = scrollCycle;
        onDataChanged();
    }

    /**
     * The wheel jumps to the row; there is no scrolling animation.
     */
    public void setSelection(int position, boolean animate) {
        setSelection(position);
    }
}
