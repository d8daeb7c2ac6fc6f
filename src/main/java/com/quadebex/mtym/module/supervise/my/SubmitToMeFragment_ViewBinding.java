/*
 * Fills the fragment's three @BindView fields from the inflated layout and nulls them again in
 * unbind; ButterKnife.bind creates it in onCreateView, and onDestroyView calls unbind.
 */
package com.quadebex.mtym.module.supervise.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SearchView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SubmitToMeFragment_ViewBinding implements Unbinder {
    private SubmitToMeFragment target;

    @UiThread
    public SubmitToMeFragment_ViewBinding(SubmitToMeFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has a different
        // type, naming the field in the message.
        target.rlSearchBar = Utils.findRequiredViewAsType(source, R.id.rl_search_bar, "field 'rlSearchBar'", SearchView.class);
        target.ultraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'ultraRefreshView'", PtrClassicFrameLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitToMeFragment target = this.target;
        // Clearing target first makes the binding single-use, so a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlSearchBar = null;
        target.ultraRefreshView = null;
        target.listView = null;
    }
}
