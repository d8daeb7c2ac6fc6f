package com.prilevex.itemsbox;

/**
 * Asked by an ItemsBox for data: all of it again after a pull to refresh, or the next page.
 */
public interface OnItemsBoxRefreshListener {
	void onRefresh();

	void onRequireNextPage();
}
