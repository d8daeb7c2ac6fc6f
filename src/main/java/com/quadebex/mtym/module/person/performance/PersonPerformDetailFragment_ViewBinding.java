/*
 * Binds PersonPerformDetailFragment's title bar and recycler view to the views with matching ids
 * in source, and clears them again in unbind. Utils.findRequiredViewAsType fails the bind when a
 * view is missing or has another type.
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

public class PersonPerformDetailFragment_ViewBinding implements Unbinder {
  private PersonPerformDetailFragment target;

  @UiThread
  public PersonPerformDetailFragment_ViewBinding(PersonPerformDetailFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonPerformDetailFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
  }
}
