/*
 * Butter Knife binding for the amount details screen. It finds each required view in the source
 * root, which is the decor view by default, and assigns it to the activity's field. It also
 * attaches debounced click listeners to the two bulk buttons, which call allPassClick and
 * allRefuseClick. unbind nulls the fields and detaches those listeners, once only.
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

public class StatementAuditAmountDetailsActivity_ViewBinding implements Unbinder {
  private StatementAuditAmountDetailsActivity target;

  /**
   * Kept apart from mAllPass because unbind nulls the activity fields before it removes the
   * listeners.
   */
  private View allPassClickView;

  private View allRefuseClickView;

  @UiThread
  public StatementAuditAmountDetailsActivity_ViewBinding(
      StatementAuditAmountDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatementAuditAmountDetailsActivity_ViewBinding(final StatementAuditAmountDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    // Lookup and typing are split so the same view serves both the field and the click method. The
    // description names both, for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_all_pass, "field 'mAllPass' and method 'allPassClick'");
    target.mAllPass = Utils.castView(view, R.id.tv_all_pass, "field 'mAllPass'", TextView.class);
    allPassClickView = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap does not run the bulk
    // audit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.allPassClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_refuse, "field 'mAllRefuse' and method 'allRefuseClick'");
    target.mAllRefuse = Utils.castView(view, R.id.tv_all_refuse, "field 'mAllRefuse'", TextView.class);
    allRefuseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.allRefuseClick();
      }
    });
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementAuditAmountDetailsActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mAllPass = null;
    target.mAllRefuse = null;
    target.mProgressDialog = null;

    allPassClickView.setOnClickListener(null);
    allPassClickView = null;
    allRefuseClickView.setOnClickListener(null);
    allRefuseClickView = null;
  }
}
