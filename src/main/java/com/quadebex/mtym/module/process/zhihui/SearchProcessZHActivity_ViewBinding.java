/*
 * Butter Knife binding for SearchProcessZHActivity. It finds the progress dialog and the recycler
 * view by id and stores them in the activity's fields, and unbind sets those fields back to null.
 */
package com.quadebex.mtym.module.process.zhihui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class SearchProcessZHActivity_ViewBinding implements Unbinder {
    private SearchProcessZHActivity target;

    @UiThread
    public SearchProcessZHActivity_ViewBinding(SearchProcessZHActivity target) {
        // With no root given, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchProcessZHActivity_ViewBinding(SearchProcessZHActivity target, View source) {
        this.target = target;

        // A missing view, or one of the wrong type, makes findRequiredViewAsType throw.
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchProcessZHActivity target = this.target;
        // Unbinding twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressDialog = null;
        target.recyclerView = null;
    }
}
