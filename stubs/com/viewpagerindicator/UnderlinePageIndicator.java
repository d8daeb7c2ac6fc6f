// Replacement for the ViewPagerIndicator library's UnderlinePageIndicator: a bar one page wide
// that follows the ViewPager's scrolling. With fades on it fades out a while after the pager
// settles. Page changes are passed on to the listener given to setOnPageChangeListener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps the bar's place in currentPage and positionOffset from the pager's callbacks, and draws it
 * one page width wide across the padded width. While fades is set, the fader lowers the alpha in
 * steps on the view's handler. Unlike the library's indicator, setViewPager here does not throw
 * when the pager has no adapter, and onDraw simply draws nothing then.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final int FADE_DELAY = 300, FADE_LENGTH = 400, FADE_FRAME = 30;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private boolean fades = true;
    private int currentPage;
    private float positionOffset;
    private final Runnable fader = new Runnable() {
        @Override
        public void run() {
            if (!fades) return;
            int alpha = Math.max(paint.getAlpha() - 0xFF * FADE_FRAME / FADE_LENGTH, 0);
            paint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) postDelayed(this, FADE_FRAME);
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF33B5E5);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
        if (fades) postDelayed(fader, FADE_DELAY);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        removeCallbacks(fader);
        if (fades) {
            postDelayed(fader, FADE_DELAY);
        } else {
            paint.setAlpha(0xFF);
            invalidate();
        }
    }

    public void setSelectedColor(int selectedColor) {
        int alpha = paint.getAlpha();
        paint.setColor(selectedColor);
        paint.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) return;
        int count = viewPager.getAdapter().getCount();
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        if (fades) {
            removeCallbacks(fader);
            paint.setAlpha(0xFF);
        }
        invalidate();
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        positionOffset = 0;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (fades && state == ViewPager.SCROLL_STATE_IDLE) postDelayed(fader, FADE_DELAY);
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
