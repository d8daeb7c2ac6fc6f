/*
 * Attaches the fragment to its inflated layout by filling its four view fields and sending clicks
 * on the search bar to showSearch. unbind undoes both and may be called only once per binding.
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

public class ApprovalListFragment_ViewBinding implements Unbinder {
  private ApprovalListFragment target;

  /**
   * The search bar view is kept so unbind can remove its click listener.
   */
  private View view2131298748;

  @UiThread
  public ApprovalListFragment_ViewBinding(final ApprovalListFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time when the id is absent or the view has another type, and
    // the quoted name identifies the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPullListView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_list, "field 'mPullListView'", PullToRefreshListView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    view = Utils.findRequiredView(source, R.id.search_bar_layout, "method 'showSearch'");
    view2131298748 = view;
    // The debouncing listener drops quick repeat taps, so one tap does not open the search screen
    // twice.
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
    ApprovalListFragment target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPullListView = null;
    target.mIvEmpty = null;
    target.mProgressDialog = null;

    // The listener is removed so the search bar no longer refers to this binding or to the
    // fragment.
    view2131298748.setOnClickListener(null);
    view2131298748 = null;
  }
}
