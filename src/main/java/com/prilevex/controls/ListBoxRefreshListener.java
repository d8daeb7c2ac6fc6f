package com.prilevex.controls;

/**
 * Asked by a ListBox for data: all of it again after a pull to refresh, or the next page.
 */
public interface ListBoxRefreshListener {
	void refreshData();

	void requireMoreData();
}
