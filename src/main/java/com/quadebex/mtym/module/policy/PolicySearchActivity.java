/*
 * Policy search screen: the form extra chooses one of three data sources (unassigned, assigned,
 * collected), and an MVCUltraHelper drives that source into a pull-to-refresh RecyclerView. Each
 * text change empties the list; if the text passes a pattern check, loadData cancels any running
 * request, sets the keyword on the source and refreshes, and otherwise the request is cancelled
 * and the list stays empty. initData loads once with an empty keyword. Loaded pages reach mData,
 * the list shared with PolicyAssignAdapter, through mDataAdapter. Tapping an item opens the
 * unassigned or assigned detail screen according to its status text, and an OK result from there
 * reloads with the current keyword and returns OK to the caller.
 */
package com.quadebex.mtym.module.policy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.policy.adpater.PolicyAssignAdapter;
import com.quadebex.mtym.module.policy.assign.PolicyDetailActivity;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.data.PolicyAssignSearchDataSource;
import com.quadebex.mtym.module.policy.data.PolicyCollectDataSource;
import com.quadebex.mtym.module.policy.data.PolicyUnassignedDataSource;
import com.quadebex.mtym.module.policy.unassigned.PolicyDetailUnassignedActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PolicySearchActivity extends BaseBxyActivity {

    /**
     * Values for the form extra, each mapped to one data source in initView and to one setRefresh
     * cast in loadData.
     */
    public static final int UNASSIGNED = 0x0001;
    public static final int ASSIGN = 0x0002;
    public static final int COLLECT = 0x0003;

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

    /**
     * Read once in initView; the if chains there and in loadData must stay in step so each cast
     * matches the source that was created.
     */
    private int mForm;
    /**
     * Stays null until the text first changes, so a result that arrives before any typing reloads
     * with a null keyword.
     */
    private String mKeywords;
    /**
     * Shared with mAdapter and only cleared or refilled in place, so the adapter's reference to it
     * stays current.
     */
    private List<Policy> mData;
    private MVCUltraHelper<List<Policy>> mMvcHelper;
    private PolicyAssignAdapter mAdapter;

    private IAsyncDataSource mPolicyResearchDataSource;

    //启动 PolicySearchActivity, Activity 传参
    public static void startPolicySearchActivity(Activity activity, int form, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("form", form);
        ActivitysManager.start(activity, PolicySearchActivity.class, bundle, requestCode);
        if (activity != null) {
            activity.overridePendingTransition(R.anim.fade_in, 0 );
        }
    }
    //启动 PolicySearchActivity, Fragment 传参
    public static void startPolicySearchActivity(Fragment fragment, int form, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("form", form);
        ActivitysManager.start(fragment, PolicySearchActivity.class, bundle, requestCode);
        if (fragment.getActivity() != null) {
            fragment.getActivity().overridePendingTransition(R.anim.fade_in, 0 );
        }
    }

    @Override
    protected void initView() {
        // Defaults to UNASSIGNED when the caller sent no form.
        mForm = getIntent().getIntExtra("form", UNASSIGNED);
        mData = new ArrayList<>();
        // init refresh refreshLayout
        CommonHeader commonHeader = new CommonHeader(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        commonHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        commonHeader.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mRefreshLayout.setHeaderView(commonHeader);
        mRefreshLayout.addPtrUIHandler(commonHeader);
        // The header stays visible for at least 800 ms even when a response arrives sooner.
        mRefreshLayout.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mRefreshLayout);
        if (mForm == UNASSIGNED) {
            mPolicyResearchDataSource = new PolicyUnassignedDataSource();
        }else if (mForm == ASSIGN){
            mPolicyResearchDataSource = new PolicyAssignSearchDataSource();
        }else if (mForm == COLLECT){
            mPolicyResearchDataSource = new PolicyCollectDataSource();
        }
        mMvcHelper.setDataSource(mPolicyResearchDataSource);

        mAdapter = new PolicyAssignAdapter(this, mData);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Calling equals on the literal means an item with a null status matches neither
            // branch, and the tap does nothing.
            if ("未分配".equals(mData.get(position).getIsdistributed())) {
                PolicyDetailUnassignedActivity.startPolicyDetailUnassignedActivity(this,mData.get(position).getId(),0 );
            }else if ("已分配".equals(mData.get(position).getIsdistributed())) {
                PolicyDetailActivity.startPolicyDetailActivity(this,mData.get(position),0 );
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // mDataAdapter is the helper's sink for loaded pages, and mAdapter then redraws from
        // mData.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter);

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The list is emptied before validation, so text that fails the pattern leaves an
                // empty list.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(editable)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords= editable.toString();
                // Accepts 1 to 15 characters that are ASCII letters, digits or ideographs from
                // U+4E00 to U+9FA5. For example "tax2024" loads, while empty text, any space or a
                // 16-character entry cancels the request instead.
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) {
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
        // An empty keyword means no filtering, per the loadData comment.
        loadData("");
    }

    /**
     * 从服务端加载数据, keywords = "" 不进行过滤
     */
    private void loadData(String keywords) {
        // Stops any pending request before the source gets the new keyword, so only the new
        // request's results are delivered.
        mMvcHelper.cancel();
        // The ASSIGN source takes an extra leading argument, which is always passed as an empty
        // string here.
        if (mForm == UNASSIGNED) {
            ((PolicyUnassignedDataSource)mPolicyResearchDataSource).setRefresh(keywords);
        }else if (mForm == ASSIGN){
            ((PolicyAssignSearchDataSource)mPolicyResearchDataSource).setRefresh("",keywords);
        }else if (mForm == COLLECT){
            ((PolicyCollectDataSource)mPolicyResearchDataSource).setRefresh(keywords);
        }
        mMvcHelper.refresh();
    }

    private final IDataAdapter<List<Policy>> mDataAdapter = new IDataAdapter<List<Policy>>() {

        @Override
        public void notifyDataChanged(List<Policy> newData, boolean isRefresh) {
            mProgressDialog.hide();
            // A refresh replaces the list, while any other delivery appends the new page to it.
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
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper after the base class has finished its own teardown.
        mMvcHelper.destory();
    }

    private void showLoading() {
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    @OnClick(R.id.iv_search_clear)
    void clearClick(View view) {
        // setText("") triggers afterTextChanged, which hides the clear icon and, because empty
        // text fails the pattern, cancels loading.
        mSearchEdit.setText("");
    }

    @OnClick(R.id.tv_search_cancel)
    void cancelClick(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish puts the fade-out on every exit that goes through finish, including
        // cancelClick.
        overridePendingTransition( 0,R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the list is reloaded with the last keyword and OK is set, so the caller
        // receives RESULT_OK as well.
        if (resultCode== Activity.RESULT_OK){
            loadData(mKeywords);
            setResult(RESULT_OK);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.policy_search_activity;
    }
}
