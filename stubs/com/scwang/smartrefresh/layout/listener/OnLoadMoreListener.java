// Replacement for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): OnLoadMoreListener,
// called when the layout starts loading more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
