package com.melleno.android.lib.fingerprintidentify.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing the state of a fingerprint check: 0 idle, 1 failed (red), 2 passed (green),
 * 3 waiting for a finger (blue).
 */
public class FingerPrinterView extends View {
    private static final int[] COLORS = {Color.GRAY, Color.RED, 0xFF2E9E3F, 0xFF2F7CF6};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;

    public FingerPrinterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStrokeWidth(radius / 8);
        paint.setColor(COLORS[state >= 0 && state < COLORS.length ? state : 0]);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 7 / 8, paint);
    }
}
