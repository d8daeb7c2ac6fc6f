package com.prilevex.itemsbox;

import android.view.View;

/**
 * Hears a tap on an item of an ItemsBox.
 */
public interface OnItemsBoxItemClickListener {
	void onItemClick(ItemsBox itemsBox, View view, Object item);
}
