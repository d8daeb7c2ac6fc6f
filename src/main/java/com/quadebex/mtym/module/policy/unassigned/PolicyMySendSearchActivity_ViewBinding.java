/*
 * Looks up the search screen's views by resource id under a root view and assigns them to fields
 * of PolicyMySendSearchActivity. It also attaches the clear and cancel click handlers, then undoes
 * all of this in unbind. The two clickable views are kept in fields only so unbind can detach
 * their listeners. unbind can succeed only once, because it clears target and throws on any later
 * call.
 */
package com.quadebex.mtym.module.policy.unassigned;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PolicyMySendSearchActivity_ViewBinding implements Unbinder {
    private PolicyMySendSearchActivity target;
    private View ivSearchClearView;
    private View tvSearchCancelView;

    @UiThread
    public PolicyMySendSearchActivity_ViewBinding(PolicyMySendSearchActivity target) {
        // The decor view is used as the root, so every id is searched across the activity's whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PolicyMySendSearchActivity_ViewBinding(final PolicyMySendSearchActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PtrClassicFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
        target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mSearchEdit'", EditText.class);
        // One lookup serves both the field and the click method, and the description names both so
        // a missing view reports every binding that depends on it.
        View view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearClick'");
        target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
        ivSearchClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearClick(v);
            }
        });
        // The cancel view is never stored on the activity; it is kept here only so its listener
        // can be removed later.
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelClick'");
        tvSearchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PolicyMySendSearchActivity target = this.target;
        // A repeated unbind fails here instead of dereferencing views that were already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mProgressDialog = null;
        target.mSearchEdit = null;
        target.mIvSearchClear = null;

        // Removing the listeners drops the anonymous classes, which hold a reference to the
        // activity.
        ivSearchClearView.setOnClickListener(null);
        ivSearchClearView = null;
        tvSearchCancelView.setOnClickListener(null);
        tvSearchCancelView = null;
    }
}
