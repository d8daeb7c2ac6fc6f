/*
 * Butter Knife binding for StatementAuditFragment. It looks up the required indicator and pager in
 * the fragment's root view and stores them in its fields. unbind nulls both, and can only do so
 * once.
 */
package com.quadebex.mtym.module.statement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.supervise.view.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StatementAuditFragment_ViewBinding implements Unbinder {
  private StatementAuditFragment target;

  @UiThread
  public StatementAuditFragment_ViewBinding(StatementAuditFragment target, View source) {
    this.target = target;

    target.magicIndicatorExamine = Utils.findRequiredViewAsType(source, R.id.magic_indicator_examine, "field 'magicIndicatorExamine'", MagicIndicator.class);
    target.viewPagerExamine = Utils.findRequiredViewAsType(source, R.id.view_pager_examine, "field 'viewPagerExamine'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementAuditFragment target = this.target;
    // A repeated unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicatorExamine = null;
    target.viewPagerExamine = null;
  }
}
