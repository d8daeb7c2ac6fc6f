package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A panel laid out in a screen's layout that stacks its children vertically in its centre, used
 * as an in-page dialog.
 */
public class CenterDialog extends LinearLayout {

    public CenterDialog(Context context) {
        this(context, null);
    }

    public CenterDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }
}
