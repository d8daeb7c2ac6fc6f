/*
 * Butter Knife binding for PolicyMySendActivity. It fills five view fields and wires two click
 * handlers: the empty-state image calls onNotDataClick and the search bar calls searchClick. Both
 * handlers use DebouncingOnClickListener, which ignores a click that comes right after another, so
 * a double tap cannot start two reloads or two search screens. The two clicked views are kept so
 * that unbind can detach their listeners and null every field. A second unbind call throws.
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
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PolicyMySendActivity_ViewBinding implements Unbinder {
  private PolicyMySendActivity target;

  /**
   * Keeps the empty-state image so unbind can remove its listener.
   */
  private View view2131297458;

  /**
   * Keeps the search bar view for the same reason.
   */
  private View view2131298748;

  @UiThread
  public PolicyMySendActivity_ViewBinding(PolicyMySendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PolicyMySendActivity_ViewBinding(final PolicyMySendActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'mNotData'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // findRequiredView throws when the id is absent, naming the bound method in its message.
    view = Utils.findRequiredView(source, R.id.im_not_data, "method 'onNotDataClick'");
    view2131297458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotDataClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_bar_layout, "method 'searchClick'");
    view2131298748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyMySendActivity target = this.target;
    // unbind may run only once per binding; a second call throws because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mProgressDialog = null;
    target.mNotData = null;
    target.mTitleBar = null;

    // Removing the listeners stops the views from keeping references to the activity after unbind.
    view2131297458.setOnClickListener(null);
    view2131297458 = null;
    view2131298748.setOnClickListener(null);
    view2131298748 = null;
  }
}
