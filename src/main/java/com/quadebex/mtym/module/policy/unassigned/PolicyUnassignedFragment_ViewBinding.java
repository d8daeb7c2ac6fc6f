/*
 * Connects a PolicyUnassignedFragment to the view inflated for it: the constructor looks up the
 * four required views and stores them on the fragment. It also wires debounced click listeners on
 * the empty-state image and the search bar that call onNotDataClick and searchClick. Those two
 * views are kept only so unbind can remove their listeners; unbind also nulls the fragment's
 * fields and throws if called twice.
 */
package com.quadebex.mtym.module.policy.unassigned;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PolicyUnassignedFragment_ViewBinding implements Unbinder {
  private PolicyUnassignedFragment target;

  private View mNotDataClickView;

  private View mSearchClickView;

  /**
   * Unlike the activity bindings there is no decor-view constructor; the caller passes the
   * fragment's root view as source.
   */
  @UiThread
  public PolicyUnassignedFragment_ViewBinding(final PolicyUnassignedFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'mNotData'", LinearLayout.class);
    View view;
    // These views are bound only for clicks, so they get no field on the fragment.
    view = Utils.findRequiredView(source, R.id.im_not_data, "method 'onNotDataClick'");
    mNotDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNotDataClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_bar_layout, "method 'searchClick'");
    mSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyUnassignedFragment target = this.target;
    // target is nulled before the fields, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mProgressDialog = null;
    target.mNotData = null;

    mNotDataClickView.setOnClickListener(null);
    mNotDataClickView = null;
    mSearchClickView.setOnClickListener(null);
    mSearchClickView = null;
  }
}
