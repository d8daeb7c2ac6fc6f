/*
 * Binds the fragment's annotated view fields. The constructor looks up each id in the inflated
 * source view, checks its type and assigns it to the matching field, while unbind nulls the same
 * fields. mRecyclerView, mRefreshLayout and mLoadingLayout are not handled here and are set by the
 * fragment itself.
 */
package com.quadebex.mtym.module.showroom.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ExhibitionOrderListFragment_ViewBinding implements Unbinder {
  private ExhibitionOrderListFragment target;

  @UiThread
  public ExhibitionOrderListFragment_ViewBinding(ExhibitionOrderListFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout that lacks any of these ids, or holds a view of another
    // type, fails at binding time rather than later.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'mTvToday'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'mTvOrder'", TextView.class);
    target.mIncludeLayout = Utils.findRequiredViewAsType(source, R.id.layout_include, "field 'mIncludeLayout'", LinearLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitionOrderListFragment target = this.target;
    // Clearing target first makes unbind single-use: a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment callbacks that still run see null views, which is why the fragment
    // checks mProgressDialog before using it.
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.mTvDate = null;
    target.mTvToday = null;
    target.mTitleBar = null;
    target.mTvMonth = null;
    target.mTvOrder = null;
    target.mIncludeLayout = null;
    target.mProgressDialog = null;
  }
}
