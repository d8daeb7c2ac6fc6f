/*
 * Shows one department's policies in a pull-to-refresh list, with the department id given by the
 * parent screen through setDeptid before the page loads. initView builds the refresh header, an
 * MVCUltraHelper tied to the refresh layout and a PolicyAssignDataSource, plus the RecyclerView
 * adapter; initData then points the data source at mDeptid and refreshes. Loaded results come back
 * through mDataAdapter, which edits mData and notifies the adapter, and a tap on a row opens that
 * policy's detail screen.
 */
package com.quadebex.mtym.module.policy.assign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.policy.PolicyBaseFragment;
import com.quadebex.mtym.module.policy.adpater.PolicyAssignAdapter;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.data.PolicyAssignDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策研究List
 */
public class PolicyAssignListFragment extends PolicyBaseFragment {

    /**
     * Optional bindings stay null if the layout lacks the id; initView needs mRecyclerView and
     * mRefreshLayout present.
     */
    @Nullable
    @BindView(R.id.list_view) RecyclerView mRecyclerView;
    @Nullable
    @BindView(R.id.ultra_refresh_view) PtrClassicFrameLayout mRefreshLayout;
    @Nullable
    @BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;
    private String mDeptid;

    private MVCUltraHelper<List<Policy>> mMvcHelper;
    private PolicyAssignDataSource mPolicyResearchDataSource;
    private PolicyAssignAdapter mAdapter;
    /**
     * The list behind the rows: the data callback clears and appends to it, and the click handler
     * reads from it by position.
     */
    private List<Policy> mData = new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return  R.layout.policy_research_list_fragment;
    }

    @Override
    protected void initView() {

        CommonHeader commonHeader = new CommonHeader(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, own height.
        PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(-1, -2);
        commonHeader.setLayoutParams(lp);
        commonHeader.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));

        mRefreshLayout.setHeaderView(commonHeader);
        mRefreshLayout.addPtrUIHandler(commonHeader);
        // The refresh header stays shown at least 800 ms even when loading is faster.
        mRefreshLayout.setLoadingMinTime(800);

        mMvcHelper = new MVCUltraHelper<>(mRefreshLayout);
        mMvcHelper.setDataSource(mPolicyResearchDataSource = new PolicyAssignDataSource());
        mAdapter = new PolicyAssignAdapter(getContext(), mData);
        mAdapter.setOnItemClickListener((view, position) -> {
            PolicyDetailActivity.startPolicyDetailActivity(getActivity() , mData.get(position), 0) ;
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // mDataAdapter is a field initializer, so it already exists when initView runs although it
        // is declared below.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter);
    }

    private final IDataAdapter<List<Policy>> mDataAdapter = new IDataAdapter<List<Policy>>() {
        @Override
        public void notifyDataChanged(List<Policy> newData, boolean isRefresh) {
            // A refresh replaces the rows; a later load with isRefresh false is appended after
            // them.
            if (isRefresh) {
                mData.clear();
            }
            mData.addAll(newData);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public List<Policy> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    @Override
    protected void initData() {
        // A load still running is cancelled first so its result can't land after the new refresh.
        mMvcHelper.cancel();
        // setDeptid must have run before this, or the data source gets a null department.
        mPolicyResearchDataSource.setRefresh(mDeptid, null);
        mMvcHelper.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMvcHelper.destory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results forwarded by the parent land here too, and any OK result reloads this
        // department.
        if (resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    @Override
    public int getTitleIcon(Context context) {
        return 0;
    }

    @Override
    public String getTitleString(Context context) {
        return null;
    }

    public String getDeptid() {
        return mDeptid;
    }

    public void setDeptid(String mDeptid) {
        this.mDeptid = mDeptid;
    }

    private void showLoading() {
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
    }
}
