/*
 * Connects LoginGestureFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches debounced click listeners that call
 * the fragment's handlers. It keeps its own references to the three clickable views so that unbind
 * can detach their listeners, then clears both those references and the fragment fields.
 */
package com.quadebex.mtym.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class LoginGestureFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind uses this to detect that it already ran.
   */
  private LoginGestureFragment target;

  /**
   * Held only so that unbind can remove these views' listeners.
   */
  private View firstLoginClickView;
  private View othersLoginClickView;
  private View otherLoginClickView;

  @UiThread
  public LoginGestureFragment_ViewBinding(final LoginGestureFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type, and the
    // description string names the field in that error.
    target.userImg = Utils.findRequiredViewAsType(source, R.id.userImg, "field 'userImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.userPhone, "field 'userPhone'", TextView.class);
    // firstLoginBtn is both a field and a click target, so it is found once, cast to Button, and
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.firstLoginBtn, "field 'firstLoginBtn' and method 'firstLoginClick'");
    target.firstLoginBtn = Utils.castView(view, R.id.firstLoginBtn, "field 'firstLoginBtn'", Button.class);
    firstLoginClickView = view;
    // The listener is debounced, so rapid repeated taps do not each reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.firstLoginClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.othersLoginBtn, "field 'othersLoginBtn' and method 'othersLoginClick'");
    target.othersLoginBtn = Utils.castView(view, R.id.othersLoginBtn, "field 'othersLoginBtn'", TextView.class);
    othersLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.othersLoginClick(clickedView);
      }
    });
    target.mAppTitleBar = Utils.findRequiredViewAsType(source, R.id.appTitleBar, "field 'mAppTitleBar'", AppTitleBar.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    // otherAccountLoginBtn has no field in the fragment, only its click handler.
    view = Utils.findRequiredView(source, R.id.otherAccountLoginBtn, "method 'otherLoginClick'");
    otherLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.otherLoginClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginGestureFragment target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImg = null;
    target.userName = null;
    target.userPhone = null;
    target.firstLoginBtn = null;
    target.othersLoginBtn = null;
    target.mAppTitleBar = null;
    target.mProgressDialog = null;

    // The listeners are removed so these views no longer call into the fragment.
    firstLoginClickView.setOnClickListener(null);
    firstLoginClickView = null;
    othersLoginClickView.setOnClickListener(null);
    othersLoginClickView = null;
    otherLoginClickView.setOnClickListener(null);
    otherLoginClickView = null;
  }
}
