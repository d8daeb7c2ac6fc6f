package com.prilevex.itemsbox;

import java.util.ArrayList;

/**
 * A section in the section tree: its data source, its header and footer entries, and its items and
 * nested sections.
 */
class DataSection extends DataSource {
	public IItemsBoxSectionDataSource data;
	public LayoutItem header;
	public LayoutItem footer;
	public ArrayList<DataSource> items = new ArrayList<DataSource>();
	/** True while the section holds no nested section. */
	public boolean isTopLayer;
	public boolean isCollapsed;
	/** Length of the content between the header and the footer. */
	public int contentHeight;
}
