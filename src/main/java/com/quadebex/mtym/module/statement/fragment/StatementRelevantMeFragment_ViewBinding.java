/*
 * Connects the fragment's annotated fields to views found by id under source, and routes clicks on
 * ll_select_time to onViewClicked. The constructor must run against the inflated layout before the
 * fragment uses any of those fields. unbind reverses it by nulling each field and the click
 * listener, and may be called only once.
 */
package com.quadebex.mtym.module.statement.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class StatementRelevantMeFragment_ViewBinding implements Unbinder {
  private StatementRelevantMeFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View llSelectTimeView;

  @UiThread
  public StatementRelevantMeFragment_ViewBinding(final StatementRelevantMeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type. A layout missing any of these ids therefore fails here, not later.
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressDialog'", ProgressDialog.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'mTimeText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mStatisticsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_statistics, "field 'mStatisticsRecyclerView'", RecyclerView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'mNotData'", ImageView.class);
    target.mContent = Utils.findRequiredView(source, R.id.nsv_content, "field 'mContent'");
    view = Utils.findRequiredView(source, R.id.ll_select_time, "method 'onViewClicked'");
    llSelectTimeView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so one tap opens the
    // picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementRelevantMeFragment target = this.target;
    // target is cleared right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressDialog = null;
    target.mTimeText = null;
    target.mRecyclerView = null;
    target.mStatisticsRecyclerView = null;
    target.mLine = null;
    target.mNotData = null;
    target.mContent = null;

    llSelectTimeView.setOnClickListener(null);
    llSelectTimeView = null;
  }
}
