// Replacement for the app's bundled pull-to-refresh views (com.pulltorefresh):
// PullToRefreshExpandableSlideListView, an ExpandableListView (the field listView) that can be pulled to
// refresh.
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableSlideListView extends PullToRefreshBase<ExpandableListView> {

    public final ExpandableListView listView;

    public PullToRefreshExpandableSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = getRefreshableView();
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context) {
        return new ExpandableListView(context);
    }
}
