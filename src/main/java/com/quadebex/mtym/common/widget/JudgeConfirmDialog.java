/*
 * Builds a fixed approval dialog in code, with a title, a question and two equal buttons for
 * sending back and approving. Each button only hands the dialog itself to the listener. The dialog
 * therefore stays open until the listener dismisses it, and with no listener the buttons do
 * nothing.
 */
package com.quadebex.mtym.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

/**
 * Asks for the decision on a report waiting for approval: "驳回" (send back) calls back, "同意"
 * (approve) calls stay. The listener dismisses the dialog.
 */
public class JudgeConfirmDialog extends Dialog {
    private OnClickListener mOnClickListener;

    public JudgeConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
        // The dp values below are multiplied by density and truncated: 48 dp at density 2.75 gives
        // 132 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("审批");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, (int) (20 * density), 0, (int) (8 * density));
        root.addView(title);
        TextView content = new TextView(context);
        content.setText("是否同意该日志？");
        content.setTextColor(Color.parseColor("#666666"));
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, 0, 0, (int) (20 * density));
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        TextView back = button(context, "驳回", Color.parseColor("#666666"));
        back.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                // Here this is the dialog, because a lambda does not open a new scope for this.
                mOnClickListener.back(this);
            }
        });
        TextView stay = button(context, "同意", Color.parseColor("#0090ff"));
        stay.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.stay(this);
            }
        });
        // Zero width and weight 1 give each button half of the row.
        buttons.addView(back, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        buttons.addView(stay, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        root.addView(buttons);
        // The dialog is 280 dp wide, and its height follows the content.
        setContentView(root, new LinearLayout.LayoutParams((int) (280 * density), LinearLayout.LayoutParams.WRAP_CONTENT));
        // Taps outside are ignored; the back key can still cancel, because setCancelable is not
        // changed here.
        setCanceledOnTouchOutside(false);
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Replaces any earlier listener; the buttons read the field at tap time, so it can be set
     * after the dialog is shown.
     */
    public void setmOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public interface OnClickListener {
        void back(Dialog dialog);

        void stay(Dialog dialog);
    }
}
