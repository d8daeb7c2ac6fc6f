package com.prilevex.itemsbox;

/**
 * A plain item in the section tree, tied to its entry in the flattened layout.
 */
class DataItem extends DataSource {
	public LayoutItem layoutItem;
}
