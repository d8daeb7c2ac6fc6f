/*
 * Binds the three views of PersonPerformancePFragment from its inflated layout into its fields and
 * nulls them again on unbind.
 */
package com.quadebex.mtym.module.person.performance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PersonPerformancePFragment_ViewBinding implements Unbinder {
  private PersonPerformancePFragment target;

  @UiThread
  public PersonPerformancePFragment_ViewBinding(PersonPerformancePFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonPerformancePFragment target = this.target;
    // unbind may run only once per binding; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of a layout that is being
    // discarded.
    target.mTitleBar = null;
    target.mUltraRefreshView = null;
    target.mRecyclerView = null;
  }
}
