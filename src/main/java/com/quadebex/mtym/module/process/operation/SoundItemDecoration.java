/*
 * Adds a fixed gap below every item in a RecyclerView. The other sides keep whatever offsets the
 * base ItemDecoration gives them.
 */
package com.quadebex.mtym.module.process.operation;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SoundItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SoundItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The space is applied in pixels, as passed to the constructor.
        outRect.bottom = space;
    }

}
