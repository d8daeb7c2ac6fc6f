/*
 * Finds the title bar, search bar, list and refresh layout of AuditMySubmitActivity by id and
 * routes a click on the search bar to showSearch. The search bar view is kept in its own field so
 * that unbind can remove that listener after nulling the target's fields. unbind forgets the
 * target first and throws IllegalStateException if it is called a second time.
 */
package com.quadebex.mtym.module.audit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SearchView;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AuditMySubmitActivity_ViewBinding implements Unbinder {
  private AuditMySubmitActivity target;

  private View rlSearchBarView;

  @UiThread
  public AuditMySubmitActivity_ViewBinding(AuditMySubmitActivity target) {
    // With no root given, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuditMySubmitActivity_ViewBinding(final AuditMySubmitActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    // The search bar is looked up as a plain View because both the field and the click use it,
    // then cast; the error text names both uses.
    view = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'rlSearchBar' and method 'showSearch'");
    target.rlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'rlSearchBar'", SearchView.class);
    rlSearchBarView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap does not open two search screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSearch();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.ultraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'ultraRefreshView'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditMySubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rlSearchBar = null;
    target.listView = null;
    target.ultraRefreshView = null;

    // Removing the listener stops the view from calling showSearch on the released target.
    rlSearchBarView.setOnClickListener(null);
    rlSearchBarView = null;
  }
}
