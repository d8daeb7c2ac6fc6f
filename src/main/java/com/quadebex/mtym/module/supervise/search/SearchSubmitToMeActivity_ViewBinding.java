/*
 * Connects the search layout to SearchSubmitToMeActivity. The constructor finds the edit box,
 * clear icon, count text, refresh layout and list by id and assigns them to the activity's
 * @BindView fields. It routes taps on the clear icon to clearEdit and taps on the cancel text to
 * cancelSearch through debounced listeners. unbind nulls those fields and detaches both listeners.
 * The one-argument form uses the window's decor view as the source, so the content view must
 * already be set.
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

public class SearchSubmitToMeActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private SearchSubmitToMeActivity target;

    /**
     * Clear-icon view, kept so that unbind can remove its listener.
     */
    private View view2131297789;
    /**
     * Cancel view, which has no activity field and is kept here only for listener removal.
     */
    private View view2131299410;

    @UiThread
    public SearchSubmitToMeActivity_ViewBinding(SearchSubmitToMeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchSubmitToMeActivity_ViewBinding(final SearchSubmitToMeActivity target, View source) {
        this.target = target;

        View view;
        target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
        // One lookup serves both the mIvSearchClear field and its click listener.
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
        // The cancel view is bound for its click handler only.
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
        SearchSubmitToMeActivity target = this.target;
        // Calling unbind twice throws here rather than failing later on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSearchContent = null;
        target.mIvSearchClear = null;
        target.mTvStatistics = null;
        target.mUltraRefreshView = null;
        target.mListView = null;

        // Clearing the listeners releases their hold on the activity.
        view2131297789.setOnClickListener(null);
        view2131297789 = null;
        view2131299410.setOnClickListener(null);
        view2131299410 = null;
    }
}
