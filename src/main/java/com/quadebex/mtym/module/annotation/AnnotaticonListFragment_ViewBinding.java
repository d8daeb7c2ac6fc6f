/*
 * Connects the three views that `AnnotaticonListFragment` declares with `@BindView` to the
 * matching ids in an inflated layout, and clears those fields again on unbind.
 */
package com.quadebex.mtym.module.annotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class AnnotaticonListFragment_ViewBinding implements Unbinder {
  private AnnotaticonListFragment target;

  @UiThread
  public AnnotaticonListFragment_ViewBinding(AnnotaticonListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so the fragment
    // layout must provide all three.
    target.pullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.notData = Utils.findRequiredViewAsType(source, R.id.notData, "field 'notData'", LinearLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.activity_approval_detail_progress, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnotaticonListFragment target = this.target;
    // A second call throws, because the first one set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshRecyclerView = null;
    target.notData = null;
    target.mProgressDialog = null;
  }
}
