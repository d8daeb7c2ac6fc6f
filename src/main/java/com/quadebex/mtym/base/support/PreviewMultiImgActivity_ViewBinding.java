/*
 * Connects PreviewMultiImgActivity's title bar and ViewPager fields to views found by id, and
 * clears them on unbind. The one-argument constructor searches the window's decor view. A second
 * unbind call throws IllegalStateException, because the target reference is nulled on the first.
 */
package com.quadebex.mtym.base.support;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class PreviewMultiImgActivity_ViewBinding implements Unbinder {
  private PreviewMultiImgActivity target;

  @UiThread
  public PreviewMultiImgActivity_ViewBinding(PreviewMultiImgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewMultiImgActivity_ViewBinding(PreviewMultiImgActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // Throws if R.id.view_pager is missing or is not a ViewPager, naming the field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewMultiImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call hit the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mViewPager = null;
  }
}
