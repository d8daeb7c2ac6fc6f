/*
 * Connects NoticeApprovalCompleteFragment to its layout. The constructor looks up recycler_view
 * and refresh_layout in the given view, requires each to exist with the expected type, and assigns
 * them to the fragment's fields. unbind clears those fields and the stored target, so a second
 * call to unbind throws IllegalStateException.
 */
package com.quadebex.mtym.module.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;

public class NoticeApprovalCompleteFragment_ViewBinding implements Unbinder {
  private NoticeApprovalCompleteFragment target;

  @UiThread
  public NoticeApprovalCompleteFragment_ViewBinding(NoticeApprovalCompleteFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeApprovalCompleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
