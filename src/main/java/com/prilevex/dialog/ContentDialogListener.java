package com.prilevex.dialog;

/**
 * Hears how a content dialog was closed.
 */
public interface ContentDialogListener {
	void onConfirmed();

	void onCancelled();
}
