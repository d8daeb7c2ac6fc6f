/*
 * Connects QuestionReflectActivity's title bar, indicator and pager fields to views looked up by
 * id, and clears them again on unbind.
 */
package com.quadebex.mtym.module.supervise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.supervise.view.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class QuestionReflectActivity_ViewBinding implements Unbinder {
  private QuestionReflectActivity target;

  @UiThread
  public QuestionReflectActivity_ViewBinding(QuestionReflectActivity target) {
    // Looks the views up in the activity window's decor view, so the content layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionReflectActivity_ViewBinding(QuestionReflectActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionReflectActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMagicIndicator = null;
    target.viewPager = null;
  }
}
