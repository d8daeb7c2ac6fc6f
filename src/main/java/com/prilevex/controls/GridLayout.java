/*
 * Lays children out in a grid of equal-width columns, filled row by row from left to right.
 * onMeasure measures each child at the cell width and tracks the tallest child in the current row.
 * When a row ends, it re-measures every cell of that row at that height and adds the height to the
 * total. onLayout then places children in order from their measured sizes, wrapping after every
 * columnCount children.
 */
package com.prilevex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GridLayout extends ViewGroup {
	/**
	 * Must be at least 1, because measure and layout divide by it and take a modulo by it; 0
	 * throws ArithmeticException.
	 */
	private int columnCount = 1;
	
	public GridLayout(Context context) {
		super(context);
	}
	
	public GridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setColumnCount(int value) {
		columnCount = value;
	}
		
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division drops leftover pixels: 1000 px over 3 columns gives 333 px cells.
		int cellWidth = width / columnCount;
		int height = 0;
		int heightByRow = 0;
		
		for (int i = 0; i <= getChildCount() - 1; i++) {
			View child = getChildAt(i);
			LayoutParams p = child.getLayoutParams();
			// OR-ing EXACTLY with the size builds an exact spec, though getChildMeasureSpec still
			// honours a child's fixed pixel width.
			int widthSpec = getChildMeasureSpec(MeasureSpec.EXACTLY | cellWidth, 0, p.width);
			// A spec of 0 is UNSPECIFIED, so each child first reports its natural height.
			int heightSpec = getChildMeasureSpec(0, 0, p.height);
			child.measure(widthSpec, heightSpec);
			
			if (heightByRow < child.getMeasuredHeight()) {
				heightByRow = child.getMeasuredHeight();
			}
			
			if ((i+1) % columnCount == 0 || i == getChildCount() - 1) {
				// Re-measure every cell of the finished row with the row's height.
				for (int j = i; j >= i / columnCount * columnCount; j--) {
					View cellChild = getChildAt(j);
					cellChild.measure(widthSpec, MeasureSpec.EXACTLY | heightByRow);
				}
				
				height += heightByRow;
				heightByRow = 0;
			}
		}
		
		this.setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int top = 0;
		for (int i = 0; i <= getChildCount() - 1; i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			
			// The row advance uses this child's height, which onMeasure made equal to the row
			// height.
			if ((i+1) % columnCount == 0) {
				left = 0;
				top += child.getMeasuredHeight();
			}
			else {
				left += child.getMeasuredWidth();
			}
		}
	}
}
