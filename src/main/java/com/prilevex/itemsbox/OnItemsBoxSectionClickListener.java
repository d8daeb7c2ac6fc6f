package com.prilevex.itemsbox;

import android.view.View;

/**
 * Hears a tap on a section header or footer of an ItemsBox.
 */
public interface OnItemsBoxSectionClickListener {
	void onSectionHeaderClick(ItemsBox itemsBox, View view, IItemsBoxSectionDataSource section);

	void onSectionFooterClick(ItemsBox itemsBox, View view, IItemsBoxSectionDataSource section);
}
