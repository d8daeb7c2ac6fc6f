package com.prilevex.itemsbox;

/**
 * A node of the section tree a VirtualizingLayout builds from its items: a DataSection or a
 * DataItem.
 */
abstract class DataSource {
	public DataSection parentSection;
	public boolean isHidden;
}
