/*
 * Binds StatementAuditingFragment's views and click handlers to a layout root. The constructor
 * looks up each required view, stores it in the fragment's field and attaches a debouncing click
 * listener that calls selectStartDate, selectEndDate or queryClick. unbind reverses this by
 * clearing those fields and listeners, and it may run only once.
 */
package com.quadebex.mtym.module.statement.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class StatementAuditingFragment_ViewBinding implements Unbinder {
  private StatementAuditingFragment target;

  /**
   * Each clicked view is kept here so that unbind can detach its listener later.
   */
  private View view2131299443;

  private View view2131299195;

  private View view2131299379;

  @UiThread
  public StatementAuditingFragment_ViewBinding(final StatementAuditingFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the layout lacks the id or
    // holds another view type, so the layout and the fragment must change together.
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressDialog'", ProgressDialog.class);
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.elv_content, "field 'mExpandableListView'", ExpandableListView.class);
    // The start date TextView is both a bound field and a click target, so it is looked up once
    // and used for both.
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'mStartDate' and method 'selectStartDate'");
    target.mStartDate = Utils.castView(view, R.id.tv_start_date, "field 'mStartDate'", TextView.class);
    view2131299443 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
    // handled, so a double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'mEndDate' and method 'selectEndDate'");
    target.mEndDate = Utils.castView(view, R.id.tv_end_date, "field 'mEndDate'", TextView.class);
    view2131299195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectEndDate();
      }
    });
    target.mNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'mNotData'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_query, "method 'queryClick'");
    view2131299379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.queryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementAuditingFragment target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressDialog = null;
    target.mExpandableListView = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mNotData = null;

    view2131299443.setOnClickListener(null);
    view2131299443 = null;
    view2131299195.setOnClickListener(null);
    view2131299195 = null;
    view2131299379.setOnClickListener(null);
    view2131299379 = null;
  }
}
