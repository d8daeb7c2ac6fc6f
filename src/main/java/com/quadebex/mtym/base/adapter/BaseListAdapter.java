/*
 * Backs a list view with a mutable data list and serves it through the data-adapter contract, so a
 * loader can push pages that either replace or extend the current rows.
 */
package com.quadebex.mtym.base.adapter;

import android.content.Context;

import com.shizhefei.mvc.IDataAdapter;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends CommonAdapter<T> implements IDataAdapter<List<T>> {

    public BaseListAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    public void notifyDataChanged(List<T> data, boolean isRefresh) {
        // A refresh clears the old rows first; otherwise the page is appended, so 10 rows plus a
        // page of 10 gives 20.
        if (isRefresh) {
            mDatas.clear();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public List<T> getData() {
        return mDatas;
    }

    @Override
    public boolean isEmpty() {
        return mDatas.isEmpty();
    }
}
