/*
 * Stacks a row's content view over a horizontal strip of TextView buttons built from a SwipeMenu,
 * with the strip pinned to the end edge. Opening and closing only move the content view's
 * translationX between 0 and minus the total button width. SwipeMenuListView drives swipe and
 * settle from touch events, and sets position, listener and swipe permission each time the row is
 * bound. A button click goes to the listener with the row position and button index, and the menu
 * closes unless the listener returns true.
 */
package com.telravo.widget.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a SwipeMenuListView: the adapter's view over its menu buttons; the view slides left to
 * show them.
 */
public class SwipeMenuLayout extends FrameLayout {

	private View contentView;
	private final LinearLayout menuView;
	private final SwipeMenu menu;
	private int menuWidth;
	private int position;
	private boolean swipEnable = true;
	private SwipeMenuListView.OnMenuItemClickListener listener;

	public SwipeMenuLayout(View contentView, SwipeMenu menu) {
		super(menu.getContext());
		this.menu = menu;
		menuView = new LinearLayout(getContext());
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.getTitle());
			button.setTextColor(item.getTitleColor());
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			button.setBackground(item.getBackground());
			final int index = i;
			button.setOnClickListener(v -> {
				// index is copied on each pass so each button reports its own index; with no
				// listener, a click only closes the menu.
				if (listener == null || !listener.onMenuItemClick(position, this.menu, index)) {
					smoothCloseMenu();
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			menuWidth += item.getWidth();
		}
		// Added before the content view, so the content is drawn on top and hides the buttons
		// until it slides.
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
		setContentView(contentView);
	}

	public View getContentView() {
		return contentView;
	}

	void setContentView(View view) {
		if (contentView == view) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The buttons take the height of the row.
		menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	void setPosition(int position) {
		this.position = position;
	}

	void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	boolean isSwipEnable() {
		// A menu with no buttons, or only zero-width ones, cannot be swiped.
		return swipEnable && menuWidth > 0;
	}

	void setSwipEnable(boolean swipEnable) {
		this.swipEnable = swipEnable;
	}

	public boolean isOpen() {
		return contentView.getTranslationX() < 0;
	}

	/**
	 * Follows a finger that moved dx pixels (negative: to the left) from where the swipe began.
	 */
	void swipe(float dx, boolean wasOpen) {
		// Example: a 300 px menu that was open and a finger 100 px to the right give -300 + 100 =
		// -200; the clamp keeps any result between -300 and 0.
		float x = (wasOpen ? -menuWidth : 0) + dx;
		contentView.setTranslationX(Math.max(-menuWidth, Math.min(0, x)));
	}

	/**
	 * Opens the menu when more than half of it shows, else closes it.
	 */
	void settle() {
		if (contentView.getTranslationX() < -menuWidth / 2f) {
			smoothOpenMenu();
		} else {
			smoothCloseMenu();
		}
	}

	public void smoothOpenMenu() {
		contentView.animate().translationX(-menuWidth).setDuration(200).start();
	}

	public void smoothCloseMenu() {
		contentView.animate().translationX(0).setDuration(200).start();
	}

	void closeMenu() {
		contentView.animate().cancel();
		contentView.setTranslationX(0);
	}
}
