/*
 * Wraps a horizontal progress dialog with a range of 0 to 100 for downloads. Progress is added in
 * steps, and dismissal runs 200 ms later on the Handler of the thread that built it.
 */
package com.telravo.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.quadebex.mtym.R;

public class BADownloadDialog {

	private ProgressDialog dialog;
	private Handler handler;
	
	public BADownloadDialog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(context.getString(R.string.im_downloading_waiting));
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMax(100);
		handler = new Handler();
	}
	
	/**
	 * Adds to the current value rather than setting it, so callers pass the change since the last
	 * call; e.g. 30 then 20 shows 50.
	 */
	public void setPercent(int percent) {
		dialog.incrementProgressBy(percent);
	}
	
	public void show() {
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void dismiss() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 200);
	}
}
