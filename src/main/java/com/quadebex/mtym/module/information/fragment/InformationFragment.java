/*
 * Shows a paged list of information items for one category, chosen by the "information" argument,
 * inside a pull-to-refresh list. Pulling down calls loadData, which resets paging and asks for the
 * first page of LOAD_MAX_COUNT items. Pulling up calls loadMoreData, which asks for the page
 * starting at mStartIndex. The "最新" and "收藏" categories pass their responses to firstLoadCompleted
 * and loadMoreCompleted. Every other category handles its response inline and may also get banner
 * items, shown in a single header view. mDate, mBanner and mStartIndex are shared by all these
 * callbacks, and initView calls clear() to create the lists before any load starts.
 */
package com.quadebex.mtym.module.information.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.InfoByTypeData;
import com.quadebex.mtym.model.response.InfoByTypeResponse;
import com.quadebex.mtym.module.information.adapter.InformationAdapter;
import com.quadebex.mtym.module.information.view.InformationHeadView;
import com.quadebex.mtym.module.login.LoginActivity;

import java.util.ArrayList;

public class InformationFragment extends BaseFragment {
    /**
     * Page size sent with every request. mStartIndex moves forward by this amount after each
     * non-empty page, not by the number of items that actually came back.
     */
    private static final int LOAD_MAX_COUNT = 10; // 每页加载的最大数据条数
    /**
     * Holds 0 before the first page, 10 after a non-empty first page, then 20, 30 and so on after
     * each non-empty pull-up.
     */
    private int mStartIndex; // 数据开始加载时的位置（用于分页加载）
    /**
     * Items handed to mAdapter. A first page replaces its contents and later pages append to it.
     * It is created by clear().
     */
    private ArrayList<InfoByTypeData> mDate;
    private PullToRefreshListView mPullListView;
    private InformationAdapter mAdapter;
    /**
     * Picks which NetApi request is used, and is also sent as the type to getInfoByType for the
     * other categories.
     */
    private String title;
    /**
     * Banner items taken from data1 of a getInfoByType response. The header view is given this
     * same list object, and later refreshes refill it in place.
     */
    private ArrayList<InfoByTypeData> mBanner;
    private ProgressDialog information_progress;
    /**
     * Shows the empty-content image when nothing has loaded, or the network-error image after a
     * failed getInfoByType request.
     */
    private ImageView Img_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here. If the "information" string is missing, initView
        // never runs, so no views are bound and no load starts.
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        title = getArguments().getString("information");
        if (title != null) {
            initView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Only "收藏" reloads on every resume, always from offset 0. Without a logged-in user, the
        // host activity is replaced by the login screen.
        super.onResume();
        if ("收藏".equals(title)) {
            if (App.EASEUSER==null){
                ActivitysManager.start(getActivity(), LoginActivity.class);
                getActivity().finish();
                return;
            }
            NetApi.information.getCollectInfoList(0, LOAD_MAX_COUNT, new NoHttpCallback<InfoByTypeResponse>() {
                @Override
                public void run(InfoByTypeResponse response) {
                    firstLoadCompleted(response);
                }

                @Override
                public void onFailed(InfoByTypeResponse response) {
                    firstLoadCompleted(null);
                }
            });
        }
    }

    // 初始化视图
    private void initView(View view) {
        // 获取数据中
        information_progress = (ProgressDialog) view.findViewById(R.id.activity_information_progress);
        Img_empty = (ImageView) view.findViewById(R.id.Img_empty);
        mPullListView = (PullToRefreshListView) view.findViewById(R.id.fragment_information_listview);

        mAdapter = new InformationAdapter(getActivity());
        // Pull-down restarts from the first page, and pull-up appends the next page.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                loadData();
            }

