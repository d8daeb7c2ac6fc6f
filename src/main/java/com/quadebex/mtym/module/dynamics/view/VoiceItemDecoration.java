/*
 * Adds the same bottom gap below every RecyclerView item.
 */
package com.quadebex.mtym.module.dynamics.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

public class VoiceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public VoiceItemDecoration(int space) {
        this.space = space;
    }

    /**
     * This is the deprecated overload, which RecyclerView's default four-argument getItemOffsets
     * calls with the item position.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        outRect.bottom = space;
    }
}
