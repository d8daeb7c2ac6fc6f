/*
 * Builds one TagView per string and flows the tags into rows. onMeasure and onLayout walk the
 * children with the same wrapping rule, so the measured height matches the rows that are later
 * placed. Each tag gets the colour and listener held when setTags builds it, so changing them
 * affects only tags built afterwards.
 */
package com.quadebex.mtym.common.widget.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays tags out left to right, starting a new row when one is full. setTags rebuilds them; each
 * tag reports its index in the list given.
 */
public class TagContainerLayout extends ViewGroup {
    private final int mSpacing;
    private int mTagBackgroundColor = Color.parseColor("#EEEEEE");
    private TagView.OnTagClickListener mOnTagClickListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setTagBackgroundColor(int color) {
        mTagBackgroundColor = color;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setTags(List<String> tags) {
        // Old tags are dropped first; an empty list leaves no children and a measured height of
        // just the padding.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            addView(new TagView(getContext(), tags.get(i), i, mTagBackgroundColor, mOnTagClickListener),
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Caps each tag at the inner width, so a lone long tag stays inside the padding.
            measureChild(child, MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST), heightMeasureSpec);
            // x already includes the spacing after the previous tag. With 300 px available,
            // spacing 8 and three 100 px tags, the third sees 216 + 100 > 300 and starts a new
            // row. The x > 0 test keeps a row's first tag from wrapping into an empty row.
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                height += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Must stay identical to the test in onMeasure, or tags land in rows the measured
            // height did not count.
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                y += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
