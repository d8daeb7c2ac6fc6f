/*
 * Connects WalletGestureCreateActivity to its layout: it fills the title bar, gesture indicator,
 * lock view, reset button and message fields, and routes reset-button clicks to resetLockGesture.
 * The single-argument constructor searches from the activity's decor view. unbind clears the
 * fields and the listener, and a second call throws.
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

import com.cins.gesturelock.widget.GestureLockIndicator;
import com.cins.gesturelock.widget.GestureLockView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class WalletGestureCreateActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses this as the cleared-once flag.
   */
  private WalletGestureCreateActivity target;

  /**
   * Holds the reset button as a View so the listener can still be removed after target.resetBtn is
   * nulled.
   */
  private View resetBtnView;

  @UiThread
  public WalletGestureCreateActivity_ViewBinding(WalletGestureCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletGestureCreateActivity_ViewBinding(final WalletGestureCreateActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mGestureLockIndicator = Utils.findRequiredViewAsType(source, R.id.GestureLockIndicator, "field 'mGestureLockIndicator'",
        GestureLockIndicator.class);
    target.mGestureLockView = Utils.findRequiredViewAsType(source, R.id.GestureLockView, "field 'mGestureLockView'",
        GestureLockView.class);
    // A missing id or a wrong view type throws, and the quoted field and method names appear in
    // the message.
    view = Utils.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'resetLockGesture'");
    target.resetBtn = Utils.castView(view, R.id.resetBtn, "field 'resetBtn'", Button.class);
    resetBtnView = view;
    // The debouncing wrapper ignores clicks until it re-enables itself, so a rapid double tap
    // calls resetLockGesture once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetLockGesture();
      }
    });
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGestureCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mGestureLockIndicator = null;
    target.mGestureLockView = null;
    target.resetBtn = null;
    target.messageTv = null;

    // Removes the listener that captures target, so the button stops referencing the activity.
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
  }
}
