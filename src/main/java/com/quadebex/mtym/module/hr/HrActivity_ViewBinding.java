/*
 * Binds HrActivity's title bar, tab indicator and pager fields to their views and clears them on
 * unbind. The one-argument constructor uses the activity window's decor view as the search root.
 */
package com.quadebex.mtym.module.hr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HrActivity_ViewBinding implements Unbinder {
  private HrActivity target;

  @UiThread
  public HrActivity_ViewBinding(HrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HrActivity_ViewBinding(HrActivity target, View source) {
    this.target = target;

    // Each of the three ids must exist in the layout with the matching view type, or the lookup
    // throws.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_hr, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HrActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
  }
}
