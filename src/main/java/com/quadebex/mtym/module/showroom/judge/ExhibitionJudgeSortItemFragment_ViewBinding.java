/*
 * Connects the list fragment's recycler view and refresh layout to views under the given root, and
 * clears both again on unbind. Each lookup throws when a view id is missing or has the wrong type.
 * unbind works only once; a second call throws.
 */
package com.quadebex.mtym.module.showroom.judge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;

public class ExhibitionJudgeSortItemFragment_ViewBinding implements Unbinder {
  private ExhibitionJudgeSortItemFragment target;

  @UiThread
  public ExhibitionJudgeSortItemFragment_ViewBinding(ExhibitionJudgeSortItemFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitionJudgeSortItemFragment target = this.target;
    // A null target means unbind has already run, so a repeat call is reported instead of silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
