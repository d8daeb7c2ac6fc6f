/*
 * Connects the audited matter details screen to its layout. The five annotated fields are looked
 * up by id in the given view, which defaults to the activity window's decor view, and unbind later
 * clears them. Each lookup is required, so a missing view or a view of another type fails during
 * binding rather than at first use.
 */
package com.quadebex.mtym.module.statement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class StatementAuditedMatterDetailsActivity_ViewBinding implements Unbinder {
  private StatementAuditedMatterDetailsActivity target;

  @UiThread
  public StatementAuditedMatterDetailsActivity_ViewBinding(
      StatementAuditedMatterDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatementAuditedMatterDetailsActivity_ViewBinding(
      StatementAuditedMatterDetailsActivity target, View source) {
    this.target = target;

    // The quoted field name only appears in the error raised when the view cannot be found or
    // cast.
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressDialog'", ProgressDialog.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mBottomBtnsLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btns, "field 'mBottomBtnsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementAuditedMatterDetailsActivity target = this.target;
    // Clearing target first makes any second call to unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressDialog = null;
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mBottomBtnsLayout = null;
  }
}
