/*
 * Binds MyApplySearchActivity's views and click handlers. The constructor looks up each required
 * view in the given root, stores it in the activity's fields and wires the clear and cancel views
 * to clearEdit and cancelSearch. unbind reverses this by nulling those fields and detaching both
 * listeners, and it can run only once.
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

public class MyApplySearchActivity_ViewBinding implements Unbinder {
    private MyApplySearchActivity target;

    /**
     * Kept only so unbind can detach the click listeners on these two views.
     */
    private View ivSearchClearView;
    private View tvSearchCancelView;

    @UiThread
    public MyApplySearchActivity_ViewBinding(MyApplySearchActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set when
        // this binding is made.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyApplySearchActivity_ViewBinding(final MyApplySearchActivity target, View source) {
        this.target = target;

        View view;
        target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
        // The clear icon is looked up first as a plain View because it serves both the field and
        // the click handler, then it is cast to ImageView for the field.
        view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
        target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
        ivSearchClearView = view;
        // The debouncing listener suppresses a rapid repeat click, so a quick double tap calls
        // clearEdit only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearEdit();
            }
        });
        target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
        target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        // The cancel view has no field. It is looked up only so that cancelSearch can be attached
        // to it.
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
        MyApplySearchActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing, because target is set to null
        // just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSearchContent = null;
        target.mIvSearchClear = null;
        target.mTvStatistics = null;
        target.mUltraRefreshView = null;
        target.mListView = null;

        ivSearchClearView.setOnClickListener(null);
        ivSearchClearView = null;
        tvSearchCancelView.setOnClickListener(null);
        tvSearchCancelView = null;
    }
}
