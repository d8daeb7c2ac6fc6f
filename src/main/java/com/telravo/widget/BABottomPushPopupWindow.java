package com.telravo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quadebex.mtym.R;

/**
 * A menu that slides up from the bottom of the screen; the caller fills the layout it gets from
 * initView.
 */
public class BABottomPushPopupWindow extends PopupWindow {

	private final Context context;

	public BABottomPushPopupWindow(Context context) {
		super(context);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.Animations_BottomPush);
	}

	/**
	 * Inflates the menu's layout and returns it.
	 */
	public View initView(int layoutRes) {
		View view = LayoutInflater.from(context).inflate(layoutRes, null);
		setContentView(view);
		return view;
	}

	public void show(Activity activity) {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
