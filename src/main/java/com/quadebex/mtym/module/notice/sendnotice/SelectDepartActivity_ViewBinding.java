/*
 * Binds SelectDepartActivity's four annotated view fields to views found by id under a root view,
 * by default the window's decor view, and sets them back to null in unbind().
 * findRequiredViewAsType throws if a view is missing or of another type.
 */
package com.quadebex.mtym.module.notice.sendnotice;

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

public class SelectDepartActivity_ViewBinding implements Unbinder {
  private SelectDepartActivity target;

  @UiThread
  public SelectDepartActivity_ViewBinding(SelectDepartActivity target) {
    // Searches the whole window for the four views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDepartActivity_ViewBinding(SelectDepartActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTagCloud = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'mTagCloud'", TagContainerLayout.class);
    target.mLvDepart = Utils.findRequiredViewAsType(source, R.id.lv_depart, "field 'mLvDepart'", ListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDepartActivity target = this.target;
    // Unbinding a second time throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTagCloud = null;
    target.mLvDepart = null;
    target.mProgressDialog = null;
  }
}
