/*
 * Connects the password-login fragment's layout to its fields and click handlers. The constructor
 * looks up each required view under source, assigns eight view fields on the target, and attaches
 * debounced click listeners to six views that forward to the target's methods. It keeps those six
 * views in its own fields so that unbind can detach the listeners later. unbind may run only once:
 * it nulls the target's fields, removes the listeners, and throws on a repeat call.
 */
package com.quadebex.mtym.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class LoginPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here is what marks the bindings as
   * already released.
   */
  private LoginPasswordFragment target;

  private View loginSmsView;

  private View otherAccountLoginView;

  private View loginTypeSmsView;

  private View forgotPasswordView;

  private View registerView;

  private View loginSubmitView;

  @UiThread
  public LoginPasswordFragment_ViewBinding(final LoginPasswordFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error if the id is absent from source or the view is not
    // of the given class; the quoted text names the field in that error.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'mEtPhone'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'mEtPassword'", EditText.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // This id serves both a field and a click method, so the view is found once, cast for the
    // field, and also kept in loginSmsView for unbind.
    view = Utils.findRequiredView(source, R.id.loginSmsBtn, "field 'mSmsBtn' and method 'loginSms'");
    target.mSmsBtn = Utils.castView(view, R.id.loginSmsBtn, "field 'mSmsBtn'", TextView.class);
    loginSmsView = view;
    // Butterknife's debouncing listener ignores further clicks on bound views until the main
    // thread re-enables it, so a double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginSms();
      }
    });
    target.mIconName = Utils.findRequiredViewAsType(source, R.id.icon_name, "field 'mIconName'", ImageView.class);
    target.mAppTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mAppTitleBar'", AppTitleBar.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.otherAccountLoginBtn, "field 'mOtherAccount' and method 'otherLoginClick'");
    target.mOtherAccount = Utils.castView(view, R.id.otherAccountLoginBtn, "field 'mOtherAccount'", TextView.class);
    otherAccountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers here, otherLoginClick receives the clicked view as an
        // argument.
        target.otherLoginClick(p0);
      }
    });
    // Views bound only for a click method get no field on the target; the binding's own field is
    // the only reference kept for them.
    view = Utils.findRequiredView(source, R.id.tv_login_type_sms, "method 'loginTypeSms'");
    loginTypeSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginTypeSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forgot_password, "method 'forgotPassword'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_register, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_submit, "method 'login'");
    loginSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPasswordFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old view hierarchy; any
    // fragment code that runs after unbind will see nulls here.
    target.mEtPhone = null;
    target.mEtPassword = null;
    target.mProgressDialog = null;
    target.mSmsBtn = null;
    target.mIconName = null;
    target.mAppTitleBar = null;
    target.mUserName = null;
    target.mOtherAccount = null;

    // Detaching each listener removes the anonymous callback, which captures the fragment, from a
    // view that may outlive it.
    loginSmsView.setOnClickListener(null);
    loginSmsView = null;
    otherAccountLoginView.setOnClickListener(null);
    otherAccountLoginView = null;
    loginTypeSmsView.setOnClickListener(null);
    loginTypeSmsView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginSubmitView.setOnClickListener(null);
    loginSubmitView = null;
  }
}
