/*
 * Binds ModifyPasswordActivity's title bar, three password fields and progress dialog to views
 * under a root view, and sends clicks on the confirm button to confirmChangesClick; unbind clears
 * the fields and the listener. The confirm button has no field on the activity, so its view is
 * kept only here, to detach the listener later.
 */
package com.quadebex.mtym.module.setting.secure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View confirmChangesBtnView;

  @UiThread public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // The window's decor view is the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.oldPassword, "field 'oldPassword'", EditText.class);
    target.newPassword1 = Utils.findRequiredViewAsType(source, R.id.newPassword1, "field 'newPassword1'", EditText.class);
    target.newPassword2 = Utils.findRequiredViewAsType(source, R.id.newPassword2, "field 'newPassword2'", EditText.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // The message names only the method because no field receives this view; a missing id still
    // throws.
    view = Utils.findRequiredView(source, R.id.confirmChangesBtn, "method 'confirmChangesClick'");
    confirmChangesBtnView = view;
    // The debouncing listener ignores a quick second tap, so a double tap does not call
    // confirmChangesClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.confirmChangesClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.oldPassword = null;
    target.newPassword1 = null;
    target.newPassword2 = null;
    target.mProgressDialog = null;

    // Removing the listener drops its hold on the activity through the captured target.
    confirmChangesBtnView.setOnClickListener(null);
    confirmChangesBtnView = null;
  }
}
