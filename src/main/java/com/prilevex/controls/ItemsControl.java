/*
 * FrameLayout base for controls that display a list through an IItemsPresenter. A subclass must
 * call setItemsPresenterPart before setItems or refreshItems, because both use the presenter
 * directly; that call also installs a fresh empty list. onSetItems is the hook that runs after
 * each new list is passed to the presenter.
 */
package com.prilevex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prilevex.IItemsPresenter;

import java.util.ArrayList;
import java.util.List;

public class ItemsControl extends FrameLayout {
    private IItemsPresenter itemsPresenter;
    private List          items;

    public ItemsControl(Context context) {
        super(context);
        initialize();
    }

    public ItemsControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    protected IItemsPresenter getItemsPresenter() {
        return itemsPresenter;
    }

    protected void setItemsPresenterPart(IItemsPresenter presenter) {
        itemsPresenter = presenter;
        setItems(new ArrayList());
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
        itemsPresenter.setItems(items);
        onSetItems();
    }

    public void refreshItems() {
        itemsPresenter.refreshItems();
    }

    private void initialize() {
    }

    protected void onSetItems() {
    }
}
