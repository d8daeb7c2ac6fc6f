/*
 * Binds and releases the three views of ProcessSortRightListFragment. The constructor looks them
 * up in the inflated layout and writes them into the fragment's fields. unbind nulls those fields
 * and may run only once.
 */
package com.quadebex.mtym.module.process.sort;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ProcessSortRightListFragment_ViewBinding implements Unbinder {
    private ProcessSortRightListFragment target;

    @UiThread
    public ProcessSortRightListFragment_ViewBinding(ProcessSortRightListFragment target, View source) {
        this.target = target;

        // Optional lookups leave the field null when the id is absent instead of failing, so the
        // recycler and refresh views may be null.
        target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mUltraRefreshView = Utils.findOptionalViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
        // The empty-state image is required, so a layout without this id fails here.
        target.mLoadEmptyClassRight = Utils.findRequiredViewAsType(source, R.id.load_empty_class_right, "field 'mLoadEmptyClassRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProcessSortRightListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw.
        this.target = null;

        target.mRecyclerView = null;
        target.mUltraRefreshView = null;
        target.mLoadEmptyClassRight = null;
    }
}
