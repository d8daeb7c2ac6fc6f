/*
 * Builds and shows an AlertDialog for the dialog queue. Its content is a View, a message string,
 * or any other object wrapped in a ContentPresenter. A positive click marks the dialog confirmed;
 * on dismissal the listener hears onConfirmed or onCancelled, and DialogQueue is told to remove
 * the dialog so the next queued one can show.
 */
package com.prilevex.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.prilevex.AppContext;
import com.prilevex.ContentPresenter;

class ContentDialog implements IDialog {
	private boolean isShown;
	private AlertDialog dialog;

	private String title;
	private Object content;
	private ContentDialogListener listener;
	private String positiveButtonText;
	private String negativeButtonText;

	private boolean isConfirmed;

	public void setContent(Object content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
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
	
	private void createAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AppContext.getContext());
		if(content instanceof View)
			builder.setView((View) content);
			else if(content instanceof String)
				builder.setMessage((String) content);
		else {
			ContentPresenter contentPresenter = new ContentPresenter(AppContext.getContext());
			contentPresenter.setContent(content);
			builder.setView(contentPresenter);
		}
		if (positiveButtonText != null) {
			builder.setPositiveButton(positiveButtonText,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							isConfirmed = true;
						}
					});
		}
		// The negative button has no listener and only dismisses, which reports onCancelled
		// because isConfirmed stays false.
		if (negativeButtonText != null)
			builder.setNegativeButton(negativeButtonText, null);
		
		dialog = builder.create();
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
	}

	@Override
	public boolean isShown() {
		return isShown;
	}

	@Override
	public void show() {
		// The flag is reset and the dialog rebuilt on each show, so a dialog shown again starts
		// unconfirmed with its current settings.
		isConfirmed = false;
		createAlertDialog();
		dialog.show();
		isShown = true;
	}

	/**
	 * Only valid after show, which creates the dialog; dismissing runs the listener and the queue
	 * removal.
	 */
	@Override
	public void close() {
		dialog.dismiss();
	}
}
