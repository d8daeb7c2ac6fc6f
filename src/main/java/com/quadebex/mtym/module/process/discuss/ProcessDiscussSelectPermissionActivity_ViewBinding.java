/*
 * Finds the permission screen's title bar and recycler view and stores them in
 * ProcessDiscussSelectPermissionActivity's fields. With only the activity given, it searches the
 * decor view, so the layout must already be set. No click listeners are bound here, so unbind just
 * checks that it has not already run, forgets the target and nulls the two fields.
 */
package com.quadebex.mtym.module.process.discuss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProcessDiscussSelectPermissionActivity_ViewBinding implements Unbinder {
  private ProcessDiscussSelectPermissionActivity target;

  @UiThread
  public ProcessDiscussSelectPermissionActivity_ViewBinding(
      ProcessDiscussSelectPermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessDiscussSelectPermissionActivity_ViewBinding(
      ProcessDiscussSelectPermissionActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view_rv, "field 'mContentView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessDiscussSelectPermissionActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mContentView = null;
  }
}
