// Replacement for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): RefreshLayout, the
// layout as its refresh and load-more listeners receive it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
