/*
 * Binds the four annotated view fields of SingleSelectDepartActivity to its layout and clears them
 * again. The one-argument constructor searches from the window's decor view, the two-argument one
 * looks up each id, and unbind nulls the fields and may run only once.
 */
package com.quadebex.mtym.module.attendancequery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.androidtagview.TagContainerLayout;

public class SingleSelectDepartActivity_ViewBinding implements Unbinder {
  private SingleSelectDepartActivity target;

  @UiThread
  public SingleSelectDepartActivity_ViewBinding(SingleSelectDepartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleSelectDepartActivity_ViewBinding(SingleSelectDepartActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the field's type,
    // and the message names the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTagCloud = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'mTagCloud'", TagContainerLayout.class);
    target.mLvDepart = Utils.findRequiredViewAsType(source, R.id.lv_depart, "field 'mLvDepart'", ListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleSelectDepartActivity target = this.target;
    // The stored activity is nulled before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTagCloud = null;
    target.mLvDepart = null;
    target.mProgressDialog = null;
  }
}
