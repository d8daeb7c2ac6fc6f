/*
 * Places the visible children side by side in a single row, each with an equal share of the width.
 * onMeasure stores the width and measures visible children at the cell width with an unspecified
 * height. It then sizes itself from the tallest of them within the height spec. onLayout reuses
 * the stored width, so it depends on a prior measure pass.
 */
package com.prilevex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HorizontalSpanLayout extends ViewGroup {
	/**
	 * The width from the last onMeasure, which onLayout turns back into the cell width.
	 */
	private int width;
	
	public HorizontalSpanLayout(Context context) {
		super(context);
	}
	
	public HorizontalSpanLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childHeight = 0;
		width = widthSize;
		// With no children the cell width is 0. Hidden children still take a share: 900 px over 4 children
		// gives 225 px cells even if one is GONE.
		int cellWidth = this.getChildCount() == 0 ? 0 : widthSize / this.getChildCount();
		
		for (int i = 0; i <= this.getChildCount() - 1; i++) {
			View child = getChildAt(i);
			
			if (child.getVisibility() == View.VISIBLE) {
				// getMode(EXACTLY) returns EXACTLY itself, so this is an exact spec of cellWidth.
				int widthSpec = MeasureSpec.getMode(MeasureSpec.EXACTLY) | cellWidth; 
				child.measure(widthSpec, 0);
				
				if (childHeight < child.getMeasuredHeight()) {
					childHeight = child.getMeasuredHeight();
				}
			}
		}
		
		// EXACTLY keeps the given height; under AT_MOST a tallest child of 120 with a limit of 100
		// gives 100.
		if (heightMode == MeasureSpec.EXACTLY) {
		}
		else if (heightMode == MeasureSpec.AT_MOST) {
			heightSize = Math.min(childHeight, heightSize);
		}
		else {
			heightSize = childHeight;
		}
		
		this.setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = this.getChildCount() == 0 ? 0 : width / this.getChildCount();
		int left = 0;
		int maxHeight = 0;
		
		for (int i = 0; i <= this.getChildCount() - 1; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
				// Steps by the cell width rather than the child's width, and GONE children take no
				// step: 3 visible of 4 in 900 px sit at 0, 225 and 450, leaving 675 to 900 empty.
				left += cellWidth;
				
				if (maxHeight < child.getMeasuredHeight()) {
					maxHeight = child.getMeasuredHeight();
				}
			}
		}
	}
}
