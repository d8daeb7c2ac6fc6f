/*
 * Binds ReportListActivity's annotated view fields to views found in its layout and routes clicks
 * on the search bar to searchClick; unbind undoes both. The one-argument constructor searches the
 * window's decor view, so it must run after the content view is set. Every lookup is required, so
 * a layout missing one of these ids raises an error naming the field.
 */
package com.quadebex.mtym.module.intelligentreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ReportListActivity_ViewBinding implements Unbinder {
  private ReportListActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was attached to.
   */
  private View viewSearchBarLayout;

  @UiThread
  public ReportListActivity_ViewBinding(ReportListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportListActivity_ViewBinding(final ReportListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // One lookup serves both the mSearchBarLayout field and the searchClick handler. The
    // description names both so the missing-view error points at each.
    view = Utils.findRequiredView(source, R.id.search_bar_layout, "field 'mSearchBarLayout' and method 'searchClick'");
    target.mSearchBarLayout = Utils.castView(view, R.id.search_bar_layout, "field 'mSearchBarLayout'", RelativeLayout.class);
    viewSearchBarLayout = view;
    // The debouncing listener guards against rapid repeated taps on the search bar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClick(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views after unbinding.
    target.mTitleBar = null;
    target.mSearchBarLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mProgressDialog = null;

    viewSearchBarLayout.setOnClickListener(null);
    viewSearchBarLayout = null;
  }
}
