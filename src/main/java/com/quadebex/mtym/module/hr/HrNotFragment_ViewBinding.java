/*
 * Looks up HrNotFragment's LinearLayout under hr_ll_container in the passed view and nulls it on
 * unbind. The lookup throws if that view is missing, and a repeated unbind throws too.
 */
package com.quadebex.mtym.module.hr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class HrNotFragment_ViewBinding implements Unbinder {
  private HrNotFragment target;

  @UiThread
  public HrNotFragment_ViewBinding(HrNotFragment target, View source) {
    this.target = target;

    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.hr_ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HrNotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlContainer = null;
  }
}
