/*
 * Multi-type list adapter that serves its data list through the data-adapter contract, so loaded
 * pages either replace or extend the rows.
 */
package com.quadebex.mtym.base.adapter;

import android.content.Context;

import com.shizhefei.mvc.IDataAdapter;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.List;

public class BaseMultiTypeAdapter<T> extends MultiItemTypeAdapter<T> implements IDataAdapter<List<T>> {

    public BaseMultiTypeAdapter(Context context, List<T> datas) {
        super(context, datas);
        mContext = context;
    }

    @Override
    public void notifyDataChanged(List<T> data, boolean isRefresh) {
        // With isRefresh false, 5 existing items plus 5 new ones gives 10 rows. With isRefresh
        // true, only the 5 new ones remain.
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
