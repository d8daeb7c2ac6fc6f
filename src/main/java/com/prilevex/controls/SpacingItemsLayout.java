/*
 * Lays children out in one row from left to right with a fixed gap between neighbours, each at its
 * own measured size. The measured width is the sum of the child widths plus the gaps, and the
 * height is that of the tallest child, both then reconciled with this view's layout params and the
 * parent's spec. Children are placed at the top edge; padding, margins and gravity are not applied
 * when placing them.
 */
package com.prilevex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 
 * 该类设计的目的是提供子控件水平间间距
 *
 */
public class SpacingItemsLayout extends LinearLayout {
	private int spacing;

	public SpacingItemsLayout(Context context) {
		super(context);
	}

	public SpacingItemsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置子控件间的间距
	 * @param spacing 间隔距离
	 */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
		requestLayout();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = 0, desiredHeight = 0;
		
		for(int i = 0; i <= getChildCount() - 1; i++) {
			View child = getChildAt(i);
			// Parent specs of 0 read as UNSPECIFIED with size 0, so each child measures to its own
			// desired size whatever this view's bounds are.
			measureChildWithMargins(child, 0, 0, 0, 0);

			desiredWidth += child.getMeasuredWidth();
			
			if (desiredHeight < child.getMeasuredHeight()) {
				desiredHeight = child.getMeasuredHeight();
			}
		}

		if (getChildCount() > 1) {
			// Example: children 50, 60 and 70 wide with spacing 10 give 180 + 20 = 200.
			desiredWidth += (getChildCount() - 1) * spacing;
		}
	    
		int expectedW = getMeasureDimension(desiredWidth, getLayoutParams().width, widthMeasureSpec);
		int expectedH = getMeasureDimension(desiredHeight, getLayoutParams().height, heightMeasureSpec);

		setMeasuredDimension(expectedW, expectedH);
	}
	
	private int getMeasureDimension(int desiredSize, int dimension, int measureSpec) {
		// Combines this view's layout-param dimension with the parent's spec; EXACTLY returns the
		// spec's size, AT_MOST caps the desired size, and UNSPECIFIED keeps it. wrap_content under
		// AT_MOST 150 with a desired 200 gives 150.
		int size = getChildMeasureSpec(measureSpec, 0, dimension);

		int specMode = MeasureSpec.getMode(size);
	    int specSize = MeasureSpec.getSize(size);

	    if (specMode == MeasureSpec.EXACTLY) {
	        return specSize;
	    } else if (specMode == MeasureSpec.AT_MOST) {
	        return Math.min(specSize, desiredSize);
	    }

	    return desiredSize;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset = 0;
		for(int i = 0; i <= getChildCount() - 1; i++) {
			View child = getChildAt(i);
			// Each child starts where the previous one ended plus the spacing, and all start at y
			// 0.
			child.layout(offset, 0, offset + child.getMeasuredWidth(), child.getMeasuredHeight());
			offset += child.getMeasuredWidth() + spacing;
		}
	}
}
