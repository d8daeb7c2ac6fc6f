/*
 * Binds the search screen's progress dialog and recycler view and releases them on unbind. The
 * one-argument constructor uses the activity window's decor view as the root for lookups. The
 * two-argument constructor finds each view by id, casts it to the field's type and fails if the
 * view is missing. The search field is looked up separately in initView and is not touched here.
 */
package com.quadebex.mtym.module.process.withme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class SearchProcessWithMeActivity_ViewBinding implements Unbinder {
    private SearchProcessWithMeActivity target;

    @UiThread
    public SearchProcessWithMeActivity_ViewBinding(SearchProcessWithMeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchProcessWithMeActivity_ViewBinding(SearchProcessWithMeActivity target, View source) {
        this.target = target;

        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchProcessWithMeActivity target = this.target;
        // Unbinding twice throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressDialog = null;
        target.recyclerView = null;
    }
}
