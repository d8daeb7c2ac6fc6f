/*
 * Generic list adapter that holds a list of items and one row layout id; subclasses only implement
 * convert to fill a row. getView asks BAOfficialViewHolder.get for a holder built from the layout
 * id, passes it with the item and position to convert, and returns the holder's view. The list can
 * be replaced, extended with a local item or cleared, and each of these ends with
 * notifyDataSetChanged.
 */
package com.telravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telravo.viewholder.BAOfficialViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的Adapter
 *
 */
public abstract class BACommonAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public BACommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // A null list becomes an empty ArrayList, so getCount starts at 0.
        if (mDatas != null) {
            this.mDatas = mDatas;
        } else {
            this.mDatas = new ArrayList<>();
        }
        this.mItemLayoutId = itemLayoutId;
    }

    public void setDatas(List<T> datas, boolean updateState, T localNews) {
        // A null datas keeps the current list. When updateState is false and the new list has at
        // least one element, localNews is appended to that same list object, e.g. a two-item list
        // with a non-null localNews gives a count of 3, while an empty list gets nothing appended.
        if (datas != null) {
            this.mDatas = datas;
        }
        if (!updateState) {
            if (datas != null && datas.size() >= 1) {
                if (localNews != null) {
                    this.mDatas.add(localNews);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setDatas(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears the list object in place, so a list the caller passed in is emptied too.
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BAOfficialViewHolder viewHolder = getViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();

    }

    private BAOfficialViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // Creating a holder or reusing convertView is left to BAOfficialViewHolder.get.
        return BAOfficialViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }

    public abstract void convert(BAOfficialViewHolder helper, T item, int position);
}
