/*
 * Connects MyApplyFragment to its inflated layout. The constructor looks up the list, the empty
 * image and the progress dialog by id, writes them into the fragment's fields, and wires the
 * search bar's clicks to showSearch. unbind reverses all of this and may run only once, because
 * the cleared target makes a second call throw.
 */
package com.quadebex.mtym.module.approval.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pulltorefresh.PullToRefreshListView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class MyApplyFragment_ViewBinding implements Unbinder {
    private MyApplyFragment target;

    private View searchBarLayout;

    @UiThread
    public MyApplyFragment_ViewBinding(final MyApplyFragment target, View view) {
        this.target = target;

        // findRequiredViewAsType fails at once if the id is absent or the view has another type;
        // the quoted text names the field in that error.
        target.mPullListView = Utils.findRequiredViewAsType(view, R.id.pull_to_refresh_list, "field 'mPullListView'", PullToRefreshListView.class);
        target.mIvEmpty = Utils.findRequiredViewAsType(view, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(view, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);

        searchBarLayout = Utils.findRequiredView(view, R.id.search_bar_layout, "method 'showSearch'");
        searchBarLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyApplyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's null checks on these fields rely on them being nulled here once the view
        // is gone.
        target.mPullListView = null;
        target.mIvEmpty = null;
        target.mProgressDialog = null;

        searchBarLayout.setOnClickListener(null);
        searchBarLayout = null;
    }
}
