/*
 * Finds the search bar, refresh layout and list by id in the inflated view and assigns them to the
 * fragment's fields. unbind sets those fields to null. A second unbind throws, because target was
 * already cleared.
 */
package com.quadebex.mtym.module.notice.allclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NoticeClassItemFragment_ViewBinding implements Unbinder {
  private NoticeClassItemFragment target;

  @UiThread
  public NoticeClassItemFragment_ViewBinding(NoticeClassItemFragment target, View source) {
    this.target = target;

    target.mRlSearchBar = Utils.findRequiredViewAsType(source, R.id.rl_search_bar, "field 'mRlSearchBar'", RelativeLayout.class);
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeClassItemFragment target = this.target;
    // Clearing target first makes the null check catch any later call to unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlSearchBar = null;
    target.mUltraRefreshView = null;
    target.mListView = null;
  }
}
