/*
 * Connects SearchReportActivity's annotated fields to views in its layout and attaches the click
 * handlers for the clear icon and the cancel text; unbind clears all of it. The one-argument
 * constructor searches under the window's decor view, so the content view must already be set.
 * Every lookup is required, so a layout lacking one of these ids raises an error naming the
 * missing field or method.
 */
package com.quadebex.mtym.module.intelligentreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchReportActivity_ViewBinding implements Unbinder {
  private SearchReportActivity target;

  /**
   * Both clickable views are kept so unbind can remove the listeners from the exact views they
   * were set on.
   */
  private View ivSearchClearView;
  private View tvSearchCancelView;



  @UiThread
  public SearchReportActivity_ViewBinding(SearchReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchReportActivity_ViewBinding(final SearchReportActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mSearchEdit'", EditText.class);
    // One view fills the mIvSearchClear field and also receives clearClick.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearClick'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    ivSearchClearView = view;
    // The debouncing listener guards against rapid repeated taps on the clear icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearClick(v);
      }
    });
    // tv_search_cancel has no matching field. It is looked up only to attach cancelClick, so
    // tvSearchCancelView is its only reference.
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelClick'");
    tvSearchCancelView = view;
    // The same debouncing applies to the cancel text, so a quick double tap calls cancelClick
    // through a single guarded listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchReportActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from referencing its views after unbinding.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mProgressDialog = null;
    target.mSearchEdit = null;
    target.mIvSearchClear = null;

    // Removing the listeners means these views no longer call back into the activity once it is
    // unbound.
    ivSearchClearView.setOnClickListener(null);
    ivSearchClearView = null;
    tvSearchCancelView.setOnClickListener(null);
    tvSearchCancelView = null;

  }
}
