/*
 * Lays out a section's cells as a single vertical stack at the section's left padding.
 * provideItemMetrics walks the cells in order, and each cell's top is the previous cell's top plus
 * its height and the cell spacing.
 */
package com.prilevex.itemsbox;

import android.content.Context;
import android.view.View.MeasureSpec;

import java.util.ArrayList;

/**
 * The type Stack layout.
 *
 */
public class StackLayout extends VirtualizingLayout {

    /**
     * Instantiates a new Stack layout.
     *
     * @param context the context
     */
    public StackLayout(Context context) {
        super(context);
    }

    /**
     * The size is joined with the MeasureSpec EXACTLY mode bits, so each cell is measured at the
     * full parent size.
     */
    @Override
    protected int getMaximumCellSize(int parentSize) {
        return parentSize | MeasureSpec.EXACTLY;
    }

    @Override
    protected int provideItemMetrics(SectionLayerStyle sectionStyle, ArrayList<LayoutItem> items, int startIndex, int endIndex, int top, int sectionWidth) {
        int newTop = top;
        // Spacing goes before the first cell only when the section does not start at zero.
        if (top > 0) {
            newTop += this.getCellSpacing();
        }

        int index = startIndex;
        while (index <= endIndex) {
            LayoutItem anchor = items.get(index);

            anchor.left = sectionStyle.getLeftPadding();
            anchor.top = newTop;
            newTop += anchor.height + this.getCellSpacing();

            // track the lowest bottom edge reached so far
            if (top < anchor.top + anchor.height) {
                // The top parameter is reused as the result, so an empty range returns the
                // incoming top. For example, top 0, spacing 4 and heights 10 and 20 give tops 0
                // and 14 and a result of 34, with no trailing spacing.
                top = anchor.top + anchor.height;
            }

            index++;
        }

        return top;
    }

    /**
     * Clear layout.
     */
    @Override
    protected void clearLayout() {

    }
}
