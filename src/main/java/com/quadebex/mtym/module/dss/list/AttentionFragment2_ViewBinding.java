/*
 * Connects AttentionFragment2's three annotated fields to views found in the inflated layout, and
 * clears them again on unbind.
 */
package com.quadebex.mtym.module.dss.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class AttentionFragment2_ViewBinding implements Unbinder {
    private AttentionFragment2 target;

    @UiThread
    public AttentionFragment2_ViewBinding(AttentionFragment2 target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, and the
        // quoted field name appears in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_attention, "field 'recyclerView'", PullToRefreshRecyclerView.class);
        target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source,R.id.activity_dss_progress,"field 'mProgressDialog'",ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttentionFragment2 target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tv_hint = null;
        target.mProgressDialog = null;
    }
}
