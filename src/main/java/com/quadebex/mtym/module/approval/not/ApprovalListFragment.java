/*
 * Shows one requester's approval items as a pull-to-refresh list that loads pages of 20 from the
 * server and appends them. The creator id, creator name and type name come from the fragment's
 * arguments and drive both the title and each request. Every resume and every pull-down runs
 * clearData and then loadData, which bumps a generation counter so replies from an earlier load
 * are ignored. Tapping a row opens its detail, the title's right button hands the loaded list to
 * the batch edit screen, and the search bar opens the search screen.
 */
package com.quadebex.mtym.module.approval.not;

import android.graphics.Color;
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
import com.quadebex.mtym.module.approval.search.ApprovalSearchActivity;

import java.util.ArrayList;

public class ApprovalListFragment extends BxySupportFragment {

    @BindView(R.id.title_bar)                 TitleBar mTitleBar;
    @BindView(R.id.pull_to_refresh_list) PullToRefreshListView mPullListView;
    @BindView(R.id.iv_empty)             ImageView mIvEmpty;
    @BindView(R.id.progress_dialog)      ProgressDialog mProgressDialog;

    private int                   mStartIndex;
    private int                   mLoadGen;
    private MyAdapter             mAdapter;
    private ArrayList<Approval>   mData;
    private String                mCreateId;
    private String                mCreateName;
    private String                mTypeName;

    /**
     * The values are stored under the same three keys that initView reads back, and setArguments
     * keeps them across fragment recreation.
     */
    public static ApprovalListFragment newInstance(String createId, String createName, String typeName) {
        Bundle arg = new Bundle();
        arg.putString("create_id", createId);
        arg.putString("create_name", createName);
        arg.putString("type_name", typeName);
        ApprovalListFragment fragment = new ApprovalListFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void initView() {
        // Arguments must be read before initTitleBar, which shows mCreateName, and before any
        // load, which sends mCreateId and mTypeName.
        this.mCreateId = getArguments().getString("create_id");
        this.mCreateName = getArguments().getString("create_name");
        this.mTypeName = getArguments().getString("type_name");
        initTitleBar();
        initList();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mCreateName);
        mTitleBar.setRightText("批量审批");
        mTitleBar.setLeftClickListener(view -> mContext.finish());
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only the pages loaded so far are in mData, so the edit screen receives exactly
                // the rows currently shown.
                bundle.putParcelableArrayList("work_approval_to_edit", mData);
                ActivitysManager.start(ApprovalListFragment.this, ApprovalEditActivity.class, bundle);
            }
        });
    }

    private void initList() {
        mAdapter = new MyAdapter(mContext);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                Log.e("approval", "onPullDownToRefresh");
                // Clearing first resets the offset to 0 and the generation, so the reload starts
                // from the first page; pull-up skips this and continues from mStartIndex.
                clearData();
                loadData();
            }

            @Override
            public void onPullUpToRefresh() {
                loadData();
            }
        });
        mPullListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        mPullListView.getRefreshableView().setSelector(R.drawable.btn_white_selector);
        mPullListView.getRefreshableView().setAdapter(mAdapter);
        mPullListView.getRefreshableView().setDividerHeight(0);
        mPullListView.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> {
            // The item comes from the adapter the click reports, so the position is resolved
            // against the list's own adapter rather than mAdapter.
            Approval approval = (Approval) parent.getAdapter().getItem(position);
            ApprovalDetailActivity.show(mContext, approval.id, 0);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen, for example back from the detail or edit screen, discards
        // the loaded pages and reloads from the start.
        clearData();
        loadData();
    }

    private void loadData() {
        // Without a user the method returns before the progress dialog is shown, so the list is
        // left unchanged.
        if(App.isUserNull(mContext)) {
            return;
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        // The current generation is captured so the callbacks can compare it: a load started at
        // generation 3 whose reply arrives after a pull-down has raised it to 4 is dropped.
        final int gen = mLoadGen;
        NetApi.apply.getMyApplyApproval(mStartIndex, 20, mCreateId, "", mTypeName, new NoHttpCallback<ApprovalResponse>() {
            @Override
            public void run(ApprovalResponse response) {
                // The reply can arrive after the fragment is detached. getString and the views
                // would then fail, so it returns early. A reply from before the last reset is
                // dropped as well.
                if(!isAdded() || gen != mLoadGen) {
                    return;
                }
                if(mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if(mPullListView != null) {
                    mPullListView.onRefreshComplete();
                }
                // Only status 0 with a non-empty page counts as data; a non-zero status, a null
                // list or an empty page all fall to the else branch.
                if(response.getStatus() == 0 && response.getData() != null && response.getData().size() > 0){
                    mIvEmpty.setVisibility(View.GONE);
                    // The offset advances by the rows actually received: a first page of 20 moves
                    // it from 0 to 20, and the next pull-up asks from 20.
                    mStartIndex = mStartIndex+ response.getData().size();
                    if(mData == null) {
                        mData = new ArrayList<Approval>();
                    }
                    mData.addAll(response.getData());
                    mAdapter.updateData(mData);
                }else {
                    // With rows already shown, an empty page means the end was reached and only a
                    // toast appears; with none, the empty image is shown.
                    if(mData.size() > 0) {
                        MSToast.show(getString(R.string.apply_no_more));
                    }else {
                        showEmpty(R.drawable.load_empty_text);
                    }
                }
            }

            @Override
            public void onFailed(ApprovalResponse data) {
                if(!isAdded() || gen != mLoadGen) {
                    return;
                }
                if(mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if(mPullListView != null) {
                    mPullListView.onRefreshComplete();
                }
                MSToast.show(getString(R.string.network_error));
                // showEmpty leaves the rows visible when some are loaded, so a failed pull-up only
                // hides the image and shows the toast.
                showEmpty(R.drawable.network_error);
            }
        });
    }

    /**
     * Raising mLoadGen here makes any reply still in flight stale before the next request is sent.
     */
    private void clearData() {
        mStartIndex = 0;
        mLoadGen++;
        // On the first call the list is created without touching the adapter; later calls clear it
        // in place and push the empty list so old rows vanish at once.
        if(mData == null) {
            mData = new ArrayList<Approval>();
        }else {
            mData.clear();
            mAdapter.updateData(mData);
        }
    }


    /**
     * The image is shown only when there are no rows, and resId chooses between the empty and
     * network-error pictures.
     */
    private void showEmpty(int resId) {
        if(mData == null || mData.isEmpty()) {
            mIvEmpty.setImageResource(resId);
            mIvEmpty.setVisibility(View.VISIBLE);
        }else {
            mIvEmpty.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.search_bar_layout)
    public void showSearch() {
        ActivitysManager.start(mContext, ApprovalSearchActivity.class);
        // The fade-in animation applies to the search screen just started, and is skipped when
        // mContext is null.
        if(mContext != null){
            mContext.overridePendingTransition(R.anim.fade_in, 0);
        }

    }

    @Override
    protected int getLayoutView() {
        return R.layout.approval_fragment_list;
    }

}
