/*
 * Copies the fragment's search bar, refresh layout and list view from the inflated layout into its
 * fields, and unbind clears them again.
 */
package com.quadebex.mtym.module.process.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SearchView;

public class ProcessAttentionFragment_ViewBinding implements Unbinder {
  private ProcessAttentionFragment target;

  @UiThread
  public ProcessAttentionFragment_ViewBinding(ProcessAttentionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessAttentionFragment target = this.target;
    // Unbinding works once per binding, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.mRefreshLayout = null;
    // After this, fragment code that touches these fields sees null, which is why
    // notifyDataChanged checks searchView.
    target.mListView = null;
  }
}
