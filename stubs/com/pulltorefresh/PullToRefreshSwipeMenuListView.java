// Replacement for the app's bundled pull-to-refresh views (com.pulltorefresh):
// PullToRefreshSwipeMenuListView, the app's SwipeMenuListView that can be pulled to refresh.
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telravo.widget.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<SwipeMenuListView> {

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context) {
        return new SwipeMenuListView(context);
    }

    /** The list shows emptyView in its place while it has no rows. */
    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }
}
