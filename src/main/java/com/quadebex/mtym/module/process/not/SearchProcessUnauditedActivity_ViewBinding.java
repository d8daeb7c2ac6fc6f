/*
 * Binds the search activity's progress dialog and RecyclerView by id, and clears both fields in
 * unbind.
 */
package com.quadebex.mtym.module.process.not;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class SearchProcessUnauditedActivity_ViewBinding implements Unbinder {
  private SearchProcessUnauditedActivity target;

  @UiThread
  public SearchProcessUnauditedActivity_ViewBinding(SearchProcessUnauditedActivity target) {
    // Using the decor view as the source means the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchProcessUnauditedActivity_ViewBinding(SearchProcessUnauditedActivity target,
      View source) {
    this.target = target;

    // Butter Knife throws here if either id is missing or the view has another type.
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProcessUnauditedActivity target = this.target;
    // unbind works once; calling it again throws because target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressDialog = null;
    target.recyclerView = null;
  }
}
