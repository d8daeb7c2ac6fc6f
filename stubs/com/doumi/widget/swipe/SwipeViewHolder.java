// Stand-in for the com.doumi.widget.swipe swipe-row widget: a RecyclerView holder whose row holds
// a SwipeLayout (the item view itself or the first one inside it). position is set by
// SwipeItemManagerImpl.updateConvertView.
package com.doumi.widget.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class SwipeViewHolder extends RecyclerView.ViewHolder {
    public SwipeLayout swipeLayout;
    public int position;

    public SwipeViewHolder(View itemView) {
        super(itemView);
        swipeLayout = findSwipeLayout(itemView);
    }

    private static SwipeLayout findSwipeLayout(View view) {
        if (view instanceof SwipeLayout) return (SwipeLayout) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeLayout layout = findSwipeLayout(group.getChildAt(i));
                if (layout != null) return layout;
            }
        }
        return null;
    }
}
