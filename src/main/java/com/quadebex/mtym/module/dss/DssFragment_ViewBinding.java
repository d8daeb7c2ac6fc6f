/*
 * Binds DssFragment's pager view, by id, from the given root view into mViewPager and sets it back
 * to null on unbind. The lookup throws if the view is missing or is not a SlowViewPager.
 */
package com.quadebex.mtym.module.dss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SlowViewPager;

public class DssFragment_ViewBinding implements Unbinder {
  private DssFragment target;

  @UiThread
  public DssFragment_ViewBinding(DssFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SlowViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DssFragment target = this.target;
    // Unbinding twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
