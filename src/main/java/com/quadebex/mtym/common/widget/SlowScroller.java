/*
 * Scroller that always runs startScroll animations for a fixed 500 ms and ignores any duration the
 * caller passes. Flings are not overridden and keep the base timing.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SlowScroller extends Scroller {
    private final int mDuration;

    public SlowScroller(Context context) {
        super(context);
        mDuration = 500;
    }

    public SlowScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        mDuration = 500;
    }

    public SlowScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
        mDuration = 500;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is discarded, so a caller asking for 0 still gets a 500 ms
        // animation.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
