/*
 * Connects the five views of a StatementDetailAmountAdapter row to its ViewHolder fields by id,
 * and disconnects them on unbind. The three text fields are looked up and cast to TextView. The
 * divider and the content container are kept as plain View. A missing view fails with a message
 * naming the field. unbind sets every field to null and may be called only once.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class StatementDetailAmountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatementDetailAmountAdapter.ViewHolder target;

  @UiThread
  public StatementDetailAmountAdapter$ViewHolder_ViewBinding(
      StatementDetailAmountAdapter.ViewHolder target, View source) {
    this.target = target;

    target.amountTypeDay = Utils.findRequiredViewAsType(source, R.id.tv_amount_type, "field 'amountTypeDay'", TextView.class);
    target.amountSumDay = Utils.findRequiredViewAsType(source, R.id.tv_amount_sum, "field 'amountSumDay'", TextView.class);
    target.amountStateDay = Utils.findRequiredViewAsType(source, R.id.tv_amount_state, "field 'amountStateDay'", TextView.class);
    // The divider and content container are fetched without a cast, because only visibility and
    // background are set on them.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.content = Utils.findRequiredView(source, R.id.rl_content, "field 'content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementDetailAmountAdapter.ViewHolder target = this.target;
    // Guards against calling unbind twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountTypeDay = null;
    target.amountSumDay = null;
    target.amountStateDay = null;
    target.line = null;
    target.content = null;
  }
}
