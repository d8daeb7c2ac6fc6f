/*
 * Abstract list adapter holding the items, the cell view classes and the flags for loading more at
 * the bottom of a list. Subclasses supply setData and getFlattenedItemsPosition, and build rows
 * through getCell. getCell reuses or creates a view of the matching class and binds it to the
 * row's model through BindingManager.
 */
package com.prilevex.controls;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.prilevex.model.BindingManager;
import com.prilevex.model.ViewClassMapper;
import com.prilevex.tools.ViewExtensions;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter extends BaseAdapter {
    protected ArrayList<?>      items;
    protected ArrayList<Class<?>> cellViewTypes;
    protected boolean           hasMoreData;
    protected boolean           bottomRefreshable;
    protected BottomRefreshIndicator bottomRefresh;
    protected boolean           isText;
    private boolean             isViewTypeInferred;
    private ListBox             listBox;

    public ArrayList<?> getItems() {
        return items;
    }

    public void setHasMoreData(boolean value) {
        hasMoreData = value;
    }

    public boolean getHasMoreData() {
        return hasMoreData;
    }

    public void setBottomRefreshable(boolean value) {
        bottomRefreshable = value;
    }

    public void setBottomRefresh(BottomRefreshIndicator value) {
        bottomRefresh = value;
    }

    protected void setViewTypeInferred(boolean value) {
        isViewTypeInferred = value;
    }

    public boolean isViewTypeInferred() {
        return isViewTypeInferred;
    }

    public void setListBox(ListBox value) {
        listBox = value;
    }

    /**
     * Replaces any earlier list. getCell needs this called first; with null or several types, each
     * cell class comes from ViewClassMapper.
     */
    public void setCellViewTypes(Class<?>... cellViewTypes) {
        this.cellViewTypes = new ArrayList<Class<?>>();
        if (cellViewTypes != null) {
            for (Class<?> type : cellViewTypes) {
                this.cellViewTypes.add(type);
            }
        }
    }

    public abstract void setData(List data);

    public abstract int getFlattenedItemsPosition(Object item);

    public ListBaseAdapter(boolean bottomRefreshable) {
        this.bottomRefreshable = bottomRefreshable;
    }

    /**
     * With exactly one cell type, that type is used for every model; otherwise ViewClassMapper
     * picks one per model. A recycled view of a different class is replaced. Binding is skipped
     * when the view is already bound to this same model instance.
     */
    protected View getCell(Object model, View convertView, Context context) {
        Class<?> clazz;

        if (cellViewTypes.size() == 1) {
            clazz = cellViewTypes.get(0);
        } else {
            clazz = ViewClassMapper.getViewClass(model);
        }

        if (convertView == null || !convertView.getClass().equals(clazz)) {
            convertView = ViewExtensions.createView(clazz, context);
        }

        if (BindingManager.getInstance().getModel(convertView) != model) {
            BindingManager.getInstance().bind(convertView, model);
        }
        return convertView;
    }

    /**
     * items must already be set. This also resets hasMoreData, so the list stops offering more
     * data until a subclass sets it again.
     */
    public void clearItems() {
        items.clear();
        hasMoreData = false;
        notifyDataSetChanged();
    }
}
