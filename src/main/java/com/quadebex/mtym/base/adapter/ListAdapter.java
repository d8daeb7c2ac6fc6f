/*
 * Base for ListView adapters over a list that stays null until setList is called. Subclasses build
 * each row view, while the base supplies counts, lookup and edits, and refreshes attached views
 * after each change.
 */
package com.quadebex.mtym.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器类的基类。
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    protected ListView mListView;

    public ListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // When the list is set, an out-of-range position throws; when the list is null, this
        // returns null.
        return mList == null ? null : mList.get(position);
    }

    public T get(int position) {
        // Unlike getItem, an empty list also yields null here instead of throwing.
        return mList == null || mList.isEmpty() ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Every add and remove method does nothing while mList is null, so setList must come first.
     */
    public void add(T item) {
        if (mList == null) {
            return;
        }
        mList.add(item);
        notifyDataSetChanged();
    }

    public void add(List<T> items) {
        if (mList == null) {
            return;
        }
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void addToTop(T item) {
        if (mList == null) {
            return;
        }
        mList.add(0, item);
        notifyDataSetChanged();
    }

    public void addToTop(List<T> items) {
        if (mList == null) {
            return;
        }
        mList.addAll(0, items);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        // The empty check only guards the empty case; a position outside 0..size-1 still throws.
        mList.remove(position);
        notifyDataSetChanged();
    }

    public void remove(List<T> items) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        // removeAll drops every element equal to any given item, so all duplicates go at once.
        mList.removeAll(items);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Copies into a new ArrayList so later add and remove calls can grow or shrink it; a null
     * array throws.
     */
    public void setList(T[] items) {
        ArrayList<T> list = new ArrayList<T>(items.length);
        for (T item : items) {
            list.add(item);
        }
        setList(list);
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Stored only for subclasses and getListView; the base never reads it.
     */
    public void setListView(ListView listView) {
        mListView = listView;
    }
}
