/*
 * Binds the fragment's search view, swipe refresh layout and list view by id from the inflated
 * root, and clears them on unbind. findRequiredViewAsType throws if a view is missing or has
 * another type.
 */
package com.quadebex.mtym.module.process.has;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SearchView;

public class ProcessAuditedFragment_ViewBinding implements Unbinder {
    private ProcessAuditedFragment target;

    @UiThread
    public ProcessAuditedFragment_ViewBinding(ProcessAuditedFragment target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProcessAuditedFragment target = this.target;
        // unbind works only once; a second call throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views once they are destroyed.
        target.searchView = null;
        target.mRefreshLayout = null;
        target.mListView = null;
    }
}
