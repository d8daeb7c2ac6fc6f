/*
 * Fills DynamicFragment's title bar, refresh layout, list, progress and empty-image fields from
 * the fragment's inflated view through ButterKnife, and clears them again on unbind. Only the
 * two-argument form exists, so the caller must supply the root view.
 */
package com.quadebex.mtym.module.dynamics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  @UiThread
  public DynamicFragment_ViewBinding(DynamicFragment target, View source) {
    this.target = target;

    // Lookup throws if any of these five ids is missing from the supplied view, so the fragment's
    // layout must contain all of them.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.fragment_dynamic_title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.fragment_dynamics_progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.mEmptyImageView = Utils.findRequiredViewAsType(source, R.id.fragment_dynamics_empty, "field 'mEmptyImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment target = this.target;
    // A second unbind throws here. Nulling the fields afterwards stops the fragment from holding
    // views that belong to a destroyed view hierarchy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mProgressDialog = null;
    target.mEmptyImageView = null;
  }
}
