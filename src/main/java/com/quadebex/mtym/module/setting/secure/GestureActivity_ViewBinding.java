/*
 * Binds GestureActivity's view fields to views looked up by id in a root view, and routes clicks
 * on the reset button to resetClick. unbind reverses this by clearing the fields and the click
 * listener.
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
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class GestureActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private GestureActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View resetBtnView;

  @UiThread
  public GestureActivity_ViewBinding(GestureActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureActivity_ViewBinding(final GestureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, with the
    // quoted field name in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.mGestureLockIndicator = Utils.findRequiredViewAsType(source, R.id.GestureLockIndicator, "field 'mGestureLockIndicator'", GestureLockIndicator.class);
    target.mGestureLockView = Utils.findRequiredViewAsType(source, R.id.GestureLockView, "field 'mGestureLockView'", GestureLockView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'resetClick'");
    target.resetBtn = Utils.castView(view, R.id.resetBtn, "field 'resetBtn'", Button.class);
    resetBtnView = view;
    // A debouncing listener ignores clicks that follow too quickly, so a double tap calls
    // resetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resetClick(clicked);
      }
    });
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mGestureLockIndicator = null;
    target.mGestureLockView = null;
    target.resetBtn = null;
    target.messageTv = null;
    target.mProgressDialog = null;

    // Detaching the listener stops the button from keeping a reference back to the activity.
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
  }
}
