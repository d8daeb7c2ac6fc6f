package com.quadebex.mtym.module.report.view;

import android.content.Context;

/**
 * A line between the rows of a list, in the given orientation (1: vertical list).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
