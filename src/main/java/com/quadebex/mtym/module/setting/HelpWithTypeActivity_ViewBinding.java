/*
 * Binds HelpWithTypeActivity's two view fields from a view tree and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as the root, and
 * findRequiredViewAsType fails if a view is missing or has the wrong type.
 */
package com.quadebex.mtym.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class HelpWithTypeActivity_ViewBinding implements Unbinder {
  private HelpWithTypeActivity target;

  @UiThread
  public HelpWithTypeActivity_ViewBinding(HelpWithTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpWithTypeActivity_ViewBinding(HelpWithTypeActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpWithTypeActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from holding views after unbind.
    target.mTitleBar = null;
    target.mLlContainer = null;
  }
}
