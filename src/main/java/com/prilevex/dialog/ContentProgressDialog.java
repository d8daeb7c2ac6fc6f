/*
 * Shows an indeterminate ProgressDialog holding a View, a message string, or any other object
 * wrapped in a ContentPresenter, with optional positive and negative buttons. The stored button
 * code decides whether the back key and outside touches cancel it. On dismissal the listener hears
 * onConfirmed only after a positive click, and DialogQueue is told to remove the dialog so the
 * next one can show.
 */
package com.prilevex.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.prilevex.AppContext;
import com.prilevex.ContentPresenter;

class ContentProgressDialog implements IDialog {
	private boolean isShown;
	private ProgressDialog dialog;

	private String title;
	private Object content;
	private ContentDialogListener listener;
	private String positiveButtonText;
	private String negativeButtonText;
	/**
	 * One of the DialogFactory button codes, read only to decide whether the dialog can be
	 * cancelled.
	 */
	private int button;
	private boolean isConfirmed;

	public void setContent(Object content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setButton(int buttons) {
		this.button = buttons;
	}

	public void setListener(ContentDialogListener listener) {
		this.listener = listener;
	}

	public void setPositiveButtonText(String positiveButtonText) {
		this.positiveButtonText = positiveButtonText;
	}

	public void setNegativeButtonText(String negativeButtonText) {
		this.negativeButtonText = negativeButtonText;
	}

	private void createProgressDialog() {
		dialog = new ProgressDialog(AppContext.getContext());
		if (content instanceof View)
			dialog.setView((View) content);
		else if (content instanceof String)
			dialog.setMessage((String) content);
		else {
			ContentPresenter contentPresenter = new ContentPresenter(
					AppContext.getContext());
			contentPresenter.setContent(content);
			dialog.setView(contentPresenter);
		}
		if (positiveButtonText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					positiveButtonText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							isConfirmed = true;
						}
					});
		}
		// A negative click only dismisses, which is reported as onCancelled.
		if (negativeButtonText != null)
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					negativeButtonText, (DialogInterface.OnClickListener) null);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					if (isConfirmed)
						listener.onConfirmed();
					else
						listener.onCancelled();
				}
				DialogQueue.getInstance().removeDialog();
			}
		});
		if (title != null)
			dialog.setTitle(title);
		else
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only CANCEL and OK_CANCEL allow cancelling; with NONE, which has no buttons, only close
		// removes the dialog.
		boolean isCancelable = (button == DialogFactory.CANCEL
				|| button == DialogFactory.OK_CANCEL ? true : false);

		dialog.setCanceledOnTouchOutside(isCancelable);
		dialog.setCancelable(isCancelable);// 按返回键是否可以取消
		dialog.setIndeterminate(true);
	}

	@Override
	public boolean isShown() {
		return isShown;
	}

	@Override
	public void show() {
		// The flag is reset and the dialog rebuilt on each show, so a dialog shown again starts
		// unconfirmed.
		isConfirmed = false;
		createProgressDialog();
		dialog.show();
		isShown = true;
	}

	@Override
	public void close() {
		dialog.dismiss();
	}
}
