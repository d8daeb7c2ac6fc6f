/*
 * Butter Knife binding for StatementAuditActivity. It looks up the required title bar in the given
 * root view, or in the window's decor view by default, and stores it in the activity's field;
 * unbind clears it once.
 */
package com.quadebex.mtym.module.statement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class StatementAuditActivity_ViewBinding implements Unbinder {
  private StatementAuditActivity target;

  @UiThread
  public StatementAuditActivity_ViewBinding(StatementAuditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatementAuditActivity_ViewBinding(StatementAuditActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementAuditActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
