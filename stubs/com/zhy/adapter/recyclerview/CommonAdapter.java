// Replacement for the base-adapter library (com.zhy:base-rvadapter): recyclerview CommonAdapter, a
// RecyclerView adapter whose rows all use one layout and are bound by convert.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
