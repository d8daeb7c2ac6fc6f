/*
 * Overlay for a recording dialog that shows a message, an elapsed-time readout and a container for
 * a volume meter view, with use and discard buttons. showOverlay centers the given meter view in
 * the container and hands the overlay to L.dialog.overlayContent. closeOverlay calls
 * L.dialog.closeDialog and empties the container. A button click passes the user's choice to the
 * DefaultRecordDialog held in dialog.
 */
package com.prilevex.operations;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilevex.AppContext;
import com.prilevex.R;
import com.prilevex.impl.DefaultRecordDialog;
import com.prilevex.lib.L;
import com.prilevex.tools.ViewExtensions;

public class RecordDialogOverlay extends FrameLayout implements View.OnClickListener {
	private TextView messageTextView;
	private TextView tickTextView;
	private FrameLayout volumnMeterContainer;
	/**
	 * Set by the owner before a button can be pressed, since onClick calls close on it; it is
	 * cleared after each click.
	 */
	public DefaultRecordDialog dialog;
	public RecordDialogOverlay(Context context) {
		super(context);
		initialize();
	}
	private void initialize() {
		ViewExtensions.loadLayout(this, R.layout.record_dialog_overlay);
		messageTextView = (TextView) findViewById(R.id.messageTextView);
		tickTextView = (TextView) findViewById(R.id.tickTextView);
		volumnMeterContainer = (FrameLayout) findViewById(R.id.volumnMeterContainer);
		findViewById(R.id.useButton).setOnClickListener(this);
		findViewById(R.id.discardButton).setOnClickListener(this);
	}
	public void showOverlay(View view) {
		// The meter view gets a fixed 200 by 200 size.
		FrameLayout.LayoutParams lpContainer = new FrameLayout.LayoutParams(200, 200);
		lpContainer.gravity = Gravity.CENTER;
		volumnMeterContainer.addView(view, lpContainer);
		L.dialog.overlayContent(this, -1, 400, 80, null);
	}
	public void closeOverlay() {
		L.dialog.closeDialog();
		// Emptying the container lets the next showOverlay add a fresh meter view.
		volumnMeterContainer.removeAllViews();
	}
	public void setTimeInMilliseconds(int milliseconds) {
		// Integer division drops the sub-second part: 125000 ms gives 125 s, minutes
		// floor(125/60)=2, seconds 125-120=5, shown as "02:05".
		int seconds = milliseconds / 1000;
		int minutes = (int) Math.floor(seconds / 60.0F);
		seconds -= (minutes * 60);
		tickTextView.setText(String.format("%02d:%02d", minutes, seconds));
	}
	public void setTimeExpired() {
		messageTextView.setText(AppContext.getString(R.string.recordingTimeExpired));
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.useButton) {
			dialog.close(true);
		} else {
			dialog.close(false);
		}
		this.dialog = null;
	}
}
