package com.prilevex.controls;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilevex.R;
import com.prilevex.tools.ViewExtensions;

/**
 * A full-screen overlay with a message and a spinning progress bar, laid over an activity's content
 * while it waits. It takes all touches, so the content below cannot be used.
 */
public class WaitBox extends FrameLayout {
	private TextView messageTextView;
	private ProgressBar progressBar;

	public WaitBox(Activity activity) {
		super(activity);
		ViewExtensions.loadLayout(this, R.layout.wait_box);
		messageTextView = (TextView) findViewById(R.id.messageTextView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		setClickable(true);
		setIsTransparent(false);
	}

	public void setMessage(String message) {
		messageTextView.setText(message);
	}

	/**
	 * A transparent box leaves the content visible; otherwise it is covered in white.
	 */
	public void setIsTransparent(boolean isTransparent) {
		setBackgroundColor(isTransparent ? Color.TRANSPARENT : Color.WHITE);
	}

	public void startAnimation() {
		progressBar.setVisibility(VISIBLE);
	}

	public void stopAnimation() {
		progressBar.setVisibility(GONE);
	}
}
