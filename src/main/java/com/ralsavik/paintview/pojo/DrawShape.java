package com.ralsavik.paintview.pojo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke drawn on a PaintView: the path the finger took, with the colour and width it was
 * drawn in.
 */
public class DrawShape {
    private final Path mPath = new Path();
    private final int mColor;
    private final float mStrokeWidth;

    public DrawShape(float x, float y, int color, float strokeWidth) {
        mColor = color;
        mStrokeWidth = strokeWidth;
        mPath.moveTo(x, y);
        // A tap without movement still leaves a dot.
        mPath.lineTo(x + 0.1f, y + 0.1f);
    }

    public void lineTo(float x, float y) {
        mPath.lineTo(x, y);
    }

    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(mColor);
        paint.setStrokeWidth(mStrokeWidth);
        canvas.drawPath(mPath, paint);
    }
}
