/*
 * Connects AuditMyFragment's search bar, refresh layout and list fields to views found by id in
 * the inflated root passed in. Each lookup throws when a view is missing or of the wrong type.
 * unbind clears the target reference before the three fields, so it works once and a second call
 * throws IllegalStateException; the fragment calls it from onDestroyView.
 */
package com.quadebex.mtym.module.audit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SearchView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AuditMyFragment_ViewBinding implements Unbinder {
  private AuditMyFragment target;

  @UiThread
  public AuditMyFragment_ViewBinding(AuditMyFragment target, View source) {
    this.target = target;

    target.rlSearchBar = Utils.findRequiredViewAsType(source, R.id.rl_search_bar, "field 'rlSearchBar'", SearchView.class);
    target.ultraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'ultraRefreshView'", PtrClassicFrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditMyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSearchBar = null;
    target.ultraRefreshView = null;
    target.listView = null;
  }
}
