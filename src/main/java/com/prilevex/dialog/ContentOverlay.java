/*
 * Shows any content as a full-screen overlay. A View is used directly and anything else is wrapped
 * in a ContentPresenter, then placed with the set width, height and gravity on a translucent black
 * backdrop. Dismissal always reports onCancelled and removes the overlay from DialogQueue.
 */
package com.prilevex.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.prilevex.AppContext;
import com.prilevex.ContentPresenter;

class ContentOverlay implements IDialog {
	private boolean isShown;
	private Dialog dialog;

	/**
	 * Both sizes default to WRAP_CONTENT until the factory sets them.
	 */
	private int contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int gravity;
	private Object content;
	private ContentDialogListener listener;

	public void setContentWidth(int contentWidth) {
		this.contentWidth = contentWidth;
	}

	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setListener(ContentDialogListener listener) {
		this.listener = listener;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	private void createDialog() {
		dialog = new Dialog(AppContext.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view;
		if (content instanceof View)
			view = (View) content;
		else {
			ContentPresenter contentPresenter = new ContentPresenter(
					AppContext.getContext());
			view = contentPresenter;
			contentPresenter.setContent(content);
		}

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancelled();
					// The listener is dropped after reporting, so a later show of the same
					// instance is dismissed without notifying anyone.
					listener = null;
				}
				DialogQueue.getInstance().removeDialog();
			}
		});
		// full-screen translucent backdrop holding the content
		FrameLayout bg = new FrameLayout(AppContext.getContext());
		// Alpha 100 of 255 gives black at about 39% opacity.
		int barColor = Color.argb(100, 0, 0, 0);
		bg.setBackgroundColor(barColor);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				contentWidth, contentHeight);
		params.gravity = gravity;
		bg.addView(view, params);
		dialog.setContentView(bg);
		// The window fills the screen and gets a transparent background, so only the backdrop
		// tints it.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public boolean isShown() {
		return isShown;
	}

	@Override
	public void show() {
		createDialog();
		dialog.show();
		isShown = true;
	}

	@Override
	public void close() {
		dialog.dismiss();
	}

}
