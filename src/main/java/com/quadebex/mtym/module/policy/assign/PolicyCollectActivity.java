/*
 * Shows the policies returned by PolicyCollectDataSource in a pull-to-refresh RecyclerView and
 * opens a policy's detail page when a row is tapped. initView builds the refresh header, the
 * MVCUltraHelper, the adapter and the data bridge. initData cancels any running load and starts a
 * fresh one, so initView must run first. Loaded pages reach the list through mDataAdapter, which
 * mutates the same mData list the PolicyAssignAdapter renders. When the search screen returns
 * RESULT_OK, the list reloads and RESULT_OK is passed on to this activity's caller.
 */
package com.quadebex.mtym.module.policy.assign;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.policy.PolicySearchActivity;
import com.quadebex.mtym.module.policy.adpater.PolicyAssignAdapter;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.data.PolicyCollectDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PolicyCollectActivity extends BxySwipeBackActivity {

    /**
     * These views are assigned by PolicyCollectActivity_ViewBinding and reset to null by its
     * unbind.
     */
    @BindView(R.id.recycler_view)RecyclerView   mRecyclerView;
    @BindView(R.id.refresh_layout) PtrClassicFrameLayout mRefreshLayout;
    @BindView(R.id.progress_dialog)  ProgressDialog mProgressDialog;
    @BindView(R.id.ll_not_data)      LinearLayout   mNotData;
    @BindView(R.id.title_bar)        TitleBar       mTitleBar;

    private PolicyAssignAdapter                        mAdapter;
    private MVCUltraHelper<  List<  Policy  >  >       mMvcHelper;
    /**
     * This one list instance is shared: the adapter draws it, the item click reads it by position,
     * and mDataAdapter clears and fills it.
     */
    private List<Policy>                               mData;
    private PolicyCollectDataSource                    mPolicyResearchDataSource;

    @Override
    protected int getContentView() {
        return R.layout.policy_collect_activity;
    }
    @Override
    protected void initView() {
        mData = new ArrayList<>();
        initTitle();
        final CommonHeader header = new CommonHeader(this);
        // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT constants, so the header spans
        // the full width and takes its content height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mRefreshLayout.setHeaderView(header);
        // The header is added both as the visible view and as a UI handler, so it receives the
        // pull and refresh state callbacks that drive its display.
        mRefreshLayout.addPtrUIHandler(header);
        // The refresh indicator stays visible for at least 800 ms, even when a load finishes
        // sooner.
        mRefreshLayout.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mRefreshLayout);
        mPolicyResearchDataSource = new PolicyCollectDataSource();
        mMvcHelper.setDataSource(mPolicyResearchDataSource);

        mAdapter = new PolicyAssignAdapter(this, mData);
        // The position indexes mData directly, which works because the adapter was built on that
        // same list.
        mAdapter.setOnItemClickListener((view, position) -> {
            //跳转详情
            PolicyDetailActivity.startPolicyDetailActivity(PolicyCollectActivity.this,mData.get(position),0);
        });


        //添加内容布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // This links the RecyclerView adapter to mDataAdapter, the object through which the helper
        // hands over each loaded page.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter);

    }

    private void initTitle() {
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setTitle(getResources().getString(R.string.policy_title_collect));
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.GONE);
    }
    @Override
    protected void initData() {
        // The pending load is cancelled first, so an older request cannot add its results after
        // the new refresh has cleared the list.
        mMvcHelper.cancel();
        mPolicyResearchDataSource.setRefresh(null);
        mMvcHelper.refresh();
    }

    private final IDataAdapter<List<Policy>> mDataAdapter = new IDataAdapter<List<Policy>>() {
        @Override
        public void notifyDataChanged(List<Policy> data, boolean isRefresh) {
            mProgressDialog.hide();
            // A refresh replaces the list and a load-more appends to it. For example, 10 shown
            // items followed by a 3-item refresh leave 3, while a 3-item second page leaves 13.
            if (isRefresh) {
                mData.clear();
            }
            mData.addAll(data);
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
    public void onDestroy() {
        super.onDestroy();
        // This releases the helper when the activity is destroyed.
        mMvcHelper.destory();
    }
    private void showLoading() {
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
    }
    @OnClick(R.id.search_bar_layout)
    void searchClick(View v) {
        PolicySearchActivity.startPolicySearchActivity(PolicyCollectActivity.this, 3, 0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return triggers a reload. The same result is then forwarded so that
        // whoever opened this screen can also refresh.
        if (resultCode == RESULT_OK) {
            initData();
            setResult(RESULT_OK);
        }
    }
}
