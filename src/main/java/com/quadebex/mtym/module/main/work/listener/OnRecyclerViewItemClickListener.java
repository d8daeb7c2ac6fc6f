/*
 * Callback that receives the tapped view and its item position.
 */
package com.quadebex.mtym.module.main.work.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);//item单击事件
}
