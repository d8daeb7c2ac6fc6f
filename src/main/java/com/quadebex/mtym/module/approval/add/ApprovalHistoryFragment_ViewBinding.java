/*
 * Binds ApprovalHistoryFragment's annotated fields to the views with matching ids under the given
 * root and routes clicks on the search bar to showSearch. Each lookup fails with an error naming
 * the field if the id is missing or the view has another type.
 */
package com.quadebex.mtym.module.approval.add;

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

public class ApprovalHistoryFragment_ViewBinding implements Unbinder {
  private ApprovalHistoryFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View view2131298748;

  @UiThread
  public ApprovalHistoryFragment_ViewBinding(final ApprovalHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPullListView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_list, "field 'mPullListView'", PullToRefreshListView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    view = Utils.findRequiredView(source, R.id.search_bar_layout, "method 'showSearch'");
    view2131298748 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalHistoryFragment target = this.target;
    // unbind may run only once: the target is nulled right after this check, so a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views of the released layout.
    target.mTitleBar = null;
    target.mPullListView = null;
    target.mIvEmpty = null;
    target.mProgressDialog = null;

    view2131298748.setOnClickListener(null);
    view2131298748 = null;
  }
}
