package com.prilevex;

import java.util.ArrayList;

/**
 * <h1>分组结果</h1>
 * One group produced by ListHelper.groupBy: the key shared by the items, and the items.
 */
public class GroupResult<K, T> {

    private K title;
    private ArrayList<T> items;

    public K getTitle() {
        return title;
    }

    public void setTitle(K title) {
        this.title = title;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }
}