            @Override
            public void onPullUpToRefresh() {
                loadMoreData();
            }
        });
        // Zero gives a transparent cache color hint.
        mPullListView.getRefreshableView().setCacheColorHint(0);
        mPullListView.getRefreshableView().setSelector(R.drawable.btn_white_selector);
        // Both branches reset the lists through clear(), but only a connected device loads the
        // first page. Offline, the list stays empty until the user pulls.
        if (!Tools.isNetWorkAvailable(getActivity())) {
            clear();
            return;
        }
        clear();
        loadData();
    }

    private void loadData() {
        // With no logged-in user, the refresh spinner is stopped so it does not stay visible, and
        // the login screen opens without finishing this activity.
        if (App.EASEUSER==null){
            mPullListView.onRefreshComplete();
            ActivitysManager.start(getActivity(), LoginActivity.class);
            return;
        }
        information_progress.show();
        mStartIndex = 0; //必须 在数据刚加载时设置，避免使用存在脏数据的mStartIndex
        // clear() also resets mStartIndex and empties mDate and mBanner before the response
        // arrives.
        clear();
        if (title.equals("最新")) {
            NetApi.information.getNewInfoList(mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<InfoByTypeResponse>() {
                @Override
                public void run(InfoByTypeResponse response) {
                    firstLoadCompleted(response);
                }

                @Override
                public void onFailed(InfoByTypeResponse response) {
                    firstLoadCompleted(null);
                }
            });
        } else if (title.equals("收藏")) {
            NetApi.information.getCollectInfoList(mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<InfoByTypeResponse>() {
                @Override
                public void run(InfoByTypeResponse response) {
                    firstLoadCompleted(response);
                }

                @Override
                public void onFailed(InfoByTypeResponse response) {
                    firstLoadCompleted(null);
                }
            });
        } else {
            // For other categories, a response may carry banner items in data1 as well as list
            // items in data.
            NetApi.information.getInfoByType(title, mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<InfoByTypeResponse>() {
                @Override
                public void run(InfoByTypeResponse response) {
                    // The callback can arrive after the fragment is detached. getString needs an
                    // attached fragment, so the callback returns early in that case.
                    if (!isAdded()){
                        return;
                    }
                    if (information_progress!=null){
                        information_progress.hide();
                    }
                    mPullListView.onRefreshComplete();
                    Img_empty.setVisibility(View.GONE);
                    if (response.data1 != null && response.data1.size() > 0) {
                        mBanner.clear();
                        mBanner.addAll(response.data1);
                        Log.i("information", "是否已有HeaderView数量: " + mPullListView.getRefreshableView().getHeaderViewsCount());
                        // At most one header is added here. Later refreshes refill mBanner but add
                        // no second header.
                        if (mPullListView.getRefreshableView().getHeaderViewsCount() == 0 && getActivity() != null) {
                            mPullListView.getRefreshableView().addHeaderView(new InformationHeadView(getActivity(), mBanner));
                        }
                    }
                    if (response.data != null && response.data.size() > 0) {
                        mDate.clear();
                        mDate.addAll(response.data);
                        // The next pull-up starts at offset 10, however many items this page held.
                        mStartIndex = LOAD_MAX_COUNT;
                        // The adapter is attached only once a page with items arrives.
                        mPullListView.getRefreshableView().setAdapter(mAdapter);
                        mAdapter.updateData(mDate);
                    }
                    // The empty image appears only when there are neither list items nor banners,
                    // so a response with only banners still counts as content.
                    if ((mDate != null && !mDate.isEmpty()) || (mBanner != null && !mBanner.isEmpty())) {
                        Img_empty.setVisibility(View.GONE);
                    } else {
                        Img_empty.setImageResource(R.drawable.load_empty_text);
                        Img_empty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(InfoByTypeResponse response) {
                    if (!isAdded()){
                        return;
                    }
                    if (information_progress!=null){
                        information_progress.hide();
                    }
                    mPullListView.onRefreshComplete();
                    MSToast.show(getString(R.string.network_error));
                    Img_empty.setImageResource(R.drawable.network_error);
                    Img_empty.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    // 上拉加载数据，加载分页数据 mStartIndex
    private void loadMoreData() {
        // No login check and no reset here. The request uses the offset left by the last non-empty
        // page.
        information_progress.show();
        if (title.equals("最新")) {
            NetApi.information.getNewInfoList(mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<InfoByTypeResponse>() {
                @Override
                public void run(InfoByTypeResponse response) {
                    loadMoreCompleted(response);
                }

                @Override
                public void onFailed(InfoByTypeResponse response) {
                    loadMoreCompleted(null);
                }
            });
        } else if (title.equals("收藏")) {
            NetApi.information.getCollectInfoList(mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<InfoByTypeResponse>() {
                @Override
                public void run(InfoByTypeResponse response) {
                    loadMoreCompleted(response);
                }

                @Override
                public void onFailed(InfoByTypeResponse response) {
                    loadMoreCompleted(null);
                }
            });
        } else {
            NetApi.information.getInfoByType(title, mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<InfoByTypeResponse>() {
                @Override
                public void run(InfoByTypeResponse response) {
                    if (!isAdded()){
                        return;
                    }
                    if (information_progress!=null){
                        information_progress.hide();
                    }
                    mPullListView.onRefreshComplete();
                    Img_empty.setVisibility(View.GONE);
                    if (response.data != null && response.data.size() > 0) {
                        // Example: with 20 items loaded and 10 more returned, previousSize is 20,
                        // mStartIndex goes from 20 to 30, and the list jumps to position 15.
                        int previousSize = mDate.size();
                        mDate.addAll(response.data);
                        mStartIndex += LOAD_MAX_COUNT;
                        mPullListView.getRefreshableView().setAdapter(mAdapter);
                        mAdapter.updateData(mDate);
                        if (mPullListView.getRefreshableView()!=null){
                            mPullListView.getRefreshableView().setSelection(previousSize - 5);
                        }
                    }
                    mPullListView.computeScroll();
                    if ((mDate != null && !mDate.isEmpty()) || (mBanner != null && !mBanner.isEmpty())) {
                        Img_empty.setVisibility(View.GONE);
                    } else {
                        Img_empty.setImageResource(R.drawable.load_empty_text);
                        Img_empty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(InfoByTypeResponse response) {
                    if (!isAdded()){
                        return;
                    }
                    if (information_progress!=null){
                        information_progress.hide();
                    }
                    mPullListView.onRefreshComplete();
                    MSToast.show(getString(R.string.network_error));
                    Img_empty.setImageResource(R.drawable.network_error);
                    Img_empty.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Shared completion for pull-up pages of "最新" and "收藏". A null response means the request
     * failed and only shows a toast, leaving the loaded items and mStartIndex as they were, so the
     * next pull asks for the same page again.
     */
    private void loadMoreCompleted(InfoByTypeResponse response) {
        if (!isAdded()){
            return;
        }
        if (information_progress!=null){
            information_progress.hide();
        }
        mPullListView.onRefreshComplete();
        if (response == null) {
            MSToast.show(getString(R.string.network_error));
            return;
        }
        Img_empty.setVisibility(View.GONE);
        if (response.data != null && response.data.size() > 0) {
            int previousSize = mDate.size();
            mDate.addAll(response.data);
            mStartIndex += LOAD_MAX_COUNT;
            mPullListView.getRefreshableView().setAdapter(mAdapter);
            mAdapter.updateData(mDate);
            if (mPullListView.getRefreshableView()!=null){
                // previousSize为本次加载前的数据大小,定位到其前5条的位置
                mPullListView.getRefreshableView().setSelection(previousSize - 5);
            }
        }
        // Only list items decide the empty image here. mBanner is not checked.
        if (mDate != null && !mDate.isEmpty()) {
            Img_empty.setVisibility(View.GONE);
        } else {
            Img_empty.setImageResource(R.drawable.load_empty_text);
            Img_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared completion for the first page of "最新" and "收藏", reached from both pull-down and
     * onResume. clear() runs before the null check, so a failed request leaves both lists empty
     * and mStartIndex at 0 while only a toast is shown.
     */
    private void firstLoadCompleted(InfoByTypeResponse response) {
        if (!isAdded()){
            return;
        }
        if (information_progress!=null){
            information_progress.hide();
        }
        mPullListView.onRefreshComplete();
        clear();
        if (response == null) {
            MSToast.show(getString(R.string.network_error));
            return;
        }
        Img_empty.setVisibility(View.GONE);
        if (response.data != null && response.data.size() > 0) {
            mDate.clear();
            mDate.addAll(response.data);
            // As in the inline handler, the offset is set to one page size and not to
            // response.data.size().
            mStartIndex = LOAD_MAX_COUNT;
            mPullListView.getRefreshableView().setAdapter(mAdapter);
            mAdapter.updateData(mDate);
        }
        if ( mDate != null && !mDate.isEmpty()) {
            Img_empty.setVisibility(View.GONE);
        } else {
            // An empty or missing data list also hands the empty mDate to the adapter, along with
            // the empty-content image.
            mDate.clear();
            Img_empty.setImageResource(R.drawable.load_empty_text);
            Img_empty.setVisibility(View.VISIBLE);
            mAdapter.updateData(mDate);
        }
    }

    /**
     * Resets paging and empties mDate and mBanner, creating them on the first call. Every list
     * access elsewhere relies on initView having called this first.
     */
    private void clear() {
        mStartIndex = 0; // 必须 在数据刚加载时设置，避免使用存在脏数据的mStartIndex
        if (mDate == null) {
            mDate = new ArrayList<>();
        } else {
            mDate.clear();
        }
        if (mBanner == null) {
            mBanner = new ArrayList<>();
        } else {
            mBanner.clear();
        }
    }
}
