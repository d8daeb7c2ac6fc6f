/*
 * ButterKnife binding that finds title_bar_common in the activity's view tree, by default from the
 * window's decor view, and assigns it to mTitleBar. unbind clears that field, and a second call
 * throws IllegalStateException.
 */
package com.quadebex.mtym.module.warning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class WarningCenterActivity_ViewBinding implements Unbinder {
  private WarningCenterActivity target;

  @UiThread
  public WarningCenterActivity_ViewBinding(WarningCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningCenterActivity_ViewBinding(WarningCenterActivity target, View source) {
    this.target = target;

    // Fails at bind time if the view is absent or is not a TitleBar, naming the field in the
    // error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_common, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
