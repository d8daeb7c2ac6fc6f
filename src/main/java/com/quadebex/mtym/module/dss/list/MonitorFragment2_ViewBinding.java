/*
 * Binds the two views MonitorFragment2 needs, by id, and clears them again on unbind.
 */
package com.quadebex.mtym.module.dss.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class MonitorFragment2_ViewBinding implements Unbinder {
  private MonitorFragment2 target;

  @UiThread
  public MonitorFragment2_ViewBinding(MonitorFragment2 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.activity_dss_progress, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorFragment2 target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressDialog = null;
  }
}
