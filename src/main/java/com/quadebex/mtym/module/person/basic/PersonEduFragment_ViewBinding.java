/*
 * Binds the education fragment's refresh layout and RecyclerView from the inflated view and clears
 * them on unbind.
 */
package com.quadebex.mtym.module.person.basic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PersonEduFragment_ViewBinding implements Unbinder {
  private PersonEduFragment target;

  @UiThread
  public PersonEduFragment_ViewBinding(PersonEduFragment target, View source) {
    this.target = target;

    // Throws an exception naming the field if the view with this id is absent or of the wrong
    // type.
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonEduFragment target = this.target;
    // Calling unbind twice throws, because the first call set target to null and cleared both
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUltraRefreshView = null;
    target.mRecyclerView = null;
  }
}
