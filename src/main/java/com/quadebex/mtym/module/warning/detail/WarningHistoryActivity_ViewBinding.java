/*
 * Binds the nine views that WarningHistoryActivity declares with @BindView. Each one is looked up
 * by id under the given root and stored directly into the activity's field, and unbind clears them
 * again. No listeners are set, so unbind only nulls fields. A missing or wrongly typed view makes
 * the lookup throw, with the quoted field name in the message.
 */
package com.quadebex.mtym.module.warning.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WarningHistoryActivity_ViewBinding implements Unbinder {
  private WarningHistoryActivity target;

  @UiThread
  public WarningHistoryActivity_ViewBinding(WarningHistoryActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningHistoryActivity_ViewBinding(WarningHistoryActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvHeaderUpper = Utils.findRequiredViewAsType(source, R.id.tv_header_upper, "field 'mTvHeaderUpper'", TextView.class);
    target.mTvHeaderCurrent = Utils.findRequiredViewAsType(source, R.id.tv_header_current, "field 'mTvHeaderCurrent'", TextView.class);
    target.mTvHeaderLower = Utils.findRequiredViewAsType(source, R.id.tv_header_lower, "field 'mTvHeaderLower'", TextView.class);
    target.mTvHeaderTimeDeal = Utils.findRequiredViewAsType(source, R.id.tv_header_time_deal, "field 'mTvHeaderTimeDeal'", TextView.class);
    // Both dividers are bound as plain View, so no type cast is made.
    target.mViewHeaderLastVDivider = Utils.findRequiredView(source, R.id.view_header_last_vertical_divider, "field 'mViewHeaderLastVDivider'");
    target.mViewHeaderBottomDivider = Utils.findRequiredView(source, R.id.view_header_bottom_divider, "field 'mViewHeaderBottomDivider'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningHistoryActivity target = this.target;
    // The first unbind nulls target, so a second call ends here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvHeaderUpper = null;
    target.mTvHeaderCurrent = null;
    target.mTvHeaderLower = null;
    target.mTvHeaderTimeDeal = null;
    target.mViewHeaderLastVDivider = null;
    target.mViewHeaderBottomDivider = null;
    target.mRecyclerView = null;
    target.mUltraRefreshView = null;
  }
}
