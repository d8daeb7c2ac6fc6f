/*
 * Draws grid lines for a list box: a one-pixel horizontal line at the top of each visible row,
 * plus vertical column separators and optional column fills placed at cumulative fractions of the
 * width. Columns are registered in order through addColumn, and drawColumns walks them from left
 * to right. The two flags choose where the columns are drawn: above the list view down to the top
 * view's bottom, over the whole list view, or only between section headers.
 */
package com.prilevex.controls;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

public class ListBoxGridLineDecoration extends ListBoxDecoration
{
    /**
     * One column: percent is multiplied by the total width to get the width this column takes, and
     * fill, when not null, paints its band.
     */
    static class Column
    {
        public float percent;
        public Drawable fill;
    }

    private boolean drawOnTopView;
    private boolean drawOnSectionHeader;
    private ArrayList<Column> columns;
    private Drawable horizontalLineDrawable;
    private Drawable verticalLineDrawable;

    public ListBoxGridLineDecoration()
    {
        columns = new ArrayList<Column>();
        horizontalLineDrawable = new ColorDrawable(Color.LTGRAY);
        verticalLineDrawable = new ColorDrawable(Color.LTGRAY);
    }

    public void addColumn(float percent)
    {
        addColumn(percent, null);
    }

    /**
     * The int is a color, wrapped in a ColorDrawable.
     */
    public void addColumn(float percent, int fill)
    {
        addColumn(percent, new ColorDrawable(fill));
    }

    public void addColumn(float percent, Drawable fill)
    {
        Column column = new Column();
        column.percent = percent;
        column.fill = fill;
        columns.add(column);
    }

    public void setDrawOnTopView(boolean drawOnTopView)
    {
        this.drawOnTopView = drawOnTopView;
    }

    public void setDrawOnSectionHeader(boolean drawOnSectionHeader)
    {
        this.drawOnSectionHeader = drawOnSectionHeader;
    }

    public void setHorizontalLineDrawable(Drawable horizontalLineDrawable)
    {
        this.horizontalLineDrawable = horizontalLineDrawable;
    }

    public void setVerticalLineDrawable(Drawable verticalLineDrawable)
    {
        this.verticalLineDrawable = verticalLineDrawable;
    }

    @Override
    public void drawDecorationAboveListBox(ListBox listBox, Canvas canvas)
    {

    }

    @Override
    public void drawDecorationBelowListBox(ListBox listBox, Canvas canvas)
    {
        // Paints the columns over the list box from its top edge down to the top view's bottom
        // edge.
        if (drawOnTopView)
        {
            drawColumns(canvas, listBox.getWidth(), 0, listBox.getTopView().getBottom());
        }
    }

    @Override
    public void drawDecorationBelowListView(ListView listView, Canvas canvas)
    {
        if (horizontalLineDrawable != null)
        {
            for (int i = 0; i <= listView.getChildCount() - 1; i++)
            {
                View cell = listView.getChildAt(i);
                // The line is the first pixel row of each visible child and spans the full list
                // width.
                horizontalLineDrawable.setBounds(0, cell.getTop(), listView.getWidth(), cell.getTop() + 1);
                horizontalLineDrawable.draw(canvas);
            }
        }

        // When true, columns run through section headers over the full height; otherwise each
        // header breaks them into separate bands.
        if (drawOnSectionHeader)
        {
            drawColumsOnListView(listView, canvas);
        }
        else
        {
            drawColumnsOnCells(listView, canvas);
        }
    }

    @Override
    public void drawDecorationAboveListView(ListView listView, Canvas canvas)
    {

    }

    private void drawColumsOnListView(ListView listView, Canvas canvas)
    {
        drawColumns(canvas, listView.getWidth(), 0, listView.getHeight());
    }

    private void drawColumnsOnCells(ListView listView, Canvas canvas)
    {
        int sectionTop = 0;
        for (int i = 0; i <= listView.getChildCount() - 1; i++)
        {
            View cell = listView.getChildAt(i);

            // A header ends the current band, so columns run from the previous header's bottom to
            // this header's top. For a first header at 0-40, the first band is empty (0 to 0) and
            // the next band starts at 40.
            if (cell instanceof ListViewSectionCell)
            {
                drawColumns(canvas, listView.getWidth(), sectionTop, cell.getTop());

                sectionTop = cell.getBottom();
            }
        }

        // Closes the last band, running from the last header's bottom (or 0) to the list bottom.
        drawColumns(canvas, listView.getWidth(), sectionTop, listView.getHeight());
    }

    private void drawColumns(Canvas canvas, int width, int top, int bottom)
    {
        float cellWidth = 0;
        int x = 0;
        int lastX = 0;

        for (int i = 0; i <= columns.size() - 1; i++)
        {
            Column column = columns.get(i);
            // Fractions accumulate. With width 400 and columns 0.25 and 0.5, separators land at x
            // 100 and 300, and the second fill covers 100 to 300.
            cellWidth += column.percent;
            lastX = x;
            x = (int)(width * cellWidth);

            if (verticalLineDrawable != null)
            {
                verticalLineDrawable.setBounds(x, top, x + 1, bottom);
                verticalLineDrawable.draw(canvas);
            }

            if (column.fill != null)
            {
                column.fill.setBounds(lastX, top, x, bottom);
                column.fill.draw(canvas);
            }
        }
    }
}
