/*
 * Drawn over the preview each time drawViewfinder invalidates the view; the square is recomputed
 * from the current view size.
 */
package com.quadebex.mtym.module.qrcode.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: darkens everything but a centred square and marks the square's
 * corners, where the code is to be held.
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only invalidates; the frame is worked out again in onDraw, so a change of size is picked up.
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The square's side is three fifths of the shorter edge; a 1080 x 1920 view gives 648,
        // placed at left 216, top 636, right 864 and bottom 1284.
        int side = Math.min(width, height) * 3 / 5;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        // Translucent black; the four bands above, left of, right of and below the square leave
        // the square itself clear.
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setColor(Color.GREEN);
        // Each corner gets two bars, one along each edge; for side 648 they are 81 long and 10
        // thick, and never thinner than 4.
        int len = side / 8;
        int w = Math.max(4, side / 60);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
        canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);
    }
}
