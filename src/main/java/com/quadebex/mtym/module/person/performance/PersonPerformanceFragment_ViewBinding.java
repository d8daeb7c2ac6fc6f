/*
 * Binds eight PersonPerformanceFragment fields (the title bar, the two date rows and their labels,
 * the search button, the refresh layout and the list) to views found by id in source, and clears
 * all of them in unbind. Utils.findRequiredViewAsType fails the bind when a view is missing or has
 * another type, so the layout must carry every id used here.
 */
package com.quadebex.mtym.module.person.performance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PersonPerformanceFragment_ViewBinding implements Unbinder {
  private PersonPerformanceFragment target;

  @UiThread
  public PersonPerformanceFragment_ViewBinding(PersonPerformanceFragment target, View source) {
    // Kept so unbind can reach the fragment; whether it is null shows whether the bindings are
    // still live.
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLlFromDate = Utils.findRequiredViewAsType(source, R.id.ll_from_date, "field 'mLlFromDate'", LinearLayout.class);
    target.mTvFromDate = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'mTvFromDate'", TextView.class);
    target.mLlToDate = Utils.findRequiredViewAsType(source, R.id.ll_to_date, "field 'mLlToDate'", LinearLayout.class);
    target.mTvToDate = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'mTvToDate'", TextView.class);
    target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'mBtnSearch'", Button.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonPerformanceFragment target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding views after unbind; any later use of them
    // meets null.
    target.mTitleBar = null;
    target.mLlFromDate = null;
    target.mTvFromDate = null;
    target.mLlToDate = null;
    target.mTvToDate = null;
    target.mBtnSearch = null;
    target.mUltraRefreshView = null;
    target.mRecyclerView = null;
  }
}
