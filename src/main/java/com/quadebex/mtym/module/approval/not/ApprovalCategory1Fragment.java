/*
 * Lists the approval categories for the signed-in user, each row showing a flow name and its
 * count, and opens the second-level list for a tapped category. The whole list comes from one
 * getTypeList call, so there is no paging: resume and pull-down clear mData and reload it, while
 * pull-up only ends the refresh. mData is the same list object the adapter was built with, so
 * every update clears and refills it in place and then notifies the adapter.
 */
package com.quadebex.mtym.module.approval.not;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.approval.model.bean.Approval;
import com.quadebex.mtym.module.approval.model.response.ApprovalResponse;

import java.util.ArrayList;
import java.util.List;

public class ApprovalCategory1Fragment extends BxySupportFragment {

    @BindView(R.id.pull_to_refresh_list)
    PullToRefreshListView mPullListView;

    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    private CommonAdapter<Approval> mListAdapter;

    private int mStartIndex;
    /**
     * Backing list shared with mListAdapter; pointing this field at a new list would leave the
     * adapter showing the old one.
     */
    private List<Approval> mData = new ArrayList<>();

    public static ApprovalCategory1Fragment newInstance() {
        return new ApprovalCategory1Fragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.approval_fragment_category1;
    }

    @Override
    protected void initView() {

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                Log.e("approval", "onPullDownToRefresh");
                clearData();
                loadData();
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up has no further page to fetch, so it only completes the refresh to stop
                // the indicator.
                if (mPullListView != null) {
                    mPullListView.onRefreshComplete();
                }
            }
        });

        mPullListView.getRefreshableView().setCacheColorHint(0);
        mPullListView.getRefreshableView().setDividerHeight(0);
        mPullListView.getRefreshableView().setSelector(R.drawable.btn_white_selector);
        mPullListView.getRefreshableView()
                .setAdapter(mListAdapter = new CommonAdapter<Approval>(mContext,
                        R.layout.approval_item_category, mData) {
                    @Override
                    protected void convert(ViewHolder holder, Approval val, int position) {
                        holder.setText(R.id.item_tv_name, val.flowname);
                        // Concatenating with an empty string turns the numeric sum into its text
                        // for the text setter, e.g. 5 becomes "5".
                        holder.setText(R.id.item_tv_remind, "" + val.sum);
                        holder.setVisible(R.id.item_tv_remind, true);
                    }
                });

        mPullListView.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> {
            Approval approval = (Approval) parent.getAdapter().getItem(position);
            // The category's flowname is the only value passed to the next screen.
            ApprovalCategory2Activity.show(mContext, approval.flowname);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume empties the list first, so the categories and their counts are fetched fresh
        // every time the screen comes back.
        clearData();
        loadData();
    }


    private void loadData() {
        if (App.isUserNull(mContext)) return;


        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        NetApi.apply.getTypeList(new NoHttpCallback<ApprovalResponse>() {
            @Override
            public void run(ApprovalResponse response) {
                // Replies that arrive after the fragment is detached are dropped, since getString
                // and the views can no longer be used.
                if (!isAdded()) return;

                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }

                if (mPullListView != null) {
                    mPullListView.onRefreshComplete();
                }

                // Only a status of 0 with a non-empty list counts as data; the list is replaced
                // rather than appended, because each call returns every category.
                if (response.getStatus() == 0 && response.getData() != null && response.getData().size() > 0) {
                    mIvEmpty.setVisibility(View.GONE);
                    mStartIndex = response.getData().size();

                    if (mData == null) {
                        mData = new ArrayList<>();
                    }
                    mData.clear();
                    mData.addAll(response.getData());
                    mListAdapter.notifyDataSetChanged();
                } else {
                    // A bad status or an empty list keeps any rows already shown and just shows a
                    // toast; the empty image appears only when nothing is listed.
                    if (mData.size() > 0) {
                        MSToast.show(getString(R.string.apply_no_more));
                    } else {
                        showEmpty(R.drawable.load_empty_text);
                    }
                }
            }

            @Override
            public void onFailed(ApprovalResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }

                if (mPullListView != null) {
                    mPullListView.onRefreshComplete();
                }

                // showEmpty leaves existing rows visible and shows the error image only when the
                // list is empty.
                showEmpty(R.drawable.network_error);
            }
        });
    }

    private void clearData() {
        mStartIndex = 0;
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
            // Notifying right away clears the visible rows while the reload is pending.
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void showEmpty(int resid) {
        if (mIvEmpty == null) return;
        if (mData != null && !mData.isEmpty()) {
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mIvEmpty.setImageResource(resid);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
