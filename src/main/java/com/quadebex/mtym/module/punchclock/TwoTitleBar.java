/*
 * A two-tab title bar: it inflates its layout, wires the two middle labels as tabs, and offers an
 * optional image-or-text slot at each end. Tapping a tab first reports the tap to the
 * TwoTitleBarListener and then moves the selection highlight through adjustBarEffection. The
 * constructor and setAllViews also call adjustBarEffection, so the bar starts with the left tab
 * selected. At each end the image view and text view share one slot: showing one hides the other,
 * while clearing one hides only that one.
 */
package com.quadebex.mtym.module.punchclock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevex.tools.ViewExtensions;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.punchclock.listener.TwoTitleBarListener;

public class TwoTitleBar extends LinearLayout implements View.OnClickListener {

    private ImageView LeftImageView;
    private ImageView RightImageView;
    private TextView LeftTextView;
    private TextView MidLeftTextView;
    private TextView MidRightTextView;
    private TextView RightTextView;

    /**
     * Set through setListener; onClick calls it without a null check, so it must be set before
     * either middle tab can be tapped.
     */
    private TwoTitleBarListener listener;

    public TwoTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * Runs once from the constructor; the layout must be loaded before the findViewById calls, or
     * they find nothing and later calls on these fields fail.
     */
    private void init() {
        ViewExtensions.loadLayout(this, R.layout.twotitle_actionbar);
        LeftImageView=(ImageView)findViewById(R.id.LeftImageView);
        RightImageView=(ImageView)findViewById(R.id.RightImageView);
        LeftTextView=(TextView)findViewById(R.id.LeftTextView);
        RightTextView=(TextView)findViewById(R.id.RightTextView);
        MidLeftTextView=(TextView)findViewById(R.id.MidLeftTextView);
        MidLeftTextView.setOnClickListener(this);
        MidRightTextView=(TextView)findViewById(R.id.MidRightTextView);
        MidRightTextView.setOnClickListener(this);
        // The selector backgrounds follow the selected state that adjustBarEffection sets on each
        // tab.
        MidLeftTextView.setBackgroundResource(R.drawable.twotitlebar_midleft_selector);
        MidRightTextView.setBackgroundResource(R.drawable.twotitlebar_midright_selector);
        adjustBarEffection(true,false);
    }
    public void setListener(TwoTitleBarListener twoTitleBarListener){
        this.listener=twoTitleBarListener;
    }


    /**
     * A resId of 0 hides only the image; if an earlier image call hid the text, it stays hidden
     * until setLeftText shows it again.
     */
    public void setLeftImage(int resId) {
        if (resId == 0) {
            LeftImageView.setVisibility(View.GONE);
        } else {
            LeftImageView.setBackgroundResource(resId);
            LeftImageView.setVisibility(View.VISIBLE);
            LeftTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides only the text view and leaves the image view as it was.
     */
    public void setLeftText(String text) {
        if (TextUtils.isEmpty(text)) {
            LeftTextView.setVisibility(View.GONE);
        } else {
            LeftTextView.setText(text);
            LeftImageView.setVisibility(View.GONE);
            LeftTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rules as setLeftImage, applied to the right slot.
     */
    public void setRightImage(int resId) {
        if (resId == 0) {
            RightImageView.setVisibility(View.GONE);
        } else {
            RightImageView.setBackgroundResource(resId);
            RightImageView.setVisibility(View.VISIBLE);
            RightTextView.setVisibility(View.GONE);
        }
    }

    public void setRigthText(String text) {
        if (TextUtils.isEmpty(text)) {
            RightTextView.setVisibility(View.GONE);
        } else {
            RightTextView.setText(text);
            RightImageView.setVisibility(View.GONE);
            RightTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes only the labels; the selection highlight stays on whichever tab had it.
     */
    public void setTitle(String leftText,String rightText){
        MidLeftTextView.setText(leftText);
        MidRightTextView.setText(rightText);
    }
    @Override
    public void onClick(View v) {
        // The listener is told before the highlight moves, so during the callback the previously
        // chosen tab still reports itself as selected.
        switch (v.getId()){
            case R.id.MidLeftTextView:
                listener.LeftTitleTextClicked(v);
                adjustBarEffection(true,false);
                break;
            case R.id.MidRightTextView:
                listener.RightTitleTextClicked(v);
                adjustBarEffection(false,true);
                break;
        }
    }
    /**
     * The selected tab gets default_text and the other gets white. With (true, true) both blocks
     * run and the second wins, styling the right tab as selected. With (false, false) neither
     * block runs and the text colors stay as they were.
     */
    public void adjustBarEffection(boolean ifLeft,boolean ifRight) {
        MidLeftTextView.setSelected(ifLeft);
        MidRightTextView.setSelected(ifRight);
        if (MidLeftTextView.isSelected()) {
            MidLeftTextView.setTextColor(getContext().getResources().getColor(R.color.default_text));
            MidRightTextView.setTextColor(getContext().getResources().getColor(R.color.white));
        }
        if (MidRightTextView.isSelected()) {
            MidLeftTextView.setTextColor(getContext().getResources().getColor(R.color.white));
            MidRightTextView.setTextColor(getContext().getResources().getColor(R.color.default_text));
        }
    }

    /**
     * Resets the bar to its starting look, with new labels and the left tab selected, without
     * notifying the listener.
     */
    public void setAllViews(String leftText, String rightText) {
        setTitle(leftText,rightText);
        adjustBarEffection(true,false);
    }
}
