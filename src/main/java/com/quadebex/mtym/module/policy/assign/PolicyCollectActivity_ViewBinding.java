/*
 * Binds the views in PolicyCollectActivity's layout to its annotated fields and forwards clicks on
 * the search bar to searchClick. The constructor looks up each required view and assigns it.
 * unbind clears those fields and the click listener, and it may be called only once.
 */
package com.quadebex.mtym.module.policy.assign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 我的收藏
 */

public class PolicyCollectActivity_ViewBinding implements Unbinder {
    private PolicyCollectActivity target;

    private View searchBarLayoutView;

    @UiThread
    public PolicyCollectActivity_ViewBinding(PolicyCollectActivity target) {
        // This uses the window's decor view as the lookup root, so the activity's content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PolicyCollectActivity_ViewBinding(final PolicyCollectActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type.
        // The quoted field description goes into that error message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'"
                , PtrClassicFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",RecyclerView.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
        target.mNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data,"field 'mNotData'", LinearLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar,"field 'mTitleBar'", TitleBar.class);

        searchBarLayoutView  = Utils.findRequiredView(source, R.id.search_bar_layout, "method 'searchClick'");
        // The debouncing listener drops rapid repeat clicks, so a double tap opens the search
        // screen only once.
        searchBarLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PolicyCollectActivity target = this.target;
        // A second unbind fails here, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mProgressDialog = null;
        target.mNotData = null;
        target.mTitleBar = null;
        // Removing the listener drops the anonymous listener's hold on the activity, which it
        // captured as target.
        searchBarLayoutView.setOnClickListener(null);
        searchBarLayoutView = null;
    }
}
