/*
 * Lays items into columnCount equal columns and centres each item in its column. Each row takes
 * its tallest item's height, or rowHeight when that is positive. Once a row closes, every item in
 * it gets that height. setColumnCount invalidates the layout; setRowHeight does not.
 */
package com.prilevex.itemsbox;

import android.content.Context;
import android.view.View.MeasureSpec;

import java.util.ArrayList;

/**
 * GridLayout，网格布局（按columnCount列排列item，每行高度取该行最高的item）
 *
 */
public class GridLayout extends VirtualizingLayout
{
	private int columnCount = 3;
	private int rowHeight;

	public GridLayout(Context context)
	{
		super(context);
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public void setColumnCount(int columnCount)
	{
		this.columnCount = columnCount;

		invalidateLayout();
	}

	public int getRowHeight()
	{
		return rowHeight;
	}

	public void setRowHeight(int rowHeight)
	{
		this.rowHeight = rowHeight;
	}

	private int getColumnWidth(int size)
	{
		// With size 320, 3 columns and spacing 10, the column width is (320 - 20) / 3 = 100,
		// truncated.
		return (int) ((double) (size - (columnCount - 1) * getCellSpacing())
			/ columnCount);
	}

	@Override
	protected boolean isCellFixedSize()
	{
		return rowHeight > 0;
	}

	@Override
	protected int getFixedCellHeight()
	{
		return rowHeight;
	}

	@Override
	protected int getMaximumCellSize(int width)
	{
		return getColumnWidth(width) | MeasureSpec.EXACTLY;
	}

	@Override
	protected void clearLayout()
	{
	}

	@Override
	protected int provideItemMetrics(SectionLayerStyle sectionLayerStyle,
			ArrayList<LayoutItem> items, int start, int end, int top, int width)
	{
		int column = 0;
		int rowHeight = 0;
		int currentTop = top;
		int currentLeft = 0;
		int itemsHeight = top;

		for (int i = start; i <= end; i++)
		{
			LayoutItem item = items.get(i);

			if (isCellFixedSize())
				// 使用Cell固定高度
				item.height = getRowHeight();

			int itemMaxWidth = width - sectionLayerStyle.getLeftPadding() - sectionLayerStyle.getRightPadding();
			int columnWidth = getColumnWidth(itemMaxWidth);
			// item在所在列中水平居中
			currentLeft = sectionLayerStyle.getLeftPadding() + column
				* columnWidth + column * getCellSpacing() + (columnWidth - item.width) / 2;
			// For example, with padding 0, column width 100 and spacing 10, an item 80 wide in
			// column 1 gets left 0 + 100 + 10 + 10 = 120.
			item.left = currentLeft;
			// Each item's top is the row's top plus one spacing. The top parameter itself moves
			// down after each row closes.
			currentTop = getCellSpacing();
			item.top = currentTop + top;

			item.layoutTop = top;
			item.layoutHeight = item.height + getCellSpacing();

			if (item.height > rowHeight)
				rowHeight = item.height;

			column++;
			// A row closes when the columns fill or at the last item. The loop walks back over
			// that row's items, and the last row adds no trailing spacing.
			if (column == columnCount || i == end)
			{
				// 循环设置每行的item的height，使得列间隔一致
				for (int k = i; k >= i - column + 1; k--)
				{
					items.get(k).height = rowHeight;
					items.get(k).layoutHeight = rowHeight + getCellSpacing();
				}

				top += rowHeight + ((i == end ? 0 : getCellSpacing()));
				column = 0;
				rowHeight = 0;
			}
			if (itemsHeight < item.top + item.height)
				itemsHeight = item.top + item.height;
		}
		return itemsHeight;
	}
}
