/*
 * Binds PolicyAssignListFragment's list, refresh layout and progress view with optional lookups,
 * which leave a field null instead of throwing when the layout lacks that id; unbind clears the
 * three fields and throws if called a second time.
 */
package com.quadebex.mtym.module.policy.assign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PolicyAssignListFragment_ViewBinding implements Unbinder {
  private PolicyAssignListFragment target;

  @UiThread
  public PolicyAssignListFragment_ViewBinding(PolicyAssignListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.list_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.ultra_refresh_view, "field 'mRefreshLayout'", PtrClassicFrameLayout.class);
    target.mProgressDialog = Utils.findOptionalViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  /**
   * No click handlers are bound for this fragment, so unbind only has fields to clear.
   */
  @Override
  @CallSuper
  public void unbind() {
    PolicyAssignListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressDialog = null;
  }
}
