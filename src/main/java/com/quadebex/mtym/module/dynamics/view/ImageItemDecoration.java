package com.quadebex.mtym.module.dynamics.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds space pixels after every image of a horizontal row but the last.
 */
public class ImageItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public ImageItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.right = position < state.getItemCount() - 1 ? space : 0;
    }
}
