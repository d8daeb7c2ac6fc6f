/*
 * Connects PersonEducationFragment's four view fields to views in the inflated layout and clears
 * them again. The constructor looks up each id under source and casts it to the field's type, and
 * a missing view or a wrong type makes the lookup throw. unbind nulls the fields and may run only
 * once per binding.
 */
package com.quadebex.mtym.module.person.education;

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

public class PersonEducationFragment_ViewBinding implements Unbinder {
  private PersonEducationFragment target;

  @UiThread
  public PersonEducationFragment_ViewBinding(PersonEducationFragment target, View source) {
    // target is kept only so that unbind can reach the fields later.
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonEducationFragment target = this.target;
    // A second unbind finds target already null and throws. target is cleared before the fields,
    // so this check stays valid.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mUltraRefreshView = null;
    target.mRecyclerView = null;
    target.mLlEmpty = null;
  }
}
