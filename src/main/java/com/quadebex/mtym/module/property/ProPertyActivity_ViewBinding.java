/*
 * Finds the title bar, refresh layout and list view of a ProPertyActivity by id and stores them in
 * its fields. unbind sets those fields back to null. The one-argument constructor searches the
 * window's decor view, so the content view must be set before it runs.
 */
package com.quadebex.mtym.module.property;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProPertyActivity_ViewBinding implements Unbinder {
  private ProPertyActivity target;

  @UiThread
  public ProPertyActivity_ViewBinding(ProPertyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProPertyActivity_ViewBinding(ProPertyActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or is of another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProPertyActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRefreshLayout = null;
    target.mListView = null;
  }
}
