/*
 * Shows a bottom sheet: a Dialog whose content is a vertical stack of an item column filled by
 * addItem, then a separate cancel row. The rows are white on a light grey root, and the 1 px gap
 * under each row lets the grey show through as a divider. The constructor builds the whole sheet
 * once. A tap on an item dismisses the sheet before calling the listener.
 */
package com.quadebex.mtym.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

/**
 * A menu of text items that slides up from the bottom of the screen, with a cancel row below.
 * Tapping an item closes the menu and tells the listener the item's id.
 */
public class BottomPopupMenu {
    private final Context mContext;
    private final Dialog mDialog;
    private final LinearLayout mItems;
    private MenuClickListener mMenuClickListener;

    public BottomPopupMenu(Context context) {
        mContext = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        root.addView(mItems);
        // The cancel row sits outside mItems, so items added later always appear above it, with an
        // 8 dp gap between.
        TextView cancel = row("取消");
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(8);
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);

        mDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        mDialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Tapping the area outside the sheet closes it too.
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            // Zero decor padding and a match-parent width make the sheet span the full screen
            // width, and bottom gravity pins it to the lower edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.main_menu_animstyle);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView row(String text) {
        TextView row = new TextView(mContext);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.parseColor("#333333"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // One pixel, not dp, so each divider is 1 px on every screen.
        params.bottomMargin = 1;
        row.setLayoutParams(params);
        return row;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5, cut to 138.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void addItem(int itemId, String title) {
        TextView row = row(title);
        row.setOnClickListener(v -> {
            // The sheet is dismissed before the listener runs, so a listener that shows this menu
            // again is not undone.
            dismiss();
            if (mMenuClickListener != null) {
                mMenuClickListener.onMenuItemClick(v, itemId);
            }
        });
        // Rows appear in the order they are added.
        mItems.addView(row);
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        mMenuClickListener = listener;
    }

    public void showMenu() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface MenuClickListener {
        void onMenuItemClick(View view, int id);
    }
}
