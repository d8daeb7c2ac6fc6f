/*
 * Assigns the category fragment's list, empty image and progress dialog from the inflated view by
 * id in the constructor, and clears them in unbind. With no click wiring, unbind only nulls the
 * three fields, and a second unbind call throws because target is already null.
 */
package com.quadebex.mtym.module.approval.not;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pulltorefresh.PullToRefreshListView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class ApprovalCategory1Fragment_ViewBinding implements Unbinder {
    private ApprovalCategory1Fragment target;

    @UiThread
    public ApprovalCategory1Fragment_ViewBinding(ApprovalCategory1Fragment target, View source) {
        this.target = target;

        // Each lookup throws right away if the id is missing or the view has another type.
        target.mPullListView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_list, "field 'mPullListView'", PullToRefreshListView.class);
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApprovalCategory1Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullListView = null;
        target.mIvEmpty = null;
        target.mProgressDialog = null;
    }
}
