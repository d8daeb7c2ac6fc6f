/*
 * Binds an HKDssPlayOnlineListActivity's RecyclerView and SmartRefreshLayout fields to views
 * looked up by id, and clears them on unbind. The one-argument constructor searches the activity
 * window's decor view, and unbind may run only once.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;

public class HKDssPlayOnlineListActivity_ViewBinding implements Unbinder {
    private HKDssPlayOnlineListActivity target;

    @UiThread
    public HKDssPlayOnlineListActivity_ViewBinding(HKDssPlayOnlineListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HKDssPlayOnlineListActivity_ViewBinding(HKDssPlayOnlineListActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the source tree or the view has another
        // type, so the layout must hold both views.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HKDssPlayOnlineListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
