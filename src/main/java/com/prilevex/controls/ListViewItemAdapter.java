/*
 * Adapts a flat list of items to a ListView, adding a trailing row, bottomRefresh, when
 * hasMoreData is set. View type 1 is that row, and cell types start at 2, ordered by their
 * position in cellViewTypes.
 */
package com.prilevex.controls;

import android.view.View;
import android.view.ViewGroup;

import com.prilevex.model.ViewClassMapper;

import java.util.ArrayList;
import java.util.List;

public class ListViewItemAdapter extends ListBaseAdapter
{
    public ListViewItemAdapter(boolean hasMoreData)
    {
        super(hasMoreData);
    }

    @Override
    public int getCount()
    {
        return items.size() + (hasMoreData ? 1 : 0);
    }

    @Override
    public int getViewTypeCount()
    {
        return cellViewTypes.size() + 2;
    }

    @Override
    public int getItemViewType(int i)
    {
        if (hasMoreData && i == getCount() - 1)
        {
            return 1;
        }

        // With a single registered cell type, every item shares type 2, so no per-item class
        // lookup is needed.
        if (cellViewTypes.size() == 1)
        {
            return 2;
        }

        // Strings map to ListBoxTextCell; other items use the class that ViewClassMapper gives for
        // them.
        Class cellType = items.get(i) instanceof String ? ListBoxTextCell.class : ViewClassMapper.getViewClass(items.get(i));
        return 2 + cellViewTypes.indexOf(cellType);
    }

    @Override
    public Object getItem(int i)
    {
        if (hasMoreData && i == getCount() - 1)
        {
            return bottomRefresh;
        }

        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if (hasMoreData && i == getCount() - 1)
        {
            return bottomRefresh;
        }

        return getCell(items.get(i), view, viewGroup.getContext());
    }

    @Override
    public int getFlattenedItemsPosition(Object item)
    {
        return items.indexOf(item);
    }

    @Override
    public void setData(List data)
    {
        int itemCount = items != null ? items.size() : 0;
        items = new ArrayList();
        items.addAll(data);

        // When no cell type is registered yet, the first item decides it: a list that starts with
        // a String registers ListBoxTextCell. An empty list registers nothing.
        if (cellViewTypes.size() == 0 && data.size() > 0)
        {
            Class cellType = data.get(0) instanceof String ? ListBoxTextCell.class : ViewClassMapper.getViewClass(data.get(0));
            cellViewTypes.add(cellType);
            setViewTypeInferred(true);
        }

        notifyDataSetChanged();
    }
}
