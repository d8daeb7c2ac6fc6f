package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that never scrolls itself, for lists inside a scrolling parent.
 */
public class NoScrollLineayoutManager extends LinearLayoutManager {

    public NoScrollLineayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
