/*
 * Butter Knife binder for ApprovalSearchActivity. The constructor finds five views by id under a
 * root view and stores them in the activity's fields. It hooks the clear icon to clearEdit and the
 * cancel text to cancelSearch through debouncing click listeners. unbind reverses every step and
 * may run only once.
 */
package com.quadebex.mtym.module.approval.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 审批搜索
 */
public class ApprovalSearchActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; set to null by unbind to mark the bindings as cleared.
     */
    private ApprovalSearchActivity target;

    /**
     * Kept so unbind can remove their click listeners.
     */
    private View ivSearchClearView;
    private View tvSearchCancelView;

    @UiThread
    public ApprovalSearchActivity_ViewBinding(ApprovalSearchActivity target) {
        // Binds against the window's decor view, so the content view has to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApprovalSearchActivity_ViewBinding(final ApprovalSearchActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field if the id is absent or of another type.
        target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
        // Looked up once, then cast, because this view serves both the field and the clearEdit
        // click.
        view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
        target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
        ivSearchClearView = view;
        // Debouncing collapses quick repeated taps into a single call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearEdit();
            }
        });
        target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
        target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        // Bound only for its click method; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelSearch'");
        tvSearchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ApprovalSearchActivity target = this.target;
        // Calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSearchContent = null;
        target.mIvSearchClear = null;
        target.mTvStatistics = null;
        target.mUltraRefreshView = null;
        target.mListView = null;

        // Removing the listeners releases their hold on the activity.
        ivSearchClearView.setOnClickListener(null);
        ivSearchClearView = null;
        tvSearchCancelView.setOnClickListener(null);
        tvSearchCancelView = null;
    }
}
