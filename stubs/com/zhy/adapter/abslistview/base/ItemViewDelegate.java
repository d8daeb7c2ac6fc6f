// Replacement for the base-adapter library (com.zhy:base-adapter): ItemViewDelegate, one kind of row of
// a MultiItemTypeAdapter: its layout, which items it shows, and how it binds them.
package com.zhy.adapter.abslistview.base;

import com.zhy.adapter.abslistview.ViewHolder;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
