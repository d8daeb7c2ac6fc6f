package com.prilevex;

import android.view.View;

import java.util.List;

/**
 * <h1>项呈现器接口</h1>
 * Presents a list of data objects as views.
 */
public interface IItemsPresenter {
    void setItems(List items);

    void refreshItems();

    /**
     * The view presenting the item, or null when the item is not in the list.
     */
    View getView(Object item);
}
