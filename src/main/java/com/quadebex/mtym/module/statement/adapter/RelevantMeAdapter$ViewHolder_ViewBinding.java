/*
 * Connects the three TextView fields of RelevantMeAdapter.ViewHolder to the row views
 * tv_date_describe, tv_total_num and tv_num, and clears them again. The constructor fills the
 * fields. Unbind clears the target first, so a second call throws IllegalStateException.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class RelevantMeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RelevantMeAdapter.ViewHolder target;

  @UiThread
  public RelevantMeAdapter$ViewHolder_ViewBinding(RelevantMeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails with an error naming the quoted field if the view is missing or is not a TextView.
    target.dateDescribe = Utils.findRequiredViewAsType(source, R.id.tv_date_describe, "field 'dateDescribe'", TextView.class);
    target.totalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'totalNum'", TextView.class);
    target.auditNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'auditNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelevantMeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateDescribe = null;
    target.totalNum = null;
    target.auditNum = null;
  }
}
