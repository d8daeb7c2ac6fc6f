package com.prilevex.itemsbox;

import android.view.View;

/**
 * Hears a long press on an item of an ItemsBox.
 */
public interface OnItemsBoxItemLongClickListener {
	void onItemLongClick(ItemsBox itemsBox, View view, Object item);
}
