// Stand-in for the GestureLock module (com.cins.gesturelock): a small 3x3 preview of a pattern.
package com.cins.gesturelock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class GestureLockIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean[][] selected = new boolean[3][3];

    public GestureLockIndicator(Context context) {
        this(context, null);
    }

    public GestureLockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<GestureLockView.Cell> cells) {
        clear();
        for (GestureLockView.Cell cell : cells) selected[cell.getRow()][cell.getColumn()] = true;
        invalidate();
    }

    public void setDefaultIndicator() {
        clear();
        invalidate();
    }

    private void clear() {
        for (boolean[] row : selected) Arrays.fill(row, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        size = Math.min(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setStyle(selected[r][c] ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(selected[r][c] ? 0xFF1E88E5 : 0xFFBBBBBB);
                canvas.drawCircle(cell * (c + .5f), cell * (r + .5f), cell * .3f, paint);
            }
        }
    }
}
