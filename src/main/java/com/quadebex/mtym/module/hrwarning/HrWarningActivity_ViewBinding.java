/*
 * Binds HrWarningActivity's title bar, RecyclerView and pull-to-refresh frame to their views and
 * clears them on unbind. By default the search starts at the activity window's decor view.
 */
package com.quadebex.mtym.module.hrwarning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HrWarningActivity_ViewBinding implements Unbinder {
  private HrWarningActivity target;

  @UiThread
  public HrWarningActivity_ViewBinding(HrWarningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HrWarningActivity_ViewBinding(HrWarningActivity target, View source) {
    this.target = target;

    // Each of the three lookups throws when its id is absent or its view has another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HrWarningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw. The activity fields are then nulled
    // so the activity no longer holds the views.
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mUltraRefreshView = null;
  }
}
