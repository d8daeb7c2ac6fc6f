/*
 * Binds the fragment's search box, swipe layout and list view by id when constructed, and clears
 * those fields again in unbind.
 */
package com.quadebex.mtym.module.process.not;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SearchView;

public class ProcessUnauditedFragment_ViewBinding implements Unbinder {
  private ProcessUnauditedFragment target;

  @UiThread
  public ProcessUnauditedFragment_ViewBinding(ProcessUnauditedFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is missing or the view is of another type.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessUnauditedFragment target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.mRefreshLayout = null;
    target.mListView = null;
  }
}
