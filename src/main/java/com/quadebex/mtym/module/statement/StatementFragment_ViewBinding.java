/*
 * Connects the fragment's indicator and pager fields to views found by id under the given root,
 * and sets them to null on unbind. The target reference is cleared on the first unbind, so a
 * second call throws IllegalStateException.
 */
package com.quadebex.mtym.module.statement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SlowViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StatementFragment_ViewBinding implements Unbinder {
  private StatementFragment target;

  @UiThread
  public StatementFragment_ViewBinding(StatementFragment target, View source) {
    this.target = target;

    target.magicIndicatorState = Utils.findRequiredViewAsType(source, R.id.magic_indicator_state, "field 'magicIndicatorState'", MagicIndicator.class);
    target.viewPagerState = Utils.findRequiredViewAsType(source, R.id.view_pager_state, "field 'viewPagerState'", SlowViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicatorState = null;
    target.viewPagerState = null;
  }
}
