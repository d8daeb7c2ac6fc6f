/*
 * Binds StatementAmountFragment's views and its submit button. The constructor looks up the dialog
 * and the recycler by id, stores them into the fragment, and routes button clicks to onSubmit;
 * unbind reverses this.
 */
package com.quadebex.mtym.module.statement.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class StatementAmountFragment_ViewBinding implements Unbinder {
  private StatementAmountFragment target;

  private View btnCommit;

  @UiThread
  public StatementAmountFragment_ViewBinding(final StatementAmountFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has the wrong type, naming the field
    // in the message.
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressDialog'", ProgressDialog.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onSubmit'");
    btnCommit = view;
    // Debouncing drops a click that arrives right after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementAmountFragment target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressDialog = null;
    target.mRecyclerView = null;

    btnCommit.setOnClickListener(null);
    btnCommit = null;
  }
}
