/*
 * Binds the three views the process list fragment uses and releases them again. The constructor
 * finds each view by id under the given root, casts it to the field's type and fails if the view
 * is absent. unbind clears the same three fields and may run only once.
 */
package com.quadebex.mtym.module.process.withme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SearchView;

public class ProcessWithMeFragment_ViewBinding implements Unbinder {
    private ProcessWithMeFragment target;

    @UiThread
    public ProcessWithMeFragment_ViewBinding(ProcessWithMeFragment target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProcessWithMeFragment target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.mRefreshLayout = null;
        target.mListView = null;
    }
}
