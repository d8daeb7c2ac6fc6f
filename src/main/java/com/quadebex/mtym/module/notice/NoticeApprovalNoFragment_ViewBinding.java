/*
 * Binds the fragment's recyclerView and refreshLayout fields to the views with matching ids in
 * `source`, and sets them back to null on unbind. The fragment's null checks on these fields rely
 * on that reset.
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

public class NoticeApprovalNoFragment_ViewBinding implements Unbinder {
  private NoticeApprovalNoFragment target;

  @UiThread
  public NoticeApprovalNoFragment_ViewBinding(NoticeApprovalNoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the layout lacks the id or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeApprovalNoFragment target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
