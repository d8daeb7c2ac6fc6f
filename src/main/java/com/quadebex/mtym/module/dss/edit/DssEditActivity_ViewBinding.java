/*
 * Looks up the three views DssEditActivity needs, rv, mRecyclerView and mTitleBar, by id under the
 * source view and stores them in its fields. The one-argument constructor searches from the
 * activity window's decor view. Each lookup throws if its view is missing or of the wrong type, so
 * a layout lacking any of the three ids fails at bind time. unbind sets the three fields to null
 * and throws if it is called a second time.
 */
package com.quadebex.mtym.module.dss.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class DssEditActivity_ViewBinding implements Unbinder {
  private DssEditActivity target;

  @UiThread
  public DssEditActivity_ViewBinding(DssEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DssEditActivity_ViewBinding(DssEditActivity target, View source) {
    this.target = target;

    // rv is bound here along with the swipe list; both ids must exist in the layout.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rv'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sr_edit, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.dss_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DssEditActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.mRecyclerView = null;
    target.mTitleBar = null;
  }
}
