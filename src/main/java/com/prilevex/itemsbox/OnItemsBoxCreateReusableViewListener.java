package com.prilevex.itemsbox;

import android.view.View;

/**
 * Hears an ItemsBox create a view that it will reuse for other items.
 */
public interface OnItemsBoxCreateReusableViewListener {
	void onCreateCellView(ItemsBox itemsBox, View view);

	void onCreateHeaderFooterView(ItemsBox itemsBox, View view);
}
