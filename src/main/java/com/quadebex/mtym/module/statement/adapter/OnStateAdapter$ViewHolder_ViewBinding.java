/*
 * Connects the three TextView fields of OnStateAdapter.ViewHolder to the row views
 * tv_date_describe, tv_total_num and tv_num, and clears them again. The constructor fills the
 * fields. Unbind may run only once: a second call finds no target and throws
 * IllegalStateException.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class OnStateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OnStateAdapter.ViewHolder target;

  @UiThread
  public OnStateAdapter$ViewHolder_ViewBinding(OnStateAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails with an error naming the quoted field if the view is missing or is not a TextView.
    target.informationAboutItem = Utils.findRequiredViewAsType(source, R.id.tv_date_describe, "field 'informationAboutItem'", TextView.class);
    target.totalSumItem = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'totalSumItem'", TextView.class);
    target.auditSum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'auditSum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnStateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.informationAboutItem = null;
    target.totalSumItem = null;
    target.auditSum = null;
  }
}
