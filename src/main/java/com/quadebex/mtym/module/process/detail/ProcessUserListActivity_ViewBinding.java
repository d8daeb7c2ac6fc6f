/*
 * Binds ProcessUserListActivity's title bar, RecyclerView, progress dialog and swipe-refresh
 * layout by id into its fields. unbind sets those fields back to null. No listeners are attached,
 * so unbind only clears fields, and it throws if called a second time.
 */
package com.quadebex.mtym.module.process.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProcessUserListActivity_ViewBinding implements Unbinder {
  private ProcessUserListActivity target;

  @UiThread
  public ProcessUserListActivity_ViewBinding(ProcessUserListActivity target) {
    // Searches from the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessUserListActivity_ViewBinding(ProcessUserListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContent'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessUserListActivity target = this.target;
    // target is null after the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mContent = null;
    target.mProgressDialog = null;
    target.mSwipeRefreshLayout = null;
  }
}
