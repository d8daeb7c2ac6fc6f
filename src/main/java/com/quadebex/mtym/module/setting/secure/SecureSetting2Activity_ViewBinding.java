/*
 * Connects the settings activity to its layout. The constructor finds each view by id, stores it
 * in the activity's fields and attaches click listeners that forward to the activity's click
 * handlers, and unbind undoes all of it. The activity's view fields are null until the constructor
 * runs and again after unbind. A missing view makes Utils.findRequiredView throw, with the
 * description string naming the field or method that needed it.
 */
package com.quadebex.mtym.module.setting.secure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class SecureSetting2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses the null to detect a second call.
   */
  private SecureSetting2Activity target;

  /**
   * Each clicked view is kept here so unbind can detach its listener after the activity's fields
   * are cleared.
   */
  private View viewWalletFinger;

  private View viewWalletGesture;

  private View viewWalletGestureModify;

  private View viewWalletGestureReset;

  @UiThread
  public SecureSetting2Activity_ViewBinding(SecureSetting2Activity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecureSetting2Activity_ViewBinding(final SecureSetting2Activity target, View view) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRlLoginFinger = Utils.findRequiredViewAsType(view, R.id.rl_login_finger, "field 'mRlLoginFinger'", RelativeLayout.class);
    target.mBtnLoginFinger = Utils.findRequiredViewAsType(view, R.id.btn_login_finger, "field 'mBtnLoginFinger'", Button.class);
    target.mBtnLoginGesture = Utils.findRequiredViewAsType(view, R.id.btn_login_gesture, "field 'mBtnLoginGesture'", Button.class);
    target.mRlWalletFinger = Utils.findRequiredViewAsType(view, R.id.rl_wallet_finger, "field 'mRlWalletFinger'", RelativeLayout.class);
    View walletFinger = Utils.findRequiredView(view, R.id.btn_wallet_finger, "field 'mBtnWalletFinger' and method 'onWalletFingerClick'");
    target.mBtnWalletFinger = Utils.castView(walletFinger, R.id.btn_wallet_finger, "field 'mBtnWalletFinger'", Button.class);
    viewWalletFinger = walletFinger;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap opens one dialog or screen rather than two.
    walletFinger.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWalletFingerClick();
      }
    });
    View walletGesture = Utils.findRequiredView(view, R.id.btn_wallet_gesture, "field 'mBtnWalletGesture' and method 'onWalletGestureClick'");
    target.mBtnWalletGesture = Utils.castView(walletGesture, R.id.btn_wallet_gesture, "field 'mBtnWalletGesture'", Button.class);
    viewWalletGesture = walletGesture;
    walletGesture.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWalletGestureClick();
      }
    });
    View walletGestureModify = Utils.findRequiredView(view, R.id.rl_wallet_gesture_modify, "field 'mRlWalletGestureModify' and method 'onWalletGestureModifyClick'");
    target.mRlWalletGestureModify = Utils.castView(walletGestureModify, R.id.rl_wallet_gesture_modify, "field 'mRlWalletGestureModify'", RelativeLayout.class);
    viewWalletGestureModify = walletGestureModify;
    walletGestureModify.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWalletGestureModifyClick();
      }
    });
    target.mTvSettingHint = Utils.findRequiredViewAsType(view, R.id.tv_setting_hint, "field 'mTvSettingHint'", TextView.class);
    // The reset row only gets a listener and has no field in the activity.
    viewWalletGestureReset = Utils.findRequiredView(view, R.id.rl_wallet_gesture_reset, "method 'onWalletGestureResetClick'");
    viewWalletGestureReset.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWalletGestureResetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecureSetting2Activity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRlLoginFinger = null;
    target.mBtnLoginFinger = null;
    target.mBtnLoginGesture = null;
    target.mRlWalletFinger = null;
    target.mBtnWalletFinger = null;
    target.mBtnWalletGesture = null;
    target.mRlWalletGestureModify = null;
    target.mTvSettingHint = null;

    // Listeners are detached so these views no longer hold the activity through their callbacks.
    viewWalletFinger.setOnClickListener(null);
    viewWalletFinger = null;

    viewWalletGesture.setOnClickListener(null);
    viewWalletGesture = null;

    viewWalletGestureModify.setOnClickListener(null);
    viewWalletGestureModify = null;

    viewWalletGestureReset.setOnClickListener(null);
    viewWalletGestureReset = null;
  }
}
