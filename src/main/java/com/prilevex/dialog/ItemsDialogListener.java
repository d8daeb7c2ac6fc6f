package com.prilevex.dialog;

/**
 * Hears which item of an items dialog or dropdown menu was picked.
 */
public interface ItemsDialogListener {
	void onItemSelected(Object item);

	/** The dialog was closed without picking an item. */
	void onNothingSelected();
}
