/*
 * Shows a paged list of company files with pull-to-refresh, load-more and a search bar.
 * requestListData fetches a page through NetApi into mData. updateUI then switches the
 * LoadingLayout between empty and content, creating the adapter on first content and refreshing it
 * afterwards. A click on an unread item records its position, so onResume can mark it read locally
 * when the user comes back from the detail screen. initView must run before initData, because the
 * request uses the loading and refresh layouts set up there.
 */
package com.quadebex.mtym.module.knowledge;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;
import com.quadebex.mtym.module.knowledge.bean.response.KnowledgeResponse;
import com.quadebex.mtym.module.knowledge.company.CompanyFileDetailActivity;
import com.quadebex.mtym.module.knowledge.company.CompanySearchActivity;

import java.util.ArrayList;

public class KnowledgeCompanyAllFragment extends BxySupportFragment {

  @BindView(R.id.layout_include)
  LinearLayout mIncludeLayout;

  @BindView(R.id.rl_search_bar)
  RelativeLayout mRlSearchBar;

  RecyclerView mRecyclerView;
  SmartRefreshLayout mRefreshLayout;

  private LoadingLayout mLoadingLayout;

  /**
   * Next page to request, counted from 1; reset to 1 on refresh and advanced after each successful
   * response.
   */
  private int dataIndex = 1;
  /**
   * Page size; a response with fewer items than this is taken as the last page.
   */
  private static final int SIZE = 20;

  private ArrayList<Knowledge> mData = new ArrayList<>();
  /**
   * Position of an unread item opened from the list, or -1 when no read mark is pending.
   */
  private int currentClickPos = -1;


  @Override
  protected int getLayoutView() {
    return R.layout.company_file_all_fragment;
  }

  @Override
  protected void initView() {
    initLoadingLayout();
  }

  @Override
  protected void initData() {
    requestListData(true);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The bounds check skips a position that is no longer inside the list when the user returns.
    if(currentClickPos >= 0 && currentClickPos < mData.size()) {
      mData.get(currentClickPos).setIsRead("1");
      updateUI();
      currentClickPos = -1;
    }
  }

  private void initLoadingLayout() {
    // These two views are looked up by hand from the included layout rather than bound as fields,
    // so they are only usable after this method runs.
    mRecyclerView = (RecyclerView) mIncludeLayout.findViewById(R.id.recycler_view);
    mRefreshLayout = (SmartRefreshLayout) mIncludeLayout.findViewById(R.id.refresh_layout);
    mLoadingLayout = LoadingLayout.wrap(mRefreshLayout);
    // Retry and pull-to-refresh both restart from page 1, while load-more continues from
    // dataIndex.
    mLoadingLayout.setRetryListener(v -> requestListData(true));
    mRefreshLayout.setOnRefreshListener(refreshLayout -> requestListData(true));
    mRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestListData(false));
  }

  private void requestListData(final boolean refresh) {
    // The full loading state is shown only while nothing is listed, so a refresh or load-more over
    // existing items keeps them visible.
    if (mData.size() <= 0) {
      mLoadingLayout.showLoading();
    }
    if (refresh) {
      dataIndex = 1;
    }
    NetApi.filecatalog.getMyCompanyFileList(dataIndex, SIZE, new NoHttpCallback<KnowledgeResponse>() {
      @Override
      public void run(KnowledgeResponse response) {
        // Only status 0 changes the list; any other status shows the server message and leaves
        // mData as it was.
        if (response.status == 0) {
          if (refresh) {
            mData.clear();
          }
          if (response.data != null && response.data.size() != 0) {
            mData.addAll(response.data);
          }
          // Example: a refresh requests page 1, and on success dataIndex becomes 2, so the next
          // load-more asks for page 2.
          dataIndex++;

          // With SIZE 20, a full page of 20 items keeps load-more open, while 7 items or a null
          // list marks the end of the data.
          if (response.data != null && response.data.size() >= SIZE) {
            mRefreshLayout.setNoMoreData(false);
          } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
          }
        } else {
          ToastUtils.showShort(response.getMsg());

        }
        updateUI();
      }

      @Override
      public void onFailed(KnowledgeResponse response) {
        // The error view's retry listener restarts the list from page 1.
        mLoadingLayout.showError();
      }

      @Override
      public void onFinish(int what) {
        // Stops the spinner that matches the kind of request that started this call.
        if (refresh) {
          mRefreshLayout.finishRefresh();
        } else {
          mRefreshLayout.finishLoadMore();
        }
      }
    });
  }

  private void updateUI() {
    if (mData.size() == 0) {
      mLoadingLayout.showEmpty();
    } else {
      mLoadingLayout.showContent();
      // The adapter is created once over mData itself, so later changes to mData only need
      // notifyDataSetChanged.
      if (mRecyclerView.getAdapter() == null) {
        final CompanyAllAdapter adapter = new CompanyAllAdapter(mData);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, pos) -> {
          Knowledge knowledge = mData.get(pos);
          // Only items whose read flag is "0" are recorded for onResume; items already read open
          // without any state change.
          if("0".equals(knowledge.getIsRead())) {
            currentClickPos = pos;
          }
          CompanyFileDetailActivity.show(getActivity(), knowledge.getId());
        });
      } else {
        mRecyclerView.getAdapter().notifyDataSetChanged();
      }
    }
  }

  @OnClick(R.id.rl_search_bar )
  public void startSearch(){
    Bundle mBundle = new Bundle();
    // Search starts at the same fixed root id and title that KnowledgeCompanyFragment uses for its
    // root.
    mBundle.putString("parent_id", "000001");
    mBundle.putString("parent_title", "全部文件");
    ActivitysManager.start(getActivity(), CompanySearchActivity.class, mBundle);
    // getActivity is null once the fragment is detached, so the fade transition is applied only
    // while an activity is present.
    if (getActivity() != null) {
      getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }
  }

}
