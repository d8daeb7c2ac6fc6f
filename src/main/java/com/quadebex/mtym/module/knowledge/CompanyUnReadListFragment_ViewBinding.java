/*
 * Looks up CompanyUnReadListFragment's recyclerView and refreshLayout by id in an inflated view,
 * assigns them to the fragment, and clears both fields again when unbind is called.
 */
package com.quadebex.mtym.module.knowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;

public class CompanyUnReadListFragment_ViewBinding implements Unbinder {
  private CompanyUnReadListFragment target;

  @UiThread
  public CompanyUnReadListFragment_ViewBinding(CompanyUnReadListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type. The
    // quoted text identifies the field in that message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyUnReadListFragment target = this.target;
    // unbind can succeed only once. Calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
