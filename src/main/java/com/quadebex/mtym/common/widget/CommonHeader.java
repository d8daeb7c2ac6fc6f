package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The pull-to-refresh header of the app's lists: ultra-ptr's classic header (arrow, "pull down" /
 * "release" / "refreshing" text and last update time).
 */
public class CommonHeader extends PtrClassicDefaultHeader {

    public CommonHeader(Context context) {
        super(context);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
