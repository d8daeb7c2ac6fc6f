/*
 * Assigns QuestionMyDistributeActivity's titleBar and viewPager from a layout and clears them
 * again on unbind. The one-argument constructor binds against the activity's window decor view, so
 * the content view must already be set when it is called.
 */
package com.quadebex.mtym.module.supervise.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class QuestionMyDistributeActivity_ViewBinding implements Unbinder {
  private QuestionMyDistributeActivity target;

  @UiThread
  public QuestionMyDistributeActivity_ViewBinding(QuestionMyDistributeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionMyDistributeActivity_ViewBinding(QuestionMyDistributeActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionMyDistributeActivity target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.viewPager = null;
  }
}
