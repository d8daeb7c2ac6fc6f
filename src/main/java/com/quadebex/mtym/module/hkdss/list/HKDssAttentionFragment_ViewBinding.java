/*
 * Wires an HKDssAttentionFragment to its layout: the constructor looks up the list, the refresh
 * container and the progress view under the given root view and stores them in the fragment's
 * fields. unbind later sets those fields back to null. The binder keeps the fragment only until
 * unbind, so a second unbind call fails instead of clearing twice.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class HKDssAttentionFragment_ViewBinding implements Unbinder {
  private HKDssAttentionFragment target;

  @UiThread
  public HKDssAttentionFragment_ViewBinding(HKDssAttentionFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing under source or the view has another type,
    // so a layout change surfaces at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.activity_dss_progress, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HKDssAttentionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.mProgressDialog = null;
  }
}
