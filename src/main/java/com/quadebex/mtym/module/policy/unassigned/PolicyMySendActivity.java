/*
 * Lists the policies the user has published, with pull-to-refresh paging run by MVCUltraHelper
 * over a PolicyMySendDataSource. The helper passes each loaded page to mDataAdapter, which writes
 * it into mData, the same list PolicyRecyclerAdapter displays. initView must run before initData
 * because it creates mData, the helper and the source. Tapping a row opens one of two detail
 * screens based on the item's distribution status. A RESULT_OK from a detail or search screen
 * reloads the list and passes RESULT_OK up to this screen's own caller.
 */
package com.quadebex.mtym.module.policy.unassigned;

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
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.policy.adpater.PolicyRecyclerAdapter;
import com.quadebex.mtym.module.policy.assign.PolicyDetailActivity;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.data.PolicyMySendDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PolicyMySendActivity extends BxySwipeBackActivity {

    @BindView(R.id.refresh_layout)
    PtrClassicFrameLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.ll_not_data)
    LinearLayout mNotData;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private PolicyMySendDataSource mPolicyResearchDataSource;
    private PolicyRecyclerAdapter mAdapter;
    private List<Policy> mData;
    private MVCUltraHelper<List<Policy>> mMvcHelper;
    /**
     * Link between the helper and the list: the helper calls notifyDataChanged with each page and
     * asks getData/isEmpty about the current contents.
     */
    private final IDataAdapter<List<Policy>> mDataAdapter = new IDataAdapter<List<Policy>>() {
        @Override
        public void notifyDataChanged(List<Policy> policys, boolean isRefresh) {
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }
            // A refresh replaces the list. An empty first page reveals the no-data view, and
            // nothing here hides it again; onNotDataClick hides it before retrying.
            if (isRefresh) {
                mData.clear();
                if (policys == null || policys.size() == 0) {
                    mNotData.setVisibility(View.VISIBLE);
                }
            }
            mData.addAll(policys);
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
    protected int getContentView() {
        return R.layout.policy_my_send_activity;
    }

    @Override
    protected void initView() {
        mData = new ArrayList<>();

        initTitle();

        // pull-to-refresh header
        CommonHeader mCommonHeader = new CommonHeader(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and is
        // only as tall as its content.
        mCommonHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        mCommonHeader.setPadding(0, SizeUtils.dp2px(8),
                0, SizeUtils.dp2px(4));
        mRefreshLayout.setHeaderView(mCommonHeader);
        // Registering the header as a UI handler lets it follow the pull, refresh and complete
        // states of the layout.
        mRefreshLayout.addPtrUIHandler(mCommonHeader);
        // The refresh indicator stays up for at least 800 ms, even when the load finishes sooner.
        mRefreshLayout.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mRefreshLayout);
        mPolicyResearchDataSource = new PolicyMySendDataSource();
        mMvcHelper.setDataSource(mPolicyResearchDataSource);
        // The adapter and mDataAdapter share mData, so the clear and addAll in notifyDataChanged
        // change what is shown once notifyDataSetChanged runs.
        mAdapter = new PolicyRecyclerAdapter(this, mData);
        mAdapter.setOnItemClickListener((v, position) -> {
            // The item's status string picks the screen: the not-yet-distributed value opens the
            // unassigned detail by id, and the distributed value opens PolicyDetailActivity with
            // the whole item. Any other value makes the tap do nothing. Both screens use request
            // code 0, which onActivityResult does not check.
            if ("未分配".equals(mData.get(position).getIsdistributed())) {
                PolicyDetailUnassignedActivity.startPolicyDetailUnassignedActivity(this, mData.get(position).getId(), 0);
            } else if ("已分配".equals(mData.get(position).getIsdistributed())) {
                PolicyDetailActivity.startPolicyDetailActivity(this, mData.get(position), 0);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Links both adapters to the helper, so it can refresh the list and feed pages through
        // mDataAdapter.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter);
    }

    private void initTitle() {
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setTitle(getResources().getString(R.string.policy_title_my_send));
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.GONE);
    }

    @Override
    protected void initData() {
        // Any load still running is stopped before the source is reset and a fresh refresh starts
        // from the first page.
        mMvcHelper.cancel();
        // Passes null as the keyword, whereas the search screen passes the text typed by the user.
        mPolicyResearchDataSource.setRefresh(null);
        mMvcHelper.refresh();
    }

    public void onDestroy() {
        super.onDestroy();
        // The helper is torn down together with the activity.
        mMvcHelper.destory();
    }


    private void showLoading(String str) {
        mProgressDialog.setBgIsTransparent(false);
        // A null message falls back to the generic loading string.
        if (str == null) {
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
        } else {
            mProgressDialog.setMessage(str);
        }
        mProgressDialog.show();
    }

    @OnClick(R.id.im_not_data)
    public void onNotDataClick(View view) {
        // The empty view is hidden first because notifyDataChanged only ever makes it visible.
        mNotData.setVisibility(View.GONE);
        initData();
    }

    @OnClick(R.id.search_bar_layout)
    void searchClick(View view) {
        // Opened with request code 0 and a fade-in, so a RESULT_OK from search also goes through
        // onActivityResult.
        ActivitysManager.start(this, PolicyMySendSearchActivity.class, 0);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads the list; forwarding it lets this screen's caller refresh as
        // well.
        if (resultCode == RESULT_OK) {
            initData();
            setResult(RESULT_OK);
        }
    }
}
