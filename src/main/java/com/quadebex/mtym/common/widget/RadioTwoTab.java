/*
 * Two-tab header that wraps a RadioGroup from view_radio_two_tab and tracks the selected button.
 * It passes every check change on to an optional outside listener.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.quadebex.mtym.R;

public class RadioTwoTab extends RelativeLayout {

    private RadioGroup mRadioTitle;
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;
    private RadioButton mThisSelectButton;

    public RadioTwoTab(Context context) {
        super(context);
        init();
    }

    public RadioTwoTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioTwoTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_radio_two_tab, this);
        mRadioTitle = (RadioGroup) findViewById(R.id.radio_group);
        // Runs on each check change: it resizes the old button, then the new one (setTextSize uses
        // sp), and calls the outside listener only after mThisSelectButton points to the new
        // button.
        mRadioTitle.setOnCheckedChangeListener((group, checkedId) -> {
                mThisSelectButton.setTextSize(16);
                mThisSelectButton = (RadioButton) group.findViewById(checkedId);
                mThisSelectButton.setTextSize(16);
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(group, checkedId);
                }
        });
        // Set after the listener is attached, but the listener only fires on later changes, so the
        // left button is the first "previous" selection.
        mThisSelectButton = (RadioButton) findViewById(R.id.view_radio_two_title_left);
    }

    /**
     * RadioGroup.check fires the change listener only when the id differs from the one already
     * checked.
     */
    public void check(@IdRes int id){
        mRadioTitle.check(id);
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener){
        mOnCheckedChangeListener = listener;
    }

}
