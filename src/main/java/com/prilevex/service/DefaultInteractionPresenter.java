/*
 * Maps each presenter call onto the app's dialog and UI helpers. A question becomes a content
 * dialog whose confirm and cancel actions are forwarded to the InquireResult, and messages become
 * a transparent wait box, an error dialog or a toast.
 */
package com.prilevex.service;

import android.text.TextUtils;

import com.prilevex.dialog.ContentDialogListener;
import com.prilevex.lib.L;
import com.prilevex.lib.UI;

/**
 * Default presenter implementation that just uses {@link L#dialog} and {@link UI} 
 *
 */
public class DefaultInteractionPresenter implements IInteractionPresenter {

	@Override
	public void inquire(String question, final InquireResult inquireResult) {

		L.dialog.popupContent("", question, 3, new ContentDialogListener() {

			@Override
			public void onConfirmed() {
				inquireResult.confirm();
			}

			@Override
			public void onCancelled() {
				inquireResult.cancel();
			}

		});
	}

	@Override
	public void showMessage(String message) {
	  UI.showTransparentWaitBox(message);
	}

	@Override
	public void removeMessage() {
	  UI.removeWaitBox();
	}

	@Override
	public void showErrorMessage(String message) {
		L.dialog.showMessage(message);
	}

	@Override
	public void showToastMessage(String message) {
		// Null or empty text shows no toast at all.
		if(TextUtils.isEmpty(message)) return;
		UI.showToast(message);
	}
}
