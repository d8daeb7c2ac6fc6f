/*
 * Connects LoginGestureSettingActivity's bound fields to views under a root view and sends clicks
 * on the switch and modify views to its handlers; unbind undoes both. Each lookup throws if the id
 * is missing, and typed lookups also throw if the view has another class.
 */
package com.quadebex.mtym.module.setting.secure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class LoginGestureSettingActivity_ViewBinding implements Unbinder {
  private LoginGestureSettingActivity target;

  /**
   * Kept here so unbind can detach the click listeners after the activity's fields are cleared.
   */
  private View gestureSwitchBtnView;
  private View gestureModifyBtnView;

  @UiThread public LoginGestureSettingActivity_ViewBinding(LoginGestureSettingActivity target) {
    // The window's decor view is the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginGestureSettingActivity_ViewBinding(final LoginGestureSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.gestureSwitchBtn, "field 'gestureSwitchBtn' and method 'gestureSwitchClick'");
    target.gestureSwitchBtn = Utils.castView(view, R.id.gestureSwitchBtn, "field 'gestureSwitchBtn'", Button.class);
    gestureSwitchBtnView = view;
    // The debouncing listener ignores a quick second tap, so one tap opens one gesture screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.gestureSwitchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gestureModifyBtn, "field 'gestureModifyBtn' and method 'gestureModifyClick'");
    // Assigned as a plain View, so no cast check is made.
    target.gestureModifyBtn = view;
    gestureModifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.gestureModifyClick(v);
      }
    });
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginGestureSettingActivity target = this.target;
    // Clearing target first lets a second unbind be detected; that call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.gestureSwitchBtn = null;
    target.gestureModifyBtn = null;
    target.mProgressDialog = null;

    gestureSwitchBtnView.setOnClickListener(null);
    gestureSwitchBtnView = null;
    gestureModifyBtnView.setOnClickListener(null);
    gestureModifyBtnView = null;
  }
}
