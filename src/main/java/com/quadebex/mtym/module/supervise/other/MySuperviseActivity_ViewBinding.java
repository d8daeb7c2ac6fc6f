/*
 * Binds MySuperviseActivity's five view fields, sends search-bar clicks to showSearch, and
 * reverses both in unbind. The one-argument constructor looks views up across the whole window
 * through the decor view, while the two-argument one searches only the view it is given.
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
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MySuperviseActivity_ViewBinding implements Unbinder {
    private MySuperviseActivity target;

    private View searchBarView;

    @UiThread
    public MySuperviseActivity_ViewBinding(MySuperviseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MySuperviseActivity_ViewBinding(final MySuperviseActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titbar, "field 'titleBar'", TitleBar.class);
        // Fetched untyped because the same view gets both the typed field and the click listener;
        // castView then checks that it is a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'rlSearchBar' and method 'showSearch'");
        target.rlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
        // Stored so that unbind can remove the listener, which holds a reference to the activity.
        searchBarView = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap starts the search
        // screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSearch();
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
        target.ultraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'ultraRefreshView'", PtrClassicFrameLayout.class);
        target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MySuperviseActivity target = this.target;
        // target is cleared first, so calling unbind a second time throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.rlSearchBar = null;
        target.listView = null;
        target.ultraRefreshView = null;
        target.progressDialog = null;

        // Detaching the listener drops the view's path back to the activity through target.
        searchBarView.setOnClickListener(null);
        searchBarView = null;
    }
}
