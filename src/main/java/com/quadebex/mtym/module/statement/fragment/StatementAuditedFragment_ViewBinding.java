/*
 * Binds StatementAuditedFragment's dialog, date labels, no-data image and list by id. Taps on the
 * two date labels and the query label are routed to selectStartDate, selectEndDate and queryClick.
 * The clickable views are kept in fields so unbind can remove their listeners.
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

public class StatementAuditedFragment_ViewBinding implements Unbinder {
  private StatementAuditedFragment target;

  private View startDateView;

  private View endDateView;

  private View queryView;

  @UiThread
  public StatementAuditedFragment_ViewBinding(final StatementAuditedFragment target, View source) {
    this.target = target;

    View view;
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressDialog'", ProgressDialog.class);
    // The start label is both a bound field and a click target, so it is looked up once, cast to
    // TextView for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'mStartDate' and method 'selectStartDate'");
    target.mStartDate = Utils.castView(view, R.id.tv_start_date, "field 'mStartDate'", TextView.class);
    startDateView = view;
    // Debounced listeners ignore a click that arrives just after one already handled, so a quick
    // double tap cannot open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'mEndDate' and method 'selectEndDate'");
    target.mEndDate = Utils.castView(view, R.id.tv_end_date, "field 'mEndDate'", TextView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectEndDate();
      }
    });
    target.mNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'mNotData'", ImageView.class);
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.elv_content, "field 'mExpandableListView'", ExpandableListView.class);
    // The query label is only a click target, so no field is set on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_query, "method 'queryClick'");
    queryView = view;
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
    StatementAuditedFragment target = this.target;
    // Throws if the bindings were already cleared; target is nulled first, so any later call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressDialog = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mNotData = null;
    target.mExpandableListView = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the fragment.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    queryView.setOnClickListener(null);
    queryView = null;
  }
}
