/*
 * Binds StatementMatterFragment's RecyclerView and progress dialog, and sends debounced clicks on
 * the add and commit views to addMatter and commit. unbind clears those fields and listeners, and
 * it throws if called twice.
 */
package com.quadebex.mtym.module.statement.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class StatementMatterFragment_ViewBinding implements Unbinder {
  private StatementMatterFragment target;

  /**
   * Kept only so unbind can remove the listener from the add view. The next field does the same
   * for the commit view.
   */
  private View view2131296796;

  private View view2131298882;

  @UiThread
  public StatementMatterFragment_ViewBinding(final StatementMatterFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups fail if the id is missing or holds another view type, so the fragment's fields
    // and its layout must stay in step.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressDialog'", ProgressDialog.class);
    view = Utils.findRequiredView(source, R.id.add_matter, "method 'addMatter'");
    view2131296796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addMatter();
      }
    });
    view = Utils.findRequiredView(source, R.id.statement_commit, "method 'commit'");
    view2131298882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementMatterFragment target = this.target;
    // The first call sets target to null, so a second unbind fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressDialog = null;

    view2131296796.setOnClickListener(null);
    view2131296796 = null;
    view2131298882.setOnClickListener(null);
    view2131298882 = null;
  }
}
