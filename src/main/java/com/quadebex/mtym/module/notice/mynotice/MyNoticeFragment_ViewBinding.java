/*
 * Binds MyNoticeFragment's refresh layout and list view by ID from the source view, and routes
 * clicks on the search bar to startSearch through a debouncing listener. unbind reverses this: it
 * clears the fragment's view fields and removes the click listener, and it may run only once.
 */
package com.quadebex.mtym.module.notice.mynotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyNoticeFragment_ViewBinding implements Unbinder {
  private MyNoticeFragment target;

  /**
   * Holds the search bar view so that unbind can detach its click listener.
   */
  private View view2131298669;

  @UiThread
  public MyNoticeFragment_ViewBinding(final MyNoticeFragment target, View source) {
    this.target = target;

    View view;
    target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_search_bar, "method 'startSearch'");
    view2131298669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNoticeFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUltraRefreshView = null;
    target.mListView = null;

    view2131298669.setOnClickListener(null);
    view2131298669 = null;
  }
}
