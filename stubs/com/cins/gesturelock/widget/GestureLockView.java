// Stand-in for the GestureLock module (com.cins.gesturelock): the 3x3 pattern pad. A stroke picks
// the cells it passes (a cell jumped over on a straight line is picked too); the listener hears
// when the stroke starts and gets the cells when it ends. ERROR mode draws the pattern in red.
package com.cins.gesturelock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GestureLockView extends View {

    public enum DisplayMode {
        DEFAULT,
        ERROR
    }

    public interface OnGestureListener {
        void onGestureStart();

        void onGestureComplete(List<Cell> cells);
    }

    public static class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 3 + column;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Runnable clearPatternRunnable = this::clearPattern;
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnGestureListener listener;
    private boolean inProgress;
    private float touchX, touchY;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /** Changes how the current pattern is drawn; the pattern itself stays. */
    public void setGesture(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void postClearPatternRunnable(long delayMillis) {
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delayMillis);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPatternRunnable);
    }

    private void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) Arrays.fill(row, false);
        displayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        return (getWidth() - 3 * cellSize()) / 2 + cellSize() * (column + .5f);
    }

    private float centerY(int row) {
        return (getHeight() - 3 * cellSize()) / 2 + cellSize() * (row + .5f);
    }

    private void select(int row, int column) {
        selected[row][column] = true;
        pattern.add(new Cell(row, column));
    }

    /** Picks the cell under (x, y), and the one it jumped over; returns whether one was picked. */
    private boolean detectAndAddHit(float x, float y) {
        float radius = cellSize() * .35f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (selected[r][c] || Math.hypot(x - centerX(c), y - centerY(r)) > radius) continue;
                if (!pattern.isEmpty()) {
                    Cell last = pattern.get(pattern.size() - 1);
                    int dRow = r - last.row, dColumn = c - last.column;
                    int gapRow = last.row, gapColumn = last.column;
                    if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) gapRow += dRow / 2;
                    if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) gapColumn += dColumn / 2;
                    if ((gapRow != last.row || gapColumn != last.column) && !selected[gapRow][gapColumn]) {
                        select(gapRow, gapColumn);
                    }
                }
                select(r, c);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearPatternRunnable);
                clearPattern();
                startIfHit(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    startIfHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                startIfHit(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    if (listener != null) listener.onGestureComplete(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                clearPattern();
                break;
        }
        invalidate();
        return true;
    }

    private void startIfHit(float x, float y) {
        if (detectAndAddHit(x, y) && !inProgress) {
            inProgress = true;
            displayMode = DisplayMode.DEFAULT;
            if (listener != null) listener.onGestureStart();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (280 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = displayMode == DisplayMode.ERROR ? 0xFFF44336 : 0xFF1E88E5;
        float cell = cellSize();
        paint.setStrokeWidth(cell * .04f);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(selected[r][c] ? color : 0xFFCCCCCC);
                canvas.drawCircle(centerX(c), centerY(r), cell * .3f, paint);
                if (selected[r][c]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(c), centerY(r), cell * .1f, paint);
                }
            }
        }
    }
}
