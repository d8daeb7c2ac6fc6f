/*
 * Copies the search screen's progress dialog and result list from its views into the activity's
 * fields, and unbind clears them again.
 */
package com.quadebex.mtym.module.process.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class SearchProcessAttentionActivity_ViewBinding implements Unbinder {
  private SearchProcessAttentionActivity target;

  @UiThread
  public SearchProcessAttentionActivity_ViewBinding(SearchProcessAttentionActivity target) {
    // The window's decor view is used as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchProcessAttentionActivity_ViewBinding(SearchProcessAttentionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProcessAttentionActivity target = this.target;
    // Unbinding works once per binding, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressDialog = null;
    // After this the activity's null checks on mProgressDialog and recyclerView take effect, so
    // late network callbacks skip the views.
    target.recyclerView = null;
  }
}
