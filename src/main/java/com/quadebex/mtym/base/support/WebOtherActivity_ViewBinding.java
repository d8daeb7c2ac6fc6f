/*
 * Butter Knife binding that finds the title bar and the web container by id and stores them in the
 * activity's fields, failing if either view is missing or of another type. The one-argument
 * constructor searches the window's decor view, and unbind sets both fields back to null.
 */
package com.quadebex.mtym.base.support;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class WebOtherActivity_ViewBinding implements Unbinder {
  private WebOtherActivity target;

  @UiThread
  public WebOtherActivity_ViewBinding(WebOtherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebOtherActivity_ViewBinding(WebOtherActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebOtherActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLlContainer = null;
  }
}
