/*
 * Binds ProcessFragment's indicator and pager from the fragment's root view and nulls both on
 * unbind, which throws if the binding was already cleared.
 */
package com.quadebex.mtym.module.process;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SlowViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ProcessFragment_ViewBinding implements Unbinder {
  private ProcessFragment target;

  @UiThread
  public ProcessFragment_ViewBinding(ProcessFragment target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong view type throws here with the quoted field
    // name in the message.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SlowViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;
  }
}
