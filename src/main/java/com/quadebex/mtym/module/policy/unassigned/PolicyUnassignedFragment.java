/*
 * Shows the list of unassigned policies in a pull-to-refresh RecyclerView. initView builds the
 * refresh header, the data source and the list adapter and hands them to an MVCUltraHelper, which
 * loads from PolicyUnassignedDataSource and passes each result to mDataAdapter. mDataAdapter fills
 * mData, the same list the RecyclerView adapter reads, so loading and display share that one list.
 * initData cancels any running load and starts a fresh refresh; it runs again when the empty-state
 * image is tapped and when a started screen returns RESULT_OK.
 */
package com.quadebex.mtym.module.policy.unassigned;

import android.app.Activity;
import android.content.Context;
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
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.policy.PolicyBaseFragment;
import com.quadebex.mtym.module.policy.PolicySearchActivity;
import com.quadebex.mtym.module.policy.adpater.PolicyAssignAdapter;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.data.PolicyUnassignedDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PolicyUnassignedFragment extends PolicyBaseFragment {
  @BindView(R.id.refresh_layout)
  PtrClassicFrameLayout mRefreshLayout;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.progress_dialog)
  ProgressDialog mProgressDialog;
  @BindView(R.id.ll_not_data)
  LinearLayout mNotData;
  private MVCUltraHelper<List<Policy>> mMvcHelper;
  private PolicyUnassignedDataSource mPolicyResearchDataSource;
  private PolicyAssignAdapter mAdapter;
  /**
   * Shared by reference with mAdapter, so it is changed in place and never replaced.
   */
  private List<Policy> mData= new ArrayList<>();
  private final IDataAdapter<List<Policy>> mDataAdapter = new IDataAdapter<List<Policy>>() {
    @Override
    public void notifyDataChanged(List<Policy> data, boolean isRefresh) {
      // A refresh replaces the list, while a load-more result (isRefresh false) is appended; the
      // empty-state view is shown only when a refresh returns no items.
      if (isRefresh) {
        mData.clear();
        if (data == null || data.size() == 0) {
          mNotData.setVisibility(View.VISIBLE);
        }
      }
      mData.addAll(data);
      // Needed because mAdapter reads mData directly and is not otherwise told about in-place
      // changes.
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
  protected void initView() {
    CommonHeader header = new CommonHeader(getContext());
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the width and takes its own
    // height.
    header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
    header.setPadding(0, SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(4f));
    mRefreshLayout.setHeaderView(header);
    mRefreshLayout.addPtrUIHandler(header);
    // Keeps the refresh header visible for at least 800 ms even when data arrives sooner.
    mRefreshLayout.setLoadingMinTime(800);

    mMvcHelper = new MVCUltraHelper<>(mRefreshLayout);
    mMvcHelper.setDataSource(mPolicyResearchDataSource = new PolicyUnassignedDataSource());
    mAdapter = new PolicyAssignAdapter(getContext(), mData);
    mAdapter.setOnItemClickListener((view, position) -> {
      // position indexes mData, which lines up with the adapter's rows since both use the same
      // list.
      PolicyDetailUnassignedActivity.startPolicyDetailUnassignedActivity(getActivity(), mData.get(position).getId(),1);
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.setAdapter(mAdapter);
    // From here the helper routes loaded data through mDataAdapter and uses mAdapter to show it.
    mMvcHelper.setAdapter2(mAdapter, mDataAdapter);
  }

  @Override
  protected int getLayoutView() {
    return R.layout.policy_unassigned_fragment;
  }

  @Override
  public int getTitleIcon(Context context) {
    return 0;
  }

  @Override
  public String getTitleString(Context context) {
    return null;
  }

  @Override
  protected void initData() {
    // Cancelling first keeps a slower earlier request from landing after this refresh.
    mMvcHelper.cancel();
    mPolicyResearchDataSource.setRefresh(null);
    mMvcHelper.refresh();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mMvcHelper.destory();
  }

  private void showLoading() {
    mProgressDialog.setBgIsTransparent(false);
    mProgressDialog.setMessage(getResources().getString(R.string.loading));
    mProgressDialog.show();
  }

  @OnClick(R.id.im_not_data)
  public void onNotDataClick(View view) {
    // Hides the empty-state view before reloading; the next empty refresh shows it again.
    mNotData.setVisibility(View.GONE);
    initData();
  }

  @OnClick(R.id.search_bar_layout)
  void searchClick(View view) {
    PolicySearchActivity.startPolicySearchActivity(PolicyUnassignedFragment.this,1,0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      initData();
    }
  }

}
