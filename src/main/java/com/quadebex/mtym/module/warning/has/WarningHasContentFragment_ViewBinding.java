/*
 * Fills the fragment's list and pull-to-refresh fields from the inflated view, and clears them
 * again in unbind. Both lookups are optional, so a missing id leaves its field null instead of
 * throwing. Calling unbind a second time throws.
 */
package com.quadebex.mtym.module.warning.has;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WarningHasContentFragment_ViewBinding implements Unbinder {
  private WarningHasContentFragment target;

  @UiThread
  public WarningHasContentFragment_ViewBinding(WarningHasContentFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mUltraRefreshView = Utils.findOptionalViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningHasContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, and that null value is what marks the binding as already cleared.
    this.target = null;

    target.mRecyclerView = null;
    target.mUltraRefreshView = null;
  }
}
