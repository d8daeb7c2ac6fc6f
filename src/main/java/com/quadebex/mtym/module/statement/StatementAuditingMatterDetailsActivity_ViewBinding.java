/*
 * Connects the pending matter screen to its layout. Four fields are looked up by id in the given
 * view, which defaults to the activity window's decor view, and the refuse and pass views get
 * click listeners that call the matching activity methods. unbind clears the fields and detaches
 * both listeners.
 */
package com.quadebex.mtym.module.statement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class StatementAuditingMatterDetailsActivity_ViewBinding implements Unbinder {
  private StatementAuditingMatterDetailsActivity target;

  /**
   * The two clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131299394;

  private View view2131299350;

  @UiThread
  public StatementAuditingMatterDetailsActivity_ViewBinding(
      StatementAuditingMatterDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatementAuditingMatterDetailsActivity_ViewBinding(
      final StatementAuditingMatterDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressDialog'", ProgressDialog.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_refuse, "method 'onRefuseClick'");
    view2131299394 = view;
    // The debouncing listener ignores rapid repeat taps, which reduces duplicate audit requests
    // from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRefuseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pass, "method 'onPassClick'");
    view2131299350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onPassClick receives the clicked view, while onRefuseClick takes no argument.
        target.onPassClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementAuditingMatterDetailsActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressDialog = null;
    target.titleBar = null;
    target.mRecyclerView = null;
    target.mTitle = null;

    // Removing the listeners stops a later tap from calling into the released activity.
    view2131299394.setOnClickListener(null);
    view2131299394 = null;
    view2131299350.setOnClickListener(null);
    view2131299350 = null;
  }
}
