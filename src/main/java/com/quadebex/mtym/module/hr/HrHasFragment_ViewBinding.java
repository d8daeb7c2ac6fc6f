/*
 * Binds HrHasFragment's container LinearLayout from the given view and clears it on unbind. There
 * is no one-argument constructor, so the caller must pass the fragment's inflated view. A second
 * unbind throws.
 */
package com.quadebex.mtym.module.hr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class HrHasFragment_ViewBinding implements Unbinder {
  private HrHasFragment target;

  @UiThread
  public HrHasFragment_ViewBinding(HrHasFragment target, View source) {
    this.target = target;

    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.hr_ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HrHasFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlContainer = null;
  }
}
