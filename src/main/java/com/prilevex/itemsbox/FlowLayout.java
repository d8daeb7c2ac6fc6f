/*
 * Places items left to right in rows and wraps when the next item would pass the given width. Each
 * row is as tall as its tallest item, with cell spacing between items and rows. The result is the
 * larger of the current content height and the lowest item's bottom.
 */
package com.prilevex.itemsbox;

import android.content.Context;
import android.view.View.MeasureSpec;

import java.util.ArrayList;

/**
 * FlowLayout，流布局（按照水平方向布局，到达边界自动换行）
 *
 */
public class FlowLayout extends VirtualizingLayout
{
	public FlowLayout(Context context)
	{
		super(context);
	}

	@Override
	protected int provideItemMetrics(SectionLayerStyle sectionLayerStyle,
		ArrayList<LayoutItem> items,
		int start, int end, int top, int width)
	{
		int currentTop = top;
		int currentLeft = sectionLayerStyle.getLeftPadding();
		int runHeight = 0;
		int itemsHeight = getContentHeight();

		for(int i = start; i <= end; i++)
		{
			LayoutItem item = items.get(i);

			// For example, with width 100, padding 0, spacing 10 and widths 40, 40, 40, the items
			// sit at left 0 and 50. The third would end at 140, so it wraps to left 0.
			if(currentLeft + item.width > width)
			{
				// Wrapped rows start at the left padding, as the first row does.
				currentLeft = sectionLayerStyle.getLeftPadding();
				currentTop += runHeight + getCellSpacing();
				runHeight = 0;
			}

			item.left = currentLeft;
			item.top = currentTop;
			currentLeft += item.width + getCellSpacing();

			if(runHeight < item.height)
				runHeight = item.height;

			if(itemsHeight < item.top + item.height)
				itemsHeight = item.top + item.height;
		}

		return itemsHeight;
	}

	@Override
	protected int getMaximumCellSize(int width)
	{
		// Packs the width with AT_MOST mode, so each item measures at most the full width.
		return width | MeasureSpec.AT_MOST;
	}

	@Override
	protected void clearLayout()
	{
	}

}
