/*
 * Keeps a list that updateData replaces and addAll extends. getCount reports the list's size only
 * while mDataValid is true, so a null update empties the list view. getView reuses a recycled row
 * or asks newView for one, then always passes it to bindView with that position's item.
 */
package com.quadebex.mtym.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList: subclasses create a row in newView and fill it in bindView.
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected ArrayList<T> mData;
    /**
     * False until data is given and again after updateData(null); while false, getCount is 0.
     */
    protected boolean mDataValid;

    public ArrayAdapter(Context context) {
        mContext = context;
    }

    /**
     * Shows the given list (the adapter keeps it); null shows nothing.
     */
    public void updateData(ArrayList<T> data) {
        if (data != null) {
            mDataValid = true;
            mData = data;
            notifyDataSetChanged();
        } else {
            mDataValid = false;
            notifyDataSetInvalidated();
        }
    }

    public void addAll(ArrayList<T> data) {
        // After a null update the old list is dropped and a fresh one is started: e.g.
        // updateData(null) then addAll of 3 items gives 3 rows, not the old ones plus 3.
        if (mData == null || !mDataValid) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        mDataValid = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataValid && mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T data = getItem(position);
        View view = convertView != null ? convertView : newView(mContext, data, parent, position);
        bindView(view, position, data);
        return view;
    }

    public abstract View newView(Context context, T data, ViewGroup parent, int position);

    public abstract void bindView(View view, int position, T data);
}
