/*
 * Connects ProcessSearchFragment to its layout. The constructor looks up each required view in the
 * given root by id, casts it to the field's type and assigns it, and attaches click listeners that
 * call clearEdit, cancelSearch and latelyDelClick. unbind reverses this by nulling the fields and
 * removing the listeners, and it may run only once per binding.
 */
package com.quadebex.mtym.module.process.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class ProcessSearchFragment_ViewBinding implements Unbinder {

    private ProcessSearchFragment target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners after the
     * fragment's fields have been cleared.
     */
    private View clearView;
    private View cancelSearchView;
    private View latelyDelView;

    @UiThread public ProcessSearchFragment_ViewBinding(final ProcessSearchFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout, and the quoted description
        // names the field or method in that error.
        target.mContentView = Utils.findRequiredView(source, R.id.contentView, "field 'mContentView'");
        target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
        // The clear icon is both a field and a click target, so it is found once, cast for the
        // field, and then given the listener.
        View view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'clearEdit'");
        target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
        clearView = view;
        // Debouncing listeners ignore a click that follows another one too quickly, so a rapid
        // double tap normally calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clearEdit();
            }
        });
        target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
        target.mUltraRefreshView = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mUltraRefreshView'", PtrClassicFrameLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mRecimmendView = Utils.findRequiredView(source, R.id.recommend_ll, "field 'mRecimmendView'");
        target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_rv, "field 'mRecommendRecyclerView'", RecyclerView.class);
        target.mLatelyView = Utils.findRequiredView(source, R.id.lately_ll, "field 'mLatelyView'");
        target.mLatelyRecyclerView = Utils.findRequiredViewAsType(source, R.id.lately_rv, "field 'mLatelyRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'mTitleRightText' and method 'cancelSearch'");
        target.mTitleRightText = Utils.castView(view, R.id.tv_search_cancel, "field 'mTitleRightText'", TextView.class);
        cancelSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // The clicked view is cast to TextView because cancelSearch reads its label to
                // choose between cancelling and searching.
                target.cancelSearch(Utils.castParam(p0, "doClick", 0, "cancelSearch", 0, TextView.class));
            }
        });
        target.mSearchNumView = Utils.findRequiredView(source, R.id.ll_statistics, "field 'mSearchNumView'");
        target.mSearchRecords = Utils.findRequiredView(source, R.id.search_records_nsv, "field 'mSearchRecords'");
        target.mSearchBarView = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'mSearchBarView'");
        // This view is only a click target and has no field on the fragment.
        view = Utils.findRequiredView(source, R.id.lately_del_img, "method 'latelyDelClick'");
        latelyDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.latelyDelClick(p0);
            }
        });
    }

    @Override @CallSuper public void unbind() {
        ProcessSearchFragment target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;
        target.mEtSearchContent = null;
        target.mIvSearchClear = null;
        target.mTvStatistics = null;
        target.mUltraRefreshView = null;
        target.mListView = null;
        target.mRecimmendView = null;
        target.mRecommendRecyclerView = null;
        target.mLatelyView = null;
        target.mLatelyRecyclerView = null;
        target.mTitleRightText = null;
        target.mSearchNumView = null;
        target.mSearchRecords = null;
        target.mSearchBarView = null;

        // Listeners are removed so the views no longer call into the fragment once it is unbound.
        clearView.setOnClickListener(null);
        clearView = null;
        cancelSearchView.setOnClickListener(null);
        cancelSearchView = null;
        latelyDelView.setOnClickListener(null);
        latelyDelView = null;
    }
}
