/*
 * Shows the signed-in user's own applications as a paged pull-to-refresh list, loading
 * LOAD_MAX_COUNT rows at a time from the apply API. Every resume and every pull-down goes through
 * clearData then loadData, which resets the offset, empties the shared list and bumps a load
 * generation. Pull-up calls loadData alone to fetch the next page from mStartIndex. Each reply is
 * appended to approvalData, which is handed to the adapter after every change, and a reply from an
 * older generation or after detach is ignored. Tapping a row opens its detail screen, and the
 * search bar opens the search activity.
 */
package com.quadebex.mtym.module.approval.my;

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
import com.quadebex.mtym.module.approval.detail.ApprovalDetailActivity;
import com.quadebex.mtym.module.approval.model.bean.Approval;
import com.quadebex.mtym.module.approval.model.response.ApprovalResponse;
import com.quadebex.mtym.module.approval.not.MyAdapter;
import com.quadebex.mtym.module.approval.search.MyApplySearchActivity;

import java.util.ArrayList;

public class MyApplyFragment extends BxySupportFragment {

    /**
     * Page size sent with every request; the offset grows by the rows actually returned, not by
     * this value.
     */
    private static final int LOAD_MAX_COUNT = 10;

    @BindView(R.id.pull_to_refresh_list)
    PullToRefreshListView mPullListView;

    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    private MyAdapter mAdapter;
    /**
     * Offset of the next page: zero after clearData, then the running count of rows received, e.g.
     * 10 after a full first page and 17 if the second page returns 7.
     */
    private int mStartIndex;
    /**
     * Load generation, bumped only by clearData; each request captures it so its callbacks can
     * tell whether a reset happened while they were in flight.
     */
    private int mLoadGen;
    /**
     * Every row loaded since the last reset, in arrival order; created by the first clearData and
     * cleared in place afterwards.
     */
    private ArrayList<Approval> approvalData;

    public static MyApplyFragment newInstance() {
        return new MyApplyFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.apply_fragment_list;
    }

    @Override
    protected void initView() {
        mAdapter = new MyAdapter(mContext);

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                // A pull-down restarts from the first page, so fresh data replaces what is shown
                // rather than extending it.
                clearData();
                loadData();
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up keeps the current rows and asks for the next page starting at
                // mStartIndex.
                loadData();
            }
        });

        mPullListView.getRefreshableView().setCacheColorHint(0);
        mPullListView.getRefreshableView().setDividerHeight(0);
        mPullListView.getRefreshableView().setSelector(R.drawable.btn_white_selector);
        mPullListView.getRefreshableView().setAdapter(mAdapter);

        // The item is read from the list's own adapter at the clicked position, and its id is
        // passed to the detail screen.
        mPullListView.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> {
            Approval approval = (Approval) parent.getAdapter().getItem(position);
            ApprovalDetailActivity.show(mContext, approval.id, 1);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means coming back from the detail or search screen shows the
        // list again from the first page.
        clearData();
        loadData();
    }

    private void loadData() {
        // With no signed-in user nothing is requested, so the progress dialog is not shown in that
        // case.
        if (App.isUserNull(mContext)) return;


        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        // Capturing the generation pairs the reply with the reset it belongs to: a pull-up started
        // at generation 3, then a pull-down raising it to 4, makes the pull-up reply see 3 != 4
        // and return before touching the list.
        final int gen = mLoadGen;
        NetApi.apply.getMyApplyList(mStartIndex, LOAD_MAX_COUNT,
                new NoHttpCallback<ApprovalResponse>() {
                    @Override
                    public void run(ApprovalResponse response) {
                        // The response can arrive after the fragment is detached. Touching views
                        // or calling getString then would fail, so the callback bails out. A
                        // reply from before the last reset is dropped as well.
                        if (!isAdded() || gen != mLoadGen) return;

                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }

                        if (mPullListView != null) {
                            mPullListView.onRefreshComplete();
                        }

                        // Rows are appended and the offset advances by the page size actually
                        // received, so a page of 10 arriving after 10 shown rows sets mStartIndex
                        // to 20.
                        if (response.data != null && !response.data.isEmpty()) {
                            mIvEmpty.setVisibility(View.GONE);
                            mStartIndex += response.data.size();

                            // clearData runs before loadData on resume and on pull-down, so this
                            // normally finds the list already there.
                            if (approvalData == null) {
                                approvalData = new ArrayList<>();
                            }
                            approvalData.addAll(response.data);
                            mAdapter.updateData(approvalData);
                        } else {
                            // An empty or missing page after rows are already shown means the end
                            // was reached, so a toast is shown instead of the empty image; with no
                            // rows at all the empty image appears.
                            if (approvalData.size() > 0) {
                                MSToast.show(getString(R.string.apply_no_more));
                            } else {
                                showEmpty(R.drawable.load_empty_text);
                            }
                        }
                    }

                    @Override
                    public void onFailed(ApprovalResponse response) {
                        // The same detach and generation check guards the failure path, so a stale
                        // error cannot hide the progress dialog of a newer load or show the error
                        // image over it.
                        if (!isAdded() || gen != mLoadGen) return;

                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }

                        if (mPullListView != null) {
                            mPullListView.onRefreshComplete();
                        }

                        // showEmpty only displays the error image when no rows are loaded, so a
                        // failed next-page load leaves existing rows visible.
                        showEmpty(R.drawable.network_error);
                    }
                });
    }

    private void clearData() {
        mStartIndex = 0;
        // Bumping the generation here is what invalidates any request still in flight.
        mLoadGen++;
        if (approvalData == null) {
            approvalData = new ArrayList<>();
        } else {
            // The list is cleared in place and handed back to the adapter, so the view empties at
            // once instead of waiting for the reply.
            approvalData.clear();
            mAdapter.updateData(approvalData);
        }
    }

    private void showEmpty(int resid) {
        if (mIvEmpty == null) return;
        if (approvalData != null && !approvalData.isEmpty()) {
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mIvEmpty.setImageResource(resid);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.search_bar_layout)
    public void showSearch() {
        ActivitysManager.start(mContext, MyApplySearchActivity.class);
        // The transition override is skipped when mContext is null; the start call above receives
        // mContext as it is.
        if (mContext != null) {
            mContext.overridePendingTransition(R.anim.fade_in, 0);
        }
    }
}
