/*
 * Binds the list fragment's recycler view and refresh layout by id, failing if either is missing
 * or has another type, and unbind sets both fields back to null. The progress dialog is not bound
 * here, because the fragment takes it from its parent.
 */
package com.quadebex.mtym.module.showroom.waiter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;

public class ExhibitionWaiterJudgeAdoptFragment_ViewBinding implements Unbinder {
    private ExhibitionWaiterJudgeAdoptFragment target;

    @UiThread
    public ExhibitionWaiterJudgeAdoptFragment_ViewBinding(ExhibitionWaiterJudgeAdoptFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExhibitionWaiterJudgeAdoptFragment target = this.target;
        // Calling unbind twice throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
