/*
 * Connects NoticeApprovalFragment to its layout. The constructor finds magic_indicator and
 * view_pager in the given view, requires each to exist with the expected type, and stores them in
 * the fragment's fields. unbind nulls those fields and the kept target, so a second call to unbind
 * throws IllegalStateException.
 */
package com.quadebex.mtym.module.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SlowViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NoticeApprovalFragment_ViewBinding implements Unbinder {
  private NoticeApprovalFragment target;

  @UiThread
  public NoticeApprovalFragment_ViewBinding(NoticeApprovalFragment target, View source) {
    this.target = target;

    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SlowViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeApprovalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;
  }
}
