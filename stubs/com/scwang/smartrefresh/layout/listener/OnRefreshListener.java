// Replacement for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): OnRefreshListener,
// called when the layout starts refreshing.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
