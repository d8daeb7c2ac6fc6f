/*
 * Links QuestionNotDistributedFragment's view fields to the views in a layout and sends search-bar
 * clicks to showSearch. The constructor fills each field from source, throwing if a required id is
 * missing. unbind clears the fields and the click listener, and a second call throws.
 */
package com.quadebex.mtym.module.supervise.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class QuestionNotDistributedFragment_ViewBinding implements Unbinder {
  private QuestionNotDistributedFragment target;

  /**
   * Held only so that unbind can detach the click listener set on it.
   */
  private View searchBarView;

  @UiThread
  public QuestionNotDistributedFragment_ViewBinding(
      final QuestionNotDistributedFragment target, View source) {
    this.target = target;

    View view;
    // The description text appears in the exception raised when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'rlSearchBar' and method 'showSearch'");
    target.rlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
    searchBarView = view;
    // Rapid repeated taps are filtered by the debouncing listener, so a double tap does not open
    // two search screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showSearch();
      }
    });
    target.ultraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'ultraRefreshView'", PtrClassicFrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionNotDistributedFragment target = this.target;
    // Unbinding a second time fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSearchBar = null;
    target.ultraRefreshView = null;
    target.listView = null;

    // The listener is removed so the view no longer calls into the fragment.
    searchBarView.setOnClickListener(null);
    searchBarView = null;
  }
}
