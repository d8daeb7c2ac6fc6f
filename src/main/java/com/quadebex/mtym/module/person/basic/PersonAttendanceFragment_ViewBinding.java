/*
 * Fills PersonAttendanceFragment's refresh layout and recycler view fields with views found by id
 * under the given root view, and sets them back to null on unbind. Unlike the activity bindings
 * here, there is no constructor that finds the root on its own.
 */
package com.quadebex.mtym.module.person.basic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PersonAttendanceFragment_ViewBinding implements Unbinder {
    private PersonAttendanceFragment target;

    @UiThread
    public PersonAttendanceFragment_ViewBinding(PersonAttendanceFragment target, View source) {
        this.target = target;

        // Throws at once, naming the field, if the id is missing or holds a view of another type.
        target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonAttendanceFragment target = this.target;
        // Unbinding twice throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mUltraRefreshView = null;
        target.mRecyclerView = null;
    }
}
