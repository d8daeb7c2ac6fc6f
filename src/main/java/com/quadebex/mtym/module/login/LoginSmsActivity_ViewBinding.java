/*
 * Binds LoginSmsActivity's views and clicks. The one-argument constructor uses the window's decor
 * view as the root; the other finds the five field views and wires debounced clicks on three views
 * to getSmsClick, smsLoginClick and onContentViewClick. unbind may run only once: it clears the
 * target's fields and the listeners, and throws if called again.
 */
package com.quadebex.mtym.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class LoginSmsActivity_ViewBinding implements Unbinder {
  private LoginSmsActivity target;

  private View getSmsView;

  private View smsLoginView;

  private View contentView;

  @UiThread
  public LoginSmsActivity_ViewBinding(LoginSmsActivity target) {
    // The lookups search the whole window, so the activity's layout must already be set before
    // this runs.
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public LoginSmsActivity_ViewBinding(final LoginSmsActivity target, View suorce) {
    this.target = target;

    View view;
    target.mAppTitleBar = Utils.findRequiredViewAsType(suorce, R.id.titleBar, "field 'mAppTitleBar'", AppTitleBar.class);
    target.userPhoneEd = Utils.findRequiredViewAsType(suorce, R.id.userPhone, "field 'userPhoneEd'", EditText.class);
    target.smsCodeEd = Utils.findRequiredViewAsType(suorce, R.id.smsCode, "field 'smsCodeEd'", EditText.class);
    // getSmsBtn is both a field and a click target, so the view is also kept in getSmsView for
    // detaching in unbind.
    view = Utils.findRequiredView(suorce, R.id.getSmsBtn, "field 'getSmsBtn' and method 'getSmsClick'");
    target.getSmsBtn = Utils.castView(view, R.id.getSmsBtn, "field 'getSmsBtn'", TextView.class);
    getSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSmsClick(p0);
      }
    });
    target.mProgressDialog = Utils.findRequiredViewAsType(suorce, R.id.activity_pass_progress, "field 'mProgressDialog'", ProgressDialog.class);
    view = Utils.findRequiredView(suorce, R.id.smsLoginBtn, "method 'smsLoginClick'");
    smsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smsLoginClick(p0);
      }
    });
    // Taps on the content view only hide the keyboard; it gets a listener but no field on the
    // target.
    view = Utils.findRequiredView(suorce, R.id.content_view, "method 'onContentViewClick'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSmsActivity target = this.target;
    // The first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppTitleBar = null;
    target.userPhoneEd = null;
    target.smsCodeEd = null;
    target.getSmsBtn = null;
    target.mProgressDialog = null;

    // Removing the listeners drops the callbacks that capture the activity.
    getSmsView.setOnClickListener(null);
    getSmsView = null;
    smsLoginView.setOnClickListener(null);
    smsLoginView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
