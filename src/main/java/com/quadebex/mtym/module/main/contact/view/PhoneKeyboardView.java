/*
 * Builds a 4-by-3 dial pad from plain TextViews inside nested horizontal LinearLayouts, with equal
 * weights so rows and keys share the space evenly. Each key click passes the view and its label to
 * the registered listener, then gives a short vibration.
 */
package com.quadebex.mtym.module.main.contact.view;

import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.UnitUtils;

/**
 * 数字键盘
 */
public class PhoneKeyboardView extends LinearLayout {

    private OnKeyClickListener mOnKeyClickListener;
    /**
     * Keys are laid out row by row, three per row, so the array order is the on-screen order.
     */
    public static final String[] KEYBOARD_ARRAY = {"1", "2", "3", "4", "5", "6",
            "7", "8", "9", "*", "0", "#"};

    public PhoneKeyboardView(Context context) {
        super(context);
        init();
    }

    public PhoneKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Vibrator mVibrator;

    private void init() {

        initView();
        // Held for vibrate(); it is fetched right after initView, before any click can arrive.
        mVibrator = (Vibrator) getContext().getSystemService(Context
                .VIBRATOR_SERVICE);

    }

    private void initView() {
        setOrientation(VERTICAL);
        // 12 keys give 4 rows; index = i * 3 + j, so the third row's middle key (i = 2, j = 1) is
        // index 7, "8".
        int rows = KEYBOARD_ARRAY.length / 3;
        for (int i = 0; i < rows; i++) {
            LinearLayout horizontalLayout = new LinearLayout(getContext());
            horizontalLayout.setOrientation(HORIZONTAL);

            LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, 0);
            // The 1-pixel top margin on each row and the left margin on every key but the first
            // leave thin gaps between keys.
            horizontalParams.topMargin = 1;
            horizontalParams.weight = 1;
            horizontalLayout.setLayoutParams(horizontalParams);
            for (int j = 0; j < 3; j++) {
                int index = i * 3 + j;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                if (j != 0) {
                    params.leftMargin = 1;
                }
                TextView button = getButton(KEYBOARD_ARRAY[index]);
                button.setLayoutParams(params);
                horizontalLayout.addView(button);
            }
            addView(horizontalLayout);
        }

        //增加底部分割线
        View line = new View(getContext());
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        addView(line);
    }

    private TextView getButton(final String s) {
        TextView button = new TextView(getContext());
        button.setTextColor(0xff333333);
        // The asterisk gets larger text and 4 dp of top padding, unlike the other keys.
        if ("*".equals(s)) {
            button.setTextSize(40);
            button.setPadding(0, UnitUtils.dip2px(getContext(), 4), 0, 0);
        } else {
            button.setTextSize(28);
        }
        button.setGravity(Gravity.CENTER);
        button.setText(s);
        // The listener is read at click time, so it may be set after the keys are built; the
        // vibration runs even with no listener.
        button.setOnClickListener(v -> {
            if (mOnKeyClickListener != null) {
                mOnKeyClickListener.onClick(v, s);
            }
            vibrate();
        });
        button.setBackgroundResource(R.drawable.contact_phone_keyboard_btn_bg);
        return button;
    }

    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        mOnKeyClickListener = onKeyClickListener;
    }

    /**
     * 震动
     */
    public void vibrate() {
        // Pattern of a 0 ms delay then 10 ms on; repeat index -1 plays it once.
        mVibrator.vibrate(new long[]{0, 10}, -1);
    }

    public interface OnKeyClickListener {
        /**
         * 点击事件
         *
         * @param key 点击的按钮
         */
        void onClick(View view, String key);
    }
}
