/*
 * Binds the four view fields of HrRemindActivity2 to views found by id under a source view, and
 * sets them back to null on unbind. The one-argument constructor uses the window's decor view as
 * the source, so the content layout must already be set. Every lookup is required:
 * findRequiredViewAsType throws if the id is absent or the view has another type, naming the field
 * in its message.
 */
package com.quadebex.mtym.module.remind;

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

public class HrRemindActivity2_ViewBinding implements Unbinder {
  private HrRemindActivity2 target;

  @UiThread
  public HrRemindActivity2_ViewBinding(HrRemindActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HrRemindActivity2_ViewBinding(HrRemindActivity2 target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.hr_remind_title, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hr_remind_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.hrRemindProgressDialog = Utils.findRequiredViewAsType(source, R.id.hr_remind_progress_dialog, "field 'hrRemindProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HrRemindActivity2 target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.hrRemindProgressDialog = null;
  }
}
