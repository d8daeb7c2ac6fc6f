/*
 * Places visible children left to right in rows, starting a new row when the next child would run
 * past the width, like wrapped text. onMeasure and onLayout walk the children with the same
 * wrapping rule, so the rows match; onMeasure stores the width in a field that onLayout reads.
 * Each row is as tall as its tallest child, and rows stack from the top with no spacing.
 */
package com.prilevex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Arranges the view in multiple lines like an auto-wrap text reader. */
public class FlowLayout extends ViewGroup
{
    /**
     * Set in onMeasure and read in onLayout, so layout relies on a measure having run first.
     */
    private int width;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        this.width = widthSize;

        int heightSum = 0;
        int widthSum = 0;
        int rowHeight = 0;

        for (int i = 0; i <= this.getChildCount() - 1; i += 1) {
            View child = this.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                // Each child may be at most one full row wide and can have any height. It is
                // measured before the wrap test, which reads its width.
                child.measure(MeasureSpec.AT_MOST | widthSize, MeasureSpec.UNSPECIFIED);
                // Width 500 with children of 200, 250 and 100: 200+250 = 450 fits, then 100+450 =
                // 550 > 500 starts a new row. A row's first child never wraps, since no child is
                // measured wider than the row.
                if (child.getMeasuredWidth() + widthSum > this.width) {
                    heightSum += rowHeight;
                    rowHeight = 0;
                    widthSum = 0;
                }

                widthSum += child.getMeasuredWidth();
                if (rowHeight < child.getMeasuredHeight())
                    rowHeight = child.getMeasuredHeight();
            }
        }

        // EXACTLY keeps the given height, AT_MOST caps the content height, and UNSPECIFIED uses it
        // as is; e.g. rows of 40 and 60 give 100.
        if (heightMode == MeasureSpec.EXACTLY)
            ;
        else if (heightMode == MeasureSpec.AT_MOST)
            heightSize = Math.min(heightSum + rowHeight, heightSize);
        else
            heightSize = heightSum + rowHeight;
        // The width is always the spec size, not the width of the widest row.
        this.setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int rowHeight = 0;
        int heightSum = 0;
        int widthSum = 0;
        // Repeats the measure walk, placing each child at the running x and row top, top-aligned
        // in its row, with no padding applied.
        for (int i = 0; i <= this.getChildCount() - 1; i += 1) {
            View child = this.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                if (child.getMeasuredWidth() + widthSum > this.width) {
                    heightSum += rowHeight;
                    rowHeight = 0;
                    widthSum = 0;
                }

                child.layout(widthSum, heightSum, widthSum + child.getMeasuredWidth(), heightSum + child.getMeasuredHeight());
                widthSum += child.getMeasuredWidth();
                if (rowHeight < child.getMeasuredHeight())
                    rowHeight = child.getMeasuredHeight();
            }
        }
    }
}
