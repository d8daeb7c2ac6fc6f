/*
 * Places each cell in whichever column is currently shortest, so cells in a column sit one under
 * another while neighbouring columns grow on their own. The heights array holds each column's
 * running bottom edge. clearLayout allocates it with columnCount entries and must run before
 * provideItemMetrics. provideItemMetrics resets every column to the section's top, then assigns
 * cells in index order and returns the lowest bottom edge reached.
 */
package com.prilevex.itemsbox;

import android.content.Context;
import android.view.View.MeasureSpec;

import java.util.ArrayList;

/**
 * A layout which arranges its cells in columns, putting each cell into the shortest column.
 *
 */
public class WaterfallLayout extends VirtualizingLayout {

    private int columnCount = 3;
    /**
     * One running bottom edge per column. It is null until clearLayout allocates it.
     */
    private Integer[] heights;

    /**
     * Instantiates a new Waterfall layout.
     *
     * @param context the context
     */
    public WaterfallLayout(Context context) {
        super(context);
    }

    /**
     * Gets column count.
     *
     * @return the column count
     */
    public int getColumnCount() {
        return this.columnCount;
    }

    /**
     * Sets column count.
     *
     * @param columnCount the column count
     */
    public void setColumnCount(int columnCount) {
        // The heights array only gets its size from columnCount inside clearLayout. If the count
        // grows and the array is not reallocated, the reset loop in provideItemMetrics indexes
        // past its end.
        this.columnCount = columnCount;
        this.invalidateLayout();
    }

    private int getColumnWidth(int parentSize) {
        // Gaps sit only between columns, and the result is truncated. For example, 300 wide, 3
        // columns and spacing 6 give (300 - 12) / 3 = 96.
        double d = parentSize - (this.columnCount - 1) * this.getCellSpacing();
        d = d / this.columnCount;
        return (int) d;
    }

    @Override
    protected int getMaximumCellSize(int parentSize) {
        int size = this.getColumnWidth(parentSize);
        return size | MeasureSpec.EXACTLY;
    }

    @Override
    protected int provideItemMetrics(SectionLayerStyle sectionStyle, ArrayList<LayoutItem> items, int startIndex, int endIndex, int top, int sectionWidth) {
        int width = sectionWidth - sectionStyle.getLeftPadding() - sectionStyle.getRightPadding();
        int columnWidth = this.getColumnWidth(width);

        int i = 0;
        while (i <= this.columnCount - 1) {
            // Every column starts from the section's top edge.
            this.heights[i] = top;
            i++;
        }

        int index = startIndex;
        while (index <= endIndex) {
            LayoutItem anchor = items.get(index);
            int k = this.findShortestColumnIndex(this.heights);
            // Column k starts after k columns and k gaps. The cell is then centred in it, and the
            // offset is negative when the cell is wider than the column.
            anchor.left = sectionStyle.getLeftPadding() + k * columnWidth + this.getCellSpacing() * k + (columnWidth - anchor.width) / 2;
            // Spacing is added above every cell, including the first in a column.
            anchor.top = this.heights[k] + this.getCellSpacing();

            this.heights[k] += this.getCellSpacing() + anchor.height;

            // track the lowest bottom edge reached so far
            if (top < anchor.top + anchor.height) {
                top = anchor.top + anchor.height;
            }

            index++;
        }

        return top;
    }
    /**
     * Clear layout.
     */
    protected void clearLayout() {
        this.heights = new Integer[this.columnCount];

        int i = 0;
        while (i <= this.columnCount - 1) {
            this.heights[i] = 0;
            i++;
        }
    }

    private int findShortestColumnIndex(Integer[] heights) {
        // Ties keep the lower index, so when all columns are equal the cells fill them left to
        // right.
        int index = 0;

        int i = 1;
        while (i <= heights.length - 1) {
            if (heights[i] < heights[index]) {
                index = i;
            }
            i++;
        }

        return  index;
    }

    @Override
    protected boolean isCellPositionAscending() {
        // A later cell can land in a column that is shorter than an earlier one's, so tops do not
        // grow with index.
        return false;
    }

}
