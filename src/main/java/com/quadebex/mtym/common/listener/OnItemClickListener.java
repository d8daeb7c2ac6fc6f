package com.quadebex.mtym.common.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项监听器
 *
 */

public interface OnItemClickListener {
    /**
     *
     * @param view 列表项布局视图
     * @param adapter 可支持Adapter return null
     * @param position 列表项位置 0~n-1
     */
    void onItemClick(View view, RecyclerView.Adapter adapter, int position);
}
