/*
 * Paints four short grey ticks across the SeekBar's track after the normal drawing, so they sit
 * over the bar and the thumb.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * A SeekBar with ruler marks dividing its track into three equal steps (0, 33, 66, 100), the
 * points the pen-style picker snaps to.
 */
public class RulerSeekBar extends AppCompatSeekBar {
    private static final int SECTIONS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerSeekBar(Context context) {
        this(context, null);
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Half of each tick's height, so a tick runs 8 dp, centred on the view's vertical middle.
        float half = 4 * getResources().getDisplayMetrics().density;
        float cy = getHeight() / 2f;
        for (int i = 0; i <= SECTIONS; i++) {
            // Ticks are spaced over the width inside the padding: with 300 px of track and a left
            // padding of 16, they fall at 16, 116, 216 and 316.
            float x = left + width * i / SECTIONS;
            canvas.drawLine(x, cy - half, x, cy + half, mPaint);
        }
    }
}
