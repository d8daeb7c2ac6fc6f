/*
 * Butter Knife binder for the gesture-creation screen. It looks up the title bar, indicator, lock
 * view, reset button and message text in the root view, writes them into the activity's fields and
 * routes debounced reset-button taps to resetLockGesture. unbind nulls those fields, detaches the
 * reset listener, and throws if called a second time.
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

public class SettingWalletGestureCreateActivity_ViewBinding implements Unbinder {
  private SettingWalletGestureCreateActivity target;

  private View resetView;

  @UiThread
  public SettingWalletGestureCreateActivity_ViewBinding(SettingWalletGestureCreateActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingWalletGestureCreateActivity_ViewBinding(final SettingWalletGestureCreateActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mGestureLockIndicator = Utils.findRequiredViewAsType(source, R.id.GestureLockIndicator, "field 'mGestureLockIndicator'", GestureLockIndicator.class);
    target.mGestureLockView = Utils.findRequiredViewAsType(source, R.id.GestureLockView, "field 'mGestureLockView'", GestureLockView.class);
    // The reset button is both a bound field and a click target, so it is found once, cast for the
    // field, and kept in resetView for unbinding.
    view = Utils.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'resetLockGesture'");
    target.resetBtn = Utils.castView(view, R.id.resetBtn, "field 'resetBtn'", Button.class);
    resetView = view;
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
    SettingWalletGestureCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mGestureLockIndicator = null;
    target.mGestureLockView = null;
    target.resetBtn = null;
    target.messageTv = null;

    // Detaching the listener releases the anonymous listener's reference to the activity.
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
