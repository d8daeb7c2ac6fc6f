/*
 * Connects the activity's three @BindView fields to views found by id under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as that
 * root. unbind clears target on its first call, so a second call throws IllegalStateException.
 */
package com.quadebex.mtym.module.statement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class StatementDetailActivity_ViewBinding implements Unbinder {
  private StatementDetailActivity target;

  @UiThread
  public StatementDetailActivity_ViewBinding(StatementDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatementDetailActivity_ViewBinding(StatementDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view is of another type.
    target.allMothStatements = Utils.findRequiredViewAsType(source, R.id.all_moth_statements, "field 'allMothStatements'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allMothStatements = null;
    target.titleBar = null;
    target.mSubtitle = null;
  }
}
