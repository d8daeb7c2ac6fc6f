/*
 * Connects HKDssMonitorFragment's two @BindView fields to their views in a given view tree and
 * clears them again on unbind.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class HKDssMonitorFragment_ViewBinding implements Unbinder {
  private HKDssMonitorFragment target;

  @UiThread
  public HKDssMonitorFragment_ViewBinding(HKDssMonitorFragment target, View source) {
    this.target = target;

    // Looks up each id in source and casts it, failing when the view is absent or of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.activity_dss_progress, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HKDssMonitorFragment target = this.target;
    // unbind can run once only: a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressDialog = null;
  }
}
