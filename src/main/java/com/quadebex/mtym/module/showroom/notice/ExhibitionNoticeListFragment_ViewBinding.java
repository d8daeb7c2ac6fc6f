/*
 * Binds ExhibitionNoticeListFragment's title bar, included layout and progress dialog by id under
 * the given root view; unbind sets them back to null. The recycler and refresh views are not bound
 * here, because the fragment finds them inside the included layout. A second unbind throws
 * IllegalStateException.
 */
package com.quadebex.mtym.module.showroom.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ExhibitionNoticeListFragment_ViewBinding implements Unbinder {
  private ExhibitionNoticeListFragment target;

  @UiThread
  public ExhibitionNoticeListFragment_ViewBinding(ExhibitionNoticeListFragment target,
      View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIncludeLayout = Utils.findRequiredViewAsType(source, R.id.layout_include, "field 'mIncludeLayout'", LinearLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitionNoticeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mIncludeLayout = null;
    target.mProgressDialog = null;
  }
}
