/*
 * Finds the four views LoginRecordActivity binds under a root view and assigns them to its fields;
 * unbind clears them. No click handlers are set, so the binding keeps no views of its own.
 */
package com.quadebex.mtym.module.setting.secure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class LoginRecordActivity_ViewBinding implements Unbinder {
  private LoginRecordActivity target;

  @UiThread public LoginRecordActivity_ViewBinding(LoginRecordActivity target) {
    // The window's decor view is the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginRecordActivity_ViewBinding(LoginRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view's class differs from the field type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRecordActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mProgressDialog = null;
  }
}
