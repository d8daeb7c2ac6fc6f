// Replacement for the MVCHelper library (com.shizhefei:MVCHelper-SwipeRefresh): MVCSwipeRefreshHelper, an
// MVCHelper on the content of a SwipeRefreshLayout, whose swipe refreshes.
package com.shizhefei.mvc;

import android.support.v4.widget.SwipeRefreshLayout;

public class MVCSwipeRefreshHelper<DATA> extends MVCHelper<DATA> {

    private final SwipeRefreshLayout mRefreshLayout;

    /** The layout's content is its child after the refresh circle, which it adds first. */
    public MVCSwipeRefreshHelper(SwipeRefreshLayout refreshLayout) {
        super(refreshLayout.getChildCount() > 1 ? refreshLayout.getChildAt(1) : refreshLayout);
        mRefreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(this::refresh);
    }

    @Override
    protected void showRefreshing() {
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void refreshComplete() {
        mRefreshLayout.setRefreshing(false);
    }
}
