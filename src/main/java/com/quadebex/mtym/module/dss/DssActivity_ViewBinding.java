/*
 * Binds DssActivity's title bar view to its mTitleBar field by id, and clears that field again on
 * unbind.
 */
package com.quadebex.mtym.module.dss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class DssActivity_ViewBinding implements Unbinder {
  private DssActivity target;

  @UiThread
  public DssActivity_ViewBinding(DssActivity target) {
    // With no explicit root, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DssActivity_ViewBinding(DssActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TitleBar.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.dss_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DssActivity target = this.target;
    // A second unbind throws, since target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
