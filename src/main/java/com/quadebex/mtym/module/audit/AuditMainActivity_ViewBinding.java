/*
 * Connects AuditMainActivity's title bar, indicator and pager fields to views found by id, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view. Each
 * lookup throws, naming the field, when the id is missing or the view has the wrong type. unbind
 * forgets the target first, so it works once and a second call throws IllegalStateException.
 */
package com.quadebex.mtym.module.audit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.supervise.view.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AuditMainActivity_ViewBinding implements Unbinder {
  private AuditMainActivity target;

  @UiThread
  public AuditMainActivity_ViewBinding(AuditMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuditMainActivity_ViewBinding(AuditMainActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMagicIndicator = null;
    target.viewPager = null;
  }
}
