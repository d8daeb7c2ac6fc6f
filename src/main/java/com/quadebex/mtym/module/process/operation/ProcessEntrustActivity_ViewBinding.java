/*
 * Connects the views of the entrust screen's layout to the activity's fields, and sends clicks on
 * the select-user button to the activity's select method. The constructor looks up each required
 * view by id and casts it to the field's type, so a missing or mistyped view fails straight away
 * with the field name in the message. unbind clears every bound field and detaches the click
 * listener, and it can run only once per binding.
 */
package com.quadebex.mtym.module.process.operation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProcessEntrustActivity_ViewBinding implements Unbinder {
  private ProcessEntrustActivity target;

  private View btnSelectUser;

  @UiThread
  public ProcessEntrustActivity_ViewBinding(ProcessEntrustActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessEntrustActivity_ViewBinding(final ProcessEntrustActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIfAvatar = Utils.findRequiredViewAsType(source, R.id.if_user_avatar, "field 'mIfAvatar'", ImageFrame.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvName'", TextView.class);
    target.mTvPostion = Utils.findRequiredViewAsType(source, R.id.tv_user_position, "field 'mTvPostion'", TextView.class);
    target.mTvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_user_department, "field 'mTvDepartment'", TextView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // The button view is kept in a field so that unbind can remove its listener later.
    btnSelectUser = Utils.findRequiredView(source, R.id.btn_select_user, "method 'select'");
    // Clicks go through ButterKnife's debouncing listener before they reach select.
    btnSelectUser.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.select();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessEntrustActivity target = this.target;
    // The first unbind sets target to null, so a second call throws here rather than clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mIfAvatar = null;
    target.mTvName = null;
    target.mTvPostion = null;
    target.mTvDepartment = null;
    target.mProgressDialog = null;

    btnSelectUser.setOnClickListener(null);
    btnSelectUser = null;
  }
}
