/*
 * Butter Knife binding for ProcessZHFragment. The constructor looks up the search view, the
 * refresh layout and the list view by id in the given root and stores them in the fragment's
 * fields, and unbind clears those fields again.
 */
package com.quadebex.mtym.module.process.zhihui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SearchView;

public class ProcessZHFragment_ViewBinding implements Unbinder {
    private ProcessZHFragment target;

    @UiThread
    public ProcessZHFragment_ViewBinding(ProcessZHFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or of another type, naming the quoted
        // field in its message.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProcessZHFragment target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.mRefreshLayout = null;
        target.mListView = null;
    }
}
