/*
 * Connects ApprovalCategory2Fragment's bound fields and its search-bar click to views in the
 * inflated layout, and later undoes this. The constructor finds each required view by id, casts it
 * to the field's type, and fails with the quoted description if the view is missing. It also
 * routes search_bar_layout clicks to showSearch. unbind nulls the fields and removes the listener,
 * and it works only once.
 */
package com.quadebex.mtym.module.approval.not;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pulltorefresh.PullToRefreshListView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ApprovalCategory2Fragment_ViewBinding implements Unbinder {
  private ApprovalCategory2Fragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View searchBarView;

  @UiThread
  public ApprovalCategory2Fragment_ViewBinding(final ApprovalCategory2Fragment target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPullListView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_list, "field 'mPullListView'", PullToRefreshListView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    view = Utils.findRequiredView(source, R.id.search_bar_layout, "method 'showSearch'");
    searchBarView = view;
    // The debouncing listener drops clicks that arrive right after one it already handled, so a
    // quick double tap does not open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalCategory2Fragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPullListView = null;
    target.mIvEmpty = null;
    target.mProgressDialog = null;

    searchBarView.setOnClickListener(null);
    searchBarView = null;
  }
}
