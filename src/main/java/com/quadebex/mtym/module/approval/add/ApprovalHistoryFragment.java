/*
 * Shows the signed-in user's approval history as a paged list with pull-to-refresh. Each resume
 * and each pull-down resets paging through clearData and loads from the start, while a pull-up
 * loads the next page at mStartIndex; rows are appended to mData and pushed to MyAdapter. mLoadGen
 * is bumped on every reset, and each request keeps the value it started with, so replies from
 * before a reset are ignored. Tapping a row opens its detail, and the search bar opens the history
 * search screen.
 */
package com.quadebex.mtym.module.approval.add;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.approval.detail.ApprovalDetailActivity;
import com.quadebex.mtym.module.approval.model.bean.Approval;
import com.quadebex.mtym.module.approval.model.response.ApprovalResponse;
import com.quadebex.mtym.module.approval.not.MyAdapter;
import com.quadebex.mtym.module.approval.search.ApprovalHistorySearchActivity;

import java.util.ArrayList;

/**
 * 审批记录
 */
public class ApprovalHistoryFragment extends BxySupportFragment {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.pull_to_refresh_list)
    PullToRefreshListView mPullListView;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    private ArrayList<Approval> mData;
    private MyAdapter mAdapter;
    /**
     * 开始加载的index
     */
    private int mStartIndex;
    /**
     * Reset counter incremented by each clearData; a request started at 3 whose reply arrives
     * after a pull-down has moved it to 4 is discarded, so stale rows never mix into the fresh
     * list.
     */
    private int mLoadGen;

    public static ApprovalHistoryFragment newInstance() {
        Bundle args = new Bundle();
        ApprovalHistoryFragment fragment = new ApprovalHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        initTitleBar();
        initList();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.approval_fragment_list;
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.title_approval_record));
        mTitleBar.setLeftClickListener(v -> mContext.finish());
    }

    private void initList() {
        mAdapter = new MyAdapter(mContext);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                Log.e("approval", "onPullDownToRefresh");
                // Pull-down resets the offset and rows before reloading the first page.
                clearData();
                loadData();
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up keeps the current rows and continues from mStartIndex.
                loadData();
            }
        });
        mPullListView.getRefreshableView().setCacheColorHint(0);
        mPullListView.getRefreshableView().setSelector(R.drawable.btn_white_selector);
        mPullListView.getRefreshableView().setAdapter(mAdapter);
        mPullListView.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> {
            Approval bean = (Approval) parent.getAdapter().getItem(position);
            // Opens the detail screen for the tapped row's id.
            ApprovalDetailActivity.show(mContext, bean.id, 0);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads from the first row, so the list shows the server's
        // current state every time it appears.
        clearData();
        loadData();
    }

    private void loadData() {
        // Without a signed-in user no request is made and no dialog is shown.
        if (App.isUserNull(mContext)) {
            return;
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        // Captured per request so the reply can be checked against mLoadGen when it arrives.
        final int gen = mLoadGen;
        // Requests 20 rows starting at the current offset.
        NetApi.apply.getMyApplyHistory(mStartIndex, 20, "", new NoHttpCallback<ApprovalResponse>() {
            @Override
            public void run(ApprovalResponse response) {
                // The response can arrive after the fragment is detached; in that case no views
                // are touched. A reply from before the last reset is dropped as well.
                if (!isAdded() || gen != mLoadGen) {
                    return;
                }
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (mPullListView != null) {
                    mPullListView.onRefreshComplete();
                }
                if (response.getStatus() == 0 && response.getData() != null && response.getData().size() > 0) {
                    mIvEmpty.setVisibility(View.GONE);
                    // The offset advances by the rows actually received: after a first page of 20
                    // the next request starts at 20, and after a further 7 at 27.
                    mStartIndex += response.getData().size();
                    if (mData == null) {
                        mData = new ArrayList<>();
                    }
                    mData.addAll(response.getData());
                    mAdapter.updateData(mData);
                } else {
                    // An empty or non-zero-status reply while rows are already shown means the end
                    // was reached; with no rows at all the empty image is shown instead.
                    if (mData.size() > 0) {
                        MSToast.show(getString(R.string.apply_no_more));
                    } else {
                        showEmpty(R.drawable.load_empty_text);
                    }
                }
            }

            @Override
            public void onFailed(ApprovalResponse response) {
                if (!isAdded() || gen != mLoadGen) {
                    return;
                }
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (mPullListView != null) {
                    mPullListView.onRefreshComplete();
                }
                // The error image appears only when no rows are shown, since showEmpty keeps
                // existing rows visible.
                MSToast.show(getString(R.string.network_error));
                showEmpty(R.drawable.network_error);
            }
        });
    }

    /**
     * Resets the offset and bumps the generation; the first call creates mData, later calls empty
     * it and refresh the adapter so old rows disappear at once.
     */
    private void clearData() {
        mStartIndex = 0;
        mLoadGen++;
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
            mAdapter.updateData(mData);
        }
    }

    /**
     * Hides the image whenever rows exist; otherwise shows the given drawable.
     */
    private void showEmpty(int errorRes) {
        if (mData != null && !mData.isEmpty()) {
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mIvEmpty.setImageResource(errorRes);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.search_bar_layout)
    public void showSearch() {
        // Opens search with a fade-in and no exit animation for this screen.
        ActivitysManager.start(mContext, ApprovalHistorySearchActivity.class);
        if (mContext != null) {
            mContext.overridePendingTransition(R.anim.fade_in, 0);
        }
    }
}
