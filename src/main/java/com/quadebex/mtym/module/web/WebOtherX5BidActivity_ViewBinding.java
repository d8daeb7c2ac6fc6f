/*
 * Binds the bid screen's title bar, user label and recycler view by id. unbind clears them and can
 * run only once.
 */
package com.quadebex.mtym.module.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class WebOtherX5BidActivity_ViewBinding implements Unbinder {
  private WebOtherX5BidActivity target;

  @UiThread
  public WebOtherX5BidActivity_ViewBinding(WebOtherX5BidActivity target) {
    // Without an explicit root view, the binding searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebOtherX5BidActivity_ViewBinding(WebOtherX5BidActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebOtherX5BidActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tvUser = null;
    target.recyclerView = null;
  }
}
