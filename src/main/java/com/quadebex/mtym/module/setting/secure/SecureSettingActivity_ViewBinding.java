/*
 * Butter Knife binder for the account-and-security screen. The constructor looks up the title bar
 * and five clickable rows in the given root view, stores the title bar in the activity and
 * attaches a debounced click listener to each row that forwards to the activity's matching method.
 * Each row view is kept in a field only so unbind can detach its listener. unbind may run once,
 * after which the activity's view field and the row references are null.
 */
package com.quadebex.mtym.module.setting.secure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class SecureSettingActivity_ViewBinding implements Unbinder {
  private SecureSettingActivity target;

  private View modifyLoginPasswordView;
  private View gestureLoginView;
  private View faceLoginView;
  private View walletSecureSettingView;
  private View loginRecordView;

  @UiThread
  public SecureSettingActivity_ViewBinding(SecureSettingActivity target) {
    // The single-argument form uses the window's decor view as the lookup root, so the content
    // view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecureSettingActivity_ViewBinding(final SecureSettingActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView helpers throw when an id is missing from the layout, naming the field
    // or method in the message, so a changed layout id fails here at bind time rather than as a
    // later null.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.modifyLoginPasswordBtn, "method 'modifyLoginPasswordClick'");
    modifyLoginPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyLoginPasswordClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gestureLoginBtn, "method 'gestureLoginClick'");
    gestureLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gestureLoginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.faceLoginBtn, "method 'faceLoginClick'");
    faceLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.faceLoginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.walletSecureSettingBtn, "method 'walletSecureSettingClick'");
    walletSecureSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.walletSecureSettingClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_record, "method 'loginRecordClick'");
    loginRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginRecordClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecureSettingActivity target = this.target;
    // A second unbind call is rejected with an exception instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;

    // Clearing the listeners drops each anonymous listener's hold on the activity before the view
    // references are released.
    modifyLoginPasswordView.setOnClickListener(null);
    modifyLoginPasswordView = null;
    gestureLoginView.setOnClickListener(null);
    gestureLoginView = null;
    faceLoginView.setOnClickListener(null);
    faceLoginView = null;
    walletSecureSettingView.setOnClickListener(null);
    walletSecureSettingView = null;
    loginRecordView.setOnClickListener(null);
    loginRecordView = null;
  }
}
