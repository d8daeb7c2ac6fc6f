package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes always take SlowScroller's fixed time, so tab switches glide
 * instead of jumping.
 */
public class SlowViewPager extends ViewPager {

    public SlowViewPager(Context context) {
        this(context, null);
    }

    public SlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new SlowScroller(context, new DecelerateInterpolator()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
