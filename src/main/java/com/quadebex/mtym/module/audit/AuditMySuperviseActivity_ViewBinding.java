/*
 * Binds AuditMySuperviseActivity's views by id into its fields and routes clicks on the search bar
 * to showSearch; unbind reverses all of it. The one-argument constructor searches the window's
 * decor view, so it must run after the content view is set. The findRequired lookups throw when a
 * view is missing or has the wrong type. A separate reference to the search bar lets unbind detach
 * its listener after the activity field has been cleared.
 */
package com.quadebex.mtym.module.audit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AuditMySuperviseActivity_ViewBinding implements Unbinder {
  private AuditMySuperviseActivity target;

  private View rlSearchBarView;

  @UiThread
  public AuditMySuperviseActivity_ViewBinding(AuditMySuperviseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuditMySuperviseActivity_ViewBinding(final AuditMySuperviseActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, com.quadebex.mtym.R.id.rl_search_bar, "field 'rlSearchBar' and method 'showSearch'");
    target.rlSearchBar = Utils.castView(view, com.quadebex.mtym.R.id.rl_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
    rlSearchBarView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so showSearch runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSearch();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.list_view, "field 'listView'", RecyclerView.class);
    target.ultraRefreshView = Utils.findRequiredViewAsType(source, com.quadebex.mtym.R.id.ultra_refresh_view, "field 'ultraRefreshView'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditMySuperviseActivity target = this.target;
    // A second unbind throws rather than passing silently, because target is nulled the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rlSearchBar = null;
    target.listView = null;
    target.ultraRefreshView = null;

    // Uses the saved reference, since target.rlSearchBar was already set to null above.
    rlSearchBarView.setOnClickListener(null);
    rlSearchBarView = null;
  }
}
