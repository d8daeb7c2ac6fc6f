/*
 * Binds the activity's progress dialog and recycler view by id, from a given root or from the
 * window's decor view, and nulls them on unbind. A missing or wrongly typed view makes binding
 * throw.
 */
package com.quadebex.mtym.module.process.has;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class SearchProcessAuditedActivity_ViewBinding implements Unbinder {
    private SearchProcessAuditedActivity target;

    @UiThread
    public SearchProcessAuditedActivity_ViewBinding(SearchProcessAuditedActivity target) {
        // Uses the window's decor view as root, so the ids are looked up across the activity's
        // whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchProcessAuditedActivity_ViewBinding(SearchProcessAuditedActivity target, View source) {
        this.target = target;

        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchProcessAuditedActivity target = this.target;
        // unbind works only once; a second call throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's null checks in updateList and onFinish make late search
        // responses skip their view updates.
        target.mProgressDialog = null;
        target.recyclerView = null;
    }
}
