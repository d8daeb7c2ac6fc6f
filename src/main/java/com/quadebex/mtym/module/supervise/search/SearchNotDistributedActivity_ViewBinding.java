/*
 * Connects the search screen's layout to SearchNotDistributedActivity. The two-argument
 * constructor looks up each required view by id, stores it in the activity's fields, and attaches
 * debounced click listeners that call clearEdit and cancelSearch. unbind undoes all of this. The
 * single-argument constructor binds against the window's decor view, so it must run after the
 * activity's content view has been set. unbind may be called only once; a second call throws.
 */
package com.quadebex.mtym.module.supervise.search;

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

public class SearchNotDistributedActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; a null value marks the bindings as already cleared.
     */
    private SearchNotDistributedActivity target;

    /**
     * The clear-icon view, kept so that unbind can detach its click listener.
     */
    private View view2131297789;
    /**
     * The cancel-text view, kept for the same reason; the activity has no field for this view.
     */
    private View view2131299410;

    @UiThread
    public SearchNotDistributedActivity_ViewBinding(SearchNotDistributedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchNotDistributedActivity_ViewBinding(final SearchNotDistributedActivity target, View source) {
        this.target = target;

        View view;
        target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
        // Looked up once and used both for the mIvSearchClear field and as the click target, so
        // the field and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
        target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
        view2131297789 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearEdit();
            }
        });
        target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
        target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        // Only a click handler is bound for this id; no field is assigned.
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelSearch'");
        view2131299410 = view;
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
        SearchNotDistributedActivity target = this.target;
        // This check makes a second unbind fail with a clear message instead of calling methods on
        // null views further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSearchContent = null;
        target.mIvSearchClear = null;
        target.mTvStatistics = null;
        target.mUltraRefreshView = null;
        target.mListView = null;

        // Removing the listeners drops the anonymous listeners' reference to the activity.
        view2131297789.setOnClickListener(null);
        view2131297789 = null;
        view2131299410.setOnClickListener(null);
        view2131299410 = null;
    }
}
