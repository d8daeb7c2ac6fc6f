/*
 * Connects the five views of a StatementAuditingDetailsMatterAdapter row to its ViewHolder fields,
 * and disconnects them again. The constructor finds each id under the source view and casts it to
 * the field's type. If a view is missing or has the wrong type, it fails with a message naming the
 * field. unbind sets every field back to null and may be called once per binding.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class StatementAuditingDetailsMatterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatementAuditingDetailsMatterAdapter.ViewHolder target;

  @UiThread
  public StatementAuditingDetailsMatterAdapter$ViewHolder_ViewBinding(
      StatementAuditingDetailsMatterAdapter.ViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentText'", TextView.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.tv_matter_type, "field 'typeText'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.tv_matter_status, "field 'statusText'", TextView.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'editView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementAuditingDetailsMatterAdapter.ViewHolder target = this.target;
    // A second unbind call throws here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.contentText = null;
    target.typeText = null;
    target.statusText = null;
    target.editView = null;
  }
}
