/*
 * Builds a popup row of text actions on demand. init makes a long press on the anchor call show,
 * which lays the items side by side in a dark rounded bar, puts the optional indicator under it,
 * measures the whole and places it centered above the anchor. Each show creates a new PopupWindow
 * and keeps it in a field, so an item's click handler can dismiss it and then pass the listener
 * the anchor, the item text and its index.
 */
package com.telravo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The dark row of actions (copy, revoke, forward, …) that a long press on a message bubble shows
 * above it, with a small arrow pointing at the bubble.
 */
public class BACopyPopupList {

	public interface OnPopupListClickListener {
		void onPopupListClick(View contextView, String item, int position);
	}

	private Context context;
	private View anchor;
	private List<String> items;
	private OnPopupListClickListener listener;
	private View indicatorView;
	private PopupWindow popupWindow;

	/**
	 * A long press on anchor shows the items; tapping one closes the row and tells the listener.
	 */
	public void init(Context context, View anchor, List<String> items, OnPopupListClickListener listener) {
		this.context = context;
		this.anchor = anchor;
		this.items = items;
		this.listener = listener;
		// Returning true consumes the long press, so a click listener on the anchor does not also
		// fire on release.
		anchor.setOnLongClickListener(v -> {
			show();
			return true;
		});
	}

	public void setIndicatorView(View indicatorView) {
		this.indicatorView = indicatorView;
	}

	public int dp2px(int dp) {
		// Rounds to the nearest pixel: 4 dp at density 2.75 is 11.0 + 0.5, cast to 11. It uses the
		// system display metrics, not those of the context.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A triangle pointing down, of the given size in pixels.
	 */
	public View getDefaultIndicatorView(final int width, final int height, final int color) {
		View view = new View(context) {
			private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			@Override
			protected void onDraw(Canvas canvas) {
				Path path = new Path();
				path.moveTo(0, 0);
				path.lineTo(width, 0);
				// The apex sits at the bottom middle, so placed under the row the triangle points
				// down at the anchor.
				path.lineTo(width / 2f, height);
				path.close();
				paint.setColor(color);
				canvas.drawPath(path, paint);
			}
		};
		view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		return view;
	}

	public void show() {
		if (items == null || items.isEmpty()) {
			return;
		}
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout row = new LinearLayout(context);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.rgb(75, 75, 75));
		background.setCornerRadius(dp2px(4));
		row.setBackground(background);
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			TextView item = new TextView(context);
			item.setText(items.get(i));
			item.setTextColor(Color.WHITE);
			item.setTextSize(14);
			item.setPadding(dp2px(10), dp2px(8), dp2px(10), dp2px(8));
			item.setOnClickListener(v -> {
				popupWindow.dismiss();
				if (listener != null) {
					listener.onPopupListClick(anchor, items.get(position), position);
				}
			});
			row.addView(item);
		}
		column.addView(row);
		if (indicatorView != null) {
			// A view can have only one parent. On a second show the indicator is still in the
			// previous column, and addView would throw without this removal.
			if (indicatorView.getParent() instanceof ViewGroup) {
				((ViewGroup) indicatorView.getParent()).removeView(indicatorView);
			}
			column.addView(indicatorView);
		}
		popupWindow = new PopupWindow(column, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		column.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Centers over the anchor: an anchor at x 100 and 200 px wide with a 120 px column gives
		// 100 + 100 − 60 = 140. y puts the column's bottom edge on the anchor's top.
		int x = location[0] + anchor.getWidth() / 2 - column.getMeasuredWidth() / 2;
		int y = location[1] - column.getMeasuredHeight();
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
	}
}
