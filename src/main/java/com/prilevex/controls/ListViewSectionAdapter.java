/*
 * Turns a list of section data sources into one ListView sequence in which each header entry is
 * followed by its items, and supports collapsing sections. setData wraps each source in a
 * ListViewSectionItem and builds flattenedItems. viewItems is the visible list that positions,
 * counts and views are read from, and filterItems rebuilds it without the items of collapsed
 * sections. wrappedSections maps each source to its header's position in the current list, and an
 * optional trailing row sits after the last entry.
 */
package com.prilevex.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prilevex.model.BindingManager;
import com.prilevex.model.ViewClassMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewSectionAdapter extends ListBaseAdapter
{
    /**
     * Returns the visible list, not flattenedItems.
     */
    public ArrayList getFlattenedItems()
    {
        return viewItems;
    }

    /**
     * Maps each source to its header index; it is cleared whenever the list is rebuilt.
     */
    private HashMap<IListBoxSectionDataSource, Integer> wrappedSections = new HashMap<IListBoxSectionDataSource, Integer>();

    protected ArrayList flattenedItems;
    private ArrayList viewItems;
    private int itemCount;

    public ListViewSectionAdapter(boolean hasMoreData)
    {
        super(hasMoreData);
    }

    private void flattenItems(List data)
    {
        for (Object item : data)
        {
            IListBoxSectionDataSource dataSource = (IListBoxSectionDataSource) item;
            flattenedItems.add(new ListViewSectionItem(dataSource));
            // Right after the add, the header's index in flattenedItems equals its index in
            // viewItems, which starts as a full copy.
            wrappedSections.put(dataSource, flattenedItems.size() - 1);

            List subItems = dataSource.getItems();
            for (Object o : subItems)
            {
                flattenedItems.add(o);
                itemCount++;
            }
        }

        viewItems = new ArrayList(flattenedItems);
    }

    public void filterItems()
    {
        wrappedSections.clear();
        viewItems = new ArrayList();
        // Headers are always kept, and sub-items are read again from each data source, so the
        // result follows its current items. With sections A (2 items) and B (3 items) and B
        // collapsed, viewItems becomes A, a1, a2, B, and B maps to 3.
        for (Object i : flattenedItems)
        {
            if (i instanceof ListViewSectionItem) {
                viewItems.add(i);
                ListViewSectionItem item = (ListViewSectionItem) i;
                wrappedSections.put(item.dataSource, viewItems.size() - 1);

                if (!item.isCollapsed)
                {
                    for (Object o : item.dataSource.getItems())
                    {
                        viewItems.add(o);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void setData(List data)
    {
        items = new ArrayList();
        items.addAll(data);

        int itemCount = this.itemCount;
        wrappedSections.clear();
        flattenedItems  = new ArrayList();
        viewItems       = new ArrayList();

        flattenItems(data);

        int firstItemIndex = findFirstSubItemIndex();
        // Infers the cell type from the first non-header entry; if every section is empty, nothing
        // is registered.
        if (cellViewTypes.size() == 0 && firstItemIndex >= 0)
        {
            Class cellType = flattenedItems.get(firstItemIndex) instanceof String ? ListBoxTextCell.class : ViewClassMapper.getViewClass(flattenedItems.get(firstItemIndex));
            cellViewTypes.add(cellType);
            setViewTypeInferred(true);
        }

        notifyDataSetChanged();
    }

    @Override
    public void clearItems()
    {
        super.clearItems();
        flattenedItems.clear();
        viewItems.clear();
        // itemCount grows by one for each sub-item in flattenItems and goes back to zero only
        // here.
        itemCount = 0;
    }

    private int findFirstSubItemIndex()
    {
        for (int i = 0; i <= flattenedItems.size() - 1; i++)
        {
            if (!(flattenedItems.get(i) instanceof ListViewSectionItem))
            {
                return i;
            }
        }

        // Returns -1 when there are no sections or every section is empty.
        return -1;
    }

    public int getWrappedSectionItemIndex(IListBoxSectionDataSource dataSource)
    {
        if (wrappedSections.containsKey(dataSource))
        {
            return wrappedSections.get(dataSource);
        }
        else
        {
            // Returns -1 for a source that is not among the current headers.
            return -1;
        }
    }

    @Override
    public int getCount()
    {
        return viewItems.size() + (hasMoreData ? 1 : 0);
    }

    @Override
    public int getViewTypeCount()
    {
        // Three slots are reserved before the cell types, which start at 3; type 1 is the trailing
        // row and type 2 is for section data sources.
        return cellViewTypes.size() + 3;
    }

    @Override
    public int getItemViewType(int i)
    {
        if (hasMoreData && i == getCount() - 1) {
            return 1;
        }

        Object item = viewItems.get(i);

        if (item instanceof IListBoxSectionDataSource)
        {
            return 2;
        }

        Class cellType = item instanceof String ? ListBoxTextCell.class : ViewClassMapper.getViewClass(item);
        return 3 + cellViewTypes.indexOf(cellType);
    }

    @Override
    public Object getItem(int i)
    {
        if (hasMoreData && i == getCount() - 1)
        {
            return bottomRefresh;
        }

        return viewItems.get(i);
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
        Object item = viewItems.get(i);

        if (item instanceof ListViewSectionItem)
        {
            return getSectionView((ListViewSectionItem) item, view, viewGroup.getContext());
        }
        else
        {
            return getCell(item, view, viewGroup.getContext());
        }
    }

    private View getSectionView(ListViewSectionItem item, View view, Context context)
    {
        // A recycled view is cast to ListViewSectionCell, so any view passed in here must be of
        // that class.
        ListViewSectionCell headerView = (view != null) ? (ListViewSectionCell) view : new ListViewSectionCell(context);

        // The cell is rebound only when it holds a different model, so a header that scrolls back
        // into view keeps its existing binding.
        if (BindingManager.getInstance().getModel(headerView) != item)
        {
            BindingManager.getInstance().bind(headerView, item);
        }

        return headerView;
    }

    @Override
    public int getFlattenedItemsPosition(Object item)
    {
        // Searches the visible list, so items inside a collapsed section give -1.
        return viewItems.indexOf(item);
    }
}
