/*
 * Grid view that measures itself tall enough to lay out every row instead of scrolling inside its
 * own bounds.
 */
package com.telravo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BAAdaptiveGridView extends GridView {

	public BAAdaptiveGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BAAdaptiveGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BAAdaptiveGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// it can carry; AT_MOST lets the grid take as much height as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
