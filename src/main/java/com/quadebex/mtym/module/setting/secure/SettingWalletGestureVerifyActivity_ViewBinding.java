/*
 * Looks up the views of a SettingWalletGestureVerifyActivity and stores them in its fields, and
 * connects the forget-gesture button to the activity's forgetGesturePasswrod method. The
 * one-argument constructor passes the window's decor view as the search root to the two-argument
 * constructor, which does every lookup. unbind reverses this: it nulls the same fields and removes
 * the click listener. It may be called at most once.
 */
package com.quadebex.mtym.module.setting.secure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cins.gesturelock.widget.GestureLockView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class SettingWalletGestureVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Set only until unbind runs; once it is null, the binding counts as cleared, which is how a
   * repeated unbind is detected.
   */
  private SettingWalletGestureVerifyActivity target;

  /**
   * Kept apart from target.forgetGestureBtn because unbind nulls that field first and still needs
   * the view to remove the listener.
   */
  private View forgetGestureView;

  @UiThread
  public SettingWalletGestureVerifyActivity_ViewBinding(SettingWalletGestureVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingWalletGestureVerifyActivity_ViewBinding(
      final SettingWalletGestureVerifyActivity target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id or the view has another type; the quoted text
    // names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mGestureLockView = Utils.findRequiredViewAsType(source, R.id.GestureLockView, "field 'mGestureLockView'",
        GestureLockView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    // Fetched as a plain View so the one reference can feed both the typed field cast and the
    // listener registration.
    view = Utils.findRequiredView(source, R.id.forgetGestureBtn, "field 'forgetGestureBtn' and method 'forgetGesturePasswrod'");
    target.forgetGestureBtn = Utils.castView(view, R.id.forgetGestureBtn, "field 'forgetGestureBtn'", Button.class);
    forgetGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetGesturePasswrod();
      }
    });
    target.mBtnToFinger = Utils.findRequiredViewAsType(source, R.id.btn_to_finger, "field 'mBtnToFinger'", Button.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingWalletGestureVerifyActivity target = this.target;
    // Failing fast here stops a second call from reaching forgetGestureView, which is already null
    // by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mGestureLockView = null;
    target.messageTv = null;
    target.forgetGestureBtn = null;
    target.mBtnToFinger = null;
    target.mProgressDialog = null;

    // Removes the listener so the anonymous class, which holds target, no longer keeps the
    // activity reachable through the button.
    forgetGestureView.setOnClickListener(null);
    forgetGestureView = null;
  }
}
