/*
 * Search screen over the same published-policy source as PolicyMySendActivity. Every edit of the
 * search box clears the shown list. Text that passes a pattern check starts a fresh refresh with
 * that keyword through MVCUltraHelper; other text stops any pending load and leaves the list
 * empty. Loaded pages reach mDataAdapter, which writes them into mData, the list shared with
 * PolicyRecyclerAdapter. initData loads once with an empty keyword. A RESULT_OK from a detail
 * screen reruns the last keyword and is passed back to the screen that opened this search.
 */
package com.quadebex.mtym.module.policy.unassigned;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.policy.adpater.PolicyRecyclerAdapter;
import com.quadebex.mtym.module.policy.assign.PolicyDetailActivity;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.data.PolicyMySendDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的搜索页面
 */

public class PolicyMySendSearchActivity extends BaseBxyActivity {

    @BindView(R.id.refresh_layout)
    PtrClassicFrameLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.et_search_content)
    EditText mSearchEdit;
    @BindView(R.id.iv_search_clear)
    ImageView mIvSearchClear;

    private PolicyMySendDataSource mPolicyResearchDataSource;
    private PolicyRecyclerAdapter mAdapter;
    private List<Policy> mData;
    private MVCUltraHelper<List<Policy>> mMvcHelper;


    /**
     * Holds the last text from the search box, reused when a detail screen returns. It stays null
     * until the first edit, so a reload before any typing passes null.
     */
    private String mKeywords;


    private final IDataAdapter<List<Policy>> mDataAdapter = new IDataAdapter<List<Policy>>() {
        @Override
        public void notifyDataChanged(List<Policy> policys, boolean isRefresh) {
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }
            // Unlike the My Send list, this screen has no empty-state view, so an empty result
            // just leaves the list blank.
            if (isRefresh) {
                mData.clear();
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
        return R.layout.policy_search_activity;
    }

    @Override
    protected void initView() {
        mData = new ArrayList<>();
        //下拉刷新
        CommonHeader mCommonHeader = new CommonHeader(this);
        mCommonHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        mCommonHeader.setPadding(0, SizeUtils.dp2px(8),
                0, SizeUtils.dp2px(4));
        mRefreshLayout.setHeaderView(mCommonHeader);
        mRefreshLayout.addPtrUIHandler(mCommonHeader);
        mRefreshLayout.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mRefreshLayout);
        mPolicyResearchDataSource = new PolicyMySendDataSource();
        mMvcHelper.setDataSource(mPolicyResearchDataSource);
        mAdapter = new PolicyRecyclerAdapter(this, mData);
        // The status string picks the detail screen exactly as on the My Send list; items with any
        // other status ignore the tap.
        mAdapter.setOnItemClickListener((v, position) -> {
            if ("未分配".equals(mData.get(position).getIsdistributed())) {
                PolicyDetailUnassignedActivity.startPolicyDetailUnassignedActivity(this,mData.get(position).getId(),0);
            } else if ("已分配".equals(mData.get(position).getIsdistributed())) {
                PolicyDetailActivity.startPolicyDetailActivity(this, mData.get(position),0);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter);

        // 设置搜索框变化监听事件
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Results are cleared on every edit, so old hits vanish even when the new text
                // starts no search.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) {
                    // Stops a load still running for the previous text, so its pages do not refill
                    // the list that was just cleared.
                    mMvcHelper.cancel();
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                loadData(mKeywords);
            }
        });
    }

    @Override
    protected void initData() {
        // The only load with an empty keyword; the watcher never sends one because the pattern
        // rejects empty text.
        loadData("");
    }

    private void loadData(String keyword){
        // The old load is stopped before the keyword on the shared source changes, and the refresh
        // starts only after that.
        mMvcHelper.cancel();
        mPolicyResearchDataSource.setRefresh(keyword);
        mMvcHelper.refresh();
    }

    public void onDestroy() {
        super.onDestroy();
        mMvcHelper.destory();
    }


    private void showLoading() {
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    @OnClick(R.id.iv_search_clear)
    void clearClick(View view) {
        // Setting empty text fires afterTextChanged, which clears the list, hides this icon and
        // cancels any load.
        mSearchEdit.setText("");
    }
    @OnClick(R.id.tv_search_cancel)
    void cancelClick(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish on this screen, including the cancel button, ends with a fade-out; 0 gives
        // the revealed screen no entry animation.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reruns the last search and reports RESULT_OK, which makes PolicyMySendActivity
            // reload its own list as well.
            loadData(mKeywords);
            setResult(RESULT_OK);
        }
    }
}
