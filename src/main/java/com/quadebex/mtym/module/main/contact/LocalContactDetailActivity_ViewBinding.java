/*
 * Uses ButterKnife's Utils to fill LocalContactDetailActivity's four view fields: the name, the
 * initial, the number list and the title bar. unbind sets them back to null.
 * findRequiredViewAsType fails when an id is missing or the view has a different type. unbind
 * works once, because the target is cleared on the first call.
 */
package com.quadebex.mtym.module.main.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class LocalContactDetailActivity_ViewBinding implements Unbinder {
  private LocalContactDetailActivity target;

  @UiThread
  public LocalContactDetailActivity_ViewBinding(LocalContactDetailActivity target) {
    // The one-argument form searches the activity's whole decor view, so ids anywhere in the
    // window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalContactDetailActivity_ViewBinding(LocalContactDetailActivity target, View source) {
    this.target = target;

    target.mUserName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mUserName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.nameOne = Utils.findRequiredViewAsType(source, R.id.name_one, "field 'nameOne'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalContactDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of nulling the fields again.
    this.target = null;

    target.mUserName = null;
    target.mRecyclerView = null;
    target.nameOne = null;
    target.mTitleBar = null;
  }
}
