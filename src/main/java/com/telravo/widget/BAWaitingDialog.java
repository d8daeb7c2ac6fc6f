/*
 * Wraps a ProgressDialog as an indeterminate spinner that the back key can cancel but a touch
 * outside cannot; setTip sets its message text.
 */
package com.telravo.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning wait dialog with an optional tip text.
 */
public class BAWaitingDialog {

	private ProgressDialog dialog;

	public BAWaitingDialog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void setTip(String tip) {
		dialog.setMessage(tip);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
