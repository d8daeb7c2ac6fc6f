// Replacement for the Fragmentation library (me.yokeyword:fragmentation-swipeback): SwipeBackFragment, a
// SupportFragment that is popped by dragging its view from the left edge.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragment extends SupportFragment {

    private SwipeBackLayout mSwipeBackLayout;

    /** Wraps the fragment's view in a SwipeBackLayout; onCreateView returns what this returns. */
    protected View attachToSwipeBack(View view) {
        mSwipeBackLayout = new SwipeBackLayout(getContext());
        mSwipeBackLayout.attachToFragment(this, view);
        return mSwipeBackLayout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }
}
