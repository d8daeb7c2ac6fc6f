/*
 * Binds PersonFamilyFragment's title bar, refresh layout, list and empty view to views found in
 * the inflated layout, and clears them again in unbind. Each lookup throws if the id is missing or
 * the view has a different type. unbind throws if it is called twice on the same binding.
 */
package com.quadebex.mtym.module.person.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PersonFamilyFragment_ViewBinding implements Unbinder {
  private PersonFamilyFragment target;

  @UiThread
  public PersonFamilyFragment_ViewBinding(PersonFamilyFragment target, View source) {
    // The fragment is stored so that unbind can null its fields later.
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonFamilyFragment target = this.target;
    // Because target is nulled before the fields, a repeated unbind reaches this check and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mUltraRefreshView = null;
    target.mRecyclerView = null;
    target.mLlEmpty = null;
  }
}
