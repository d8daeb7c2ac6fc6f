package com.prilevex;

import android.view.View;

/**
 * <h1>项点击监听者</h1>
 */
public interface OnItemClickListener {
    void onItemClick(View view, Object item);
}
