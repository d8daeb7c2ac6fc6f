/*
 * Builds a centered dialog menu entirely in code: the constructor lays out a vertical LinearLayout
 * with a hidden title row followed by one row per item, wraps it in a 260 dp wide Dialog, and
 * makes each row's click forward its index to the listener. Items are fixed at construction; only
 * the title and listener change later, and show, isShowing and dismiss pass straight to the
 * dialog.
 */
package com.quadebex.mtym.module.annotation.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A small menu in the middle of the screen: an optional title over one row per entry. Tapping a
 * row tells the listener its position in the list; the caller decides whether to close the menu.
 */
public class CenterPopupMenu {
    private final Activity mActivity;
    private final Dialog mDialog;
    private final TextView mTitle;
    private OnMenuItemClickListener mListener;

    public CenterPopupMenu(Activity activity, List<String> items) {
        mActivity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The title is added first, so it is child 0 and entry rows start at child 1; the reported
        // position is the list index, not the child index.
        mTitle = row("");
        mTitle.setTextColor(Color.parseColor("#999999"));
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);
        for (int i = 0; i < items.size(); i++) {
            // A final copy per row, since the lambda cannot capture the changing loop variable i.
            final int position = i;
            TextView row = row(items.get(i));
            row.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            });
            root.addView(row);
        }
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root, new ViewGroup.LayoutParams(dp(260), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Tapping outside the menu closes it without calling the listener.
        mDialog.setCanceledOnTouchOutside(true);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    private TextView row(String text) {
        TextView row = new TextView(mActivity);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.parseColor("#333333"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // One pixel, not dp: the gap lets the #EEEEEE root background show as a thin divider
        // between white rows.
        params.bottomMargin = 1;
        row.setLayoutParams(params);
        return row;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(50) = 137.5 + 0.5 = 138 and dp(260) =
        // 715.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The anchor is not used for placement: the menu always opens in the middle of the screen.
     */
    public void show(View anchor) {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View view, int position);
    }
}
