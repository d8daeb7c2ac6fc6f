/*
 * LinearLayoutManager for the image picker list. Its only override calls the parent, so children
 * are laid out the same way as in a plain LinearLayoutManager.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 选择图片layoutmanager
 */

public class SelectImageLayoutManager extends LinearLayoutManager {
    public SelectImageLayoutManager(Context context) {
        super(context);
    }

    public SelectImageLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * The four-argument form is the one RecyclerView calls when a layout manager is named in XML.
     */
    public SelectImageLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

    }

}
