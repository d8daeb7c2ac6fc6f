/*
 * A ViewPager whose swipe paging stays off until setScroll(true) is called, while its pages still
 * receive touches.
 */
package com.quadebex.mtym.module.supervise.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false never takes the gesture away, so the page's child views keep receiving
        // it.
        if (isScroll) return super.onInterceptTouchEvent(ev);
        else return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) return super.onTouchEvent(ev);
        // Consumes the event without paging, so touches that reach the pager are not passed up to
        // its parent.
        return true;
    }

    /**
     * Defaults to false, so a new pager does not swipe.
     */
    private boolean isScroll;

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
