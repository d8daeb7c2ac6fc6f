/*
 * Butter Knife binding for the search screen. It fills five view fields and wires the clear and
 * cancel views to clearClick and cancelClick through debouncing listeners. Both clickable views
 * are kept so that unbind can detach their listeners. Unbind nulls the fields and the views and
 * works only once.
 */
package com.quadebex.mtym.module.policy;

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

public class PolicySearchActivity_ViewBinding implements Unbinder {
  private PolicySearchActivity target;

  /**
   * Held only so unbind can remove the click listener; the cancel view is held the same way below.
   */
  private View viewSearchClear;

  private View viewSearchCancel;

  @UiThread
  public PolicySearchActivity_ViewBinding(PolicySearchActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PolicySearchActivity_ViewBinding(final PolicySearchActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mSearchEdit'", EditText.class);
    // A single lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearClick'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    viewSearchClear = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling doClick, which forwards
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearClick(clicked);
      }
    });
    // The cancel view has no field on the activity, so this is its only reference.
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelClick'");
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicySearchActivity target = this.target;
    // Unbind works once: target is nulled next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mProgressDialog = null;
    target.mSearchEdit = null;
    target.mIvSearchClear = null;

    // The anonymous listeners capture target, so clearing them releases the activity from these
    // views.
    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
