/*
 * Shows up to five adapter rows. onDataChanged builds views for the selected position and two on
 * either side, recording in mSlots each child's offset from the middle. onLayout stacks them one
 * row height apart around the centre, shifted by the drag offset. onTouchEvent turns drag distance
 * into whole-row steps through move, which changes mSelectedPosition and rebuilds. mScrollCycle
 * chooses between wrapping past the ends and clamping to them.
 */
package com.quadebex.mtym.module.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

/**
 * A vertical strip of the adapter's rows with the selected row in the middle between two lines
 * and two rows above and below it. Dragging moves the selection a row for each row height; when
 * the finger lifts, the selection is reported and then the end of the fling.
 */
public class TosGallery extends TosAdapterView<Adapter> {
    private static final int SIDE_ROWS = 2;
    private static final int DEFAULT_ROW_HEIGHT = 85;

    /**
     * Protected with no setter here, so subclasses set it; true makes positions wrap around the
     * adapter.
     */
    protected boolean mScrollCycle;
    private OnEndFlingListener mOnEndFlingListener;
    /**
     * Slot offset (-2 to 2) of each child, by child index; only the first getChildCount entries
     * are current.
     */
    private final int[] mSlots = new int[2 * SIDE_ROWS + 1];
    private final Paint mLinePaint = new Paint();
    private int mRowHeight = DEFAULT_ROW_HEIGHT;
    private float mLastY;
    private float mOffset;

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(2);
    }

    public void setOnEndFlingListener(OnEndFlingListener listener) {
        mOnEndFlingListener = listener;
    }

    @Override
    protected View getSelectedView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (mSlots[i] == 0) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onDataChanged() {
        removeAllViewsInLayout();
        int count = getCount();
        int n = 0;
        for (int slot = -SIDE_ROWS; slot <= SIDE_ROWS && count > 0; slot++) {
            int position = mSelectedPosition + slot;
            if (mScrollCycle) {
                // The double modulo keeps negatives in range: with 10 items, position -2 becomes
                // (-2 % 10 + 10) % 10 = 8, so selection 0 shows 8, 9, 0, 1, 2. With fewer than
                // five items, one position can fill several slots.
                position = ((position % count) + count) % count;
            } else if (position < 0 || position >= count) {
                // Without cycling, missing rows at the ends are skipped: selection 0 of 10 builds
                // only 0, 1 and 2, in slots 0, 1 and 2.
                continue;
            }
            View child = mAdapter.getView(position, null, this);
            android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, DEFAULT_ROW_HEIGHT);
            }
            // A row with a positive height sets the height for all rows, for measuring and drag
            // steps alike; otherwise 85 pixels stays.
            if (lp.height > 0) {
                mRowHeight = lp.height;
            }
            addViewInLayout(child, -1, lp, true);
            mSlots[n++] = slot;
        }
        requestLayout();
        invalidate();
    }

    private void move(int rows) {
        int count = getCount();
        int position = mSelectedPosition + rows;
        // With cycling the target wraps; otherwise it is clamped, so dragging past the last row
        // stops there. onTouchEvent makes sure count is above zero before any call.
        position = mScrollCycle ? ((position % count) + count) % count : Math.max(0, Math.min(position, count - 1));
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            onDataChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mOffset = 0;
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down brings the rows above into the middle.
                while (mOffset >= mRowHeight) {
                    mOffset -= mRowHeight;
                    move(-1);
                }
                // Dragging up brings the rows below into the middle. Whatever is left under one
                // row stays in mOffset and shifts the layout.
                while (mOffset <= -mRowHeight) {
                    mOffset += mRowHeight;
                    move(1);
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, a leftover of more than half a row rounds to one more row: with rows
                // of 85, an offset of 50 moves one up and 40 snaps back.
                if (Math.abs(mOffset) > mRowHeight / 2f) {
                    move(mOffset > 0 ? -1 : 1);
                }
                mOffset = 0;
                requestLayout();
                // The listener is told on every release, even if the selection did not change.
                fireSelected();
                if (mOnEndFlingListener != null) {
                    mOnEndFlingListener.onEndFling(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (2 * SIDE_ROWS + 1) * mRowHeight;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mRowHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres the middle row and adds the drag offset: height 425 and row 85 give 170, so slot
        // -2 starts at 0 and slot 2 at 340.
        int middleTop = (b - t - mRowHeight) / 2 + Math.round(mOffset);
        for (int i = 0; i < getChildCount(); i++) {
            int top = middleTop + mSlots[i] * mRowHeight;
            getChildAt(i).layout(0, top, r - l, top + mRowHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = (getHeight() - mRowHeight) / 2f;
        // The two lines frame the middle row and do not follow the drag.
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mRowHeight, getWidth(), top + mRowHeight, mLinePaint);
    }

    public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public interface OnEndFlingListener {
        void onEndFling(TosGallery v);
    }
}
