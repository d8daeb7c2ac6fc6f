/*
 * Connects the three text views of a StatementDetailMatterAdapter row to its ViewHolder fields by
 * id, and disconnects them on unbind. Each lookup casts to TextView and fails with a message
 * naming the field if the view is missing. unbind nulls the fields and may run only once per
 * binding.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class StatementDetailMatterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatementDetailMatterAdapter.ViewHolder target;

  @UiThread
  public StatementDetailMatterAdapter$ViewHolder_ViewBinding(
      StatementDetailMatterAdapter.ViewHolder target, View source) {
    this.target = target;

    target.matterContentDay = Utils.findRequiredViewAsType(source, R.id.matter_content_day, "field 'matterContentDay'", TextView.class);
    target.matterTypeDay = Utils.findRequiredViewAsType(source, R.id.matter_type_day, "field 'matterTypeDay'", TextView.class);
    target.stateMatterDay = Utils.findRequiredViewAsType(source, R.id.state_matter_day, "field 'stateMatterDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementDetailMatterAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.matterContentDay = null;
    target.matterTypeDay = null;
    target.stateMatterDay = null;
  }
}
