/*
 * Binds the annotation screen's title bar and progress dialog into the activity's fields, looking
 * up required views by id under a root view, and nulls them again on unbind. The one-argument
 * constructor uses the window's decor view as that root.
 */
package com.quadebex.mtym.module.annotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class AnnotationManageActivity_ViewBinding implements Unbinder {
  private AnnotationManageActivity target;

  @UiThread
  public AnnotationManageActivity_ViewBinding(AnnotationManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnotationManageActivity_ViewBinding(AnnotationManageActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_approval_titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.activity_approval_detail_progress, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnotationManageActivity target = this.target;
    // Unbinding twice is rejected: the first call clears target, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mProgressDialog = null;
  }
}
