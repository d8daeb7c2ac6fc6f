/*
 * Wraps a DropdownMenuDialog anchored to a view, listing items with one marked selected and
 * reporting through an ItemsDialogListener. DialogQueue.addDialog returns without queuing it.
 */
package com.prilevex.dialog;

import android.view.View;

import com.prilevex.AppContext;

import java.util.ArrayList;

class DropdownMenu implements IDialog {
	private boolean isShown;
	private DropdownMenuDialog dialog;
	private View anchorView;
	private ArrayList<?> items;
	private ItemsDialogListener listener;
	private Object selectedItem;
	
	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}
	
	public void setItems(ArrayList<?> items) {
		this.items = items;
	}
	
	public void setListener(ItemsDialogListener listener) {
		this.listener = listener;
	}
	
	public void setSelectedItem(Object selectedItem) {
		this.selectedItem = selectedItem;
	}
	
	@Override
	public boolean isShown() {
		return this.isShown;
	}

	@Override
	public void show() {
		// A new dialog is built on each show, so close only works after show.
		dialog = new DropdownMenuDialog(AppContext.getContext());
		dialog.show(anchorView, items, selectedItem, listener);
		
		isShown = true;
	}

	@Override
	public void close() {
		dialog.dismiss();
	}

}
