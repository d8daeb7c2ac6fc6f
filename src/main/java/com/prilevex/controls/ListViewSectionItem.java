package com.prilevex.controls;

/**
 * The header entry of a section in the flattened list of a ListViewSectionAdapter.
 */
public class ListViewSectionItem {
	public IListBoxSectionDataSource dataSource;
	public boolean isCollapsed;

	public ListViewSectionItem(IListBoxSectionDataSource dataSource) {
		this.dataSource = dataSource;
	}
}
