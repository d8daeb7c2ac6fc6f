/*
 * Shows the paged list of showroom orders that still await this user's approval, and lets the user
 * approve or refuse each order from the list. requestListData fetches a page into the shared mData
 * list, tracking the next page in dataIndex, and then calls updateUI. updateUI creates the adapter
 * once over mData and afterwards only notifies it of changes. pass and refuse send the decision,
 * and when the server answers with status 0 they reload page 1. The progress dialog belongs to the
 * parent ExhibitionJudgeFragment and is shared with it.
 */
package com.quadebex.mtym.module.showroom.judge;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.ShowRoomOrderBean;
import com.quadebex.mtym.model.bean.ShowRoomOrderListBean;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionJudgeListAdapter;

import java.util.ArrayList;

public class ExhibitionJudgeBeforeFragment extends BxySupportFragment {
  @BindView(R.id.refresh_layout)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  private ProgressDialog mProgressDialog;
  private LoadingLayout mLoadingLayout;
  /**
   * Page size sent with each request; a reply with at least this many rows is taken to mean more
   * pages may follow.
   */
  private static final int SIZE = 20;
  /**
   * Next page number to request when loading more, counted from 1.
   */
  private int dataIndex = 1;

  /**
   * Backing list shared with the adapter by reference, so changes here appear in the list on the
   * next notify.
   */
  private ArrayList<ShowRoomOrderBean> mData = new ArrayList<>();

  @Override
  protected int getLayoutView() {
    return R.layout.layout_recycler_template;
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initView() {
    // The parent must be an ExhibitionJudgeFragment whose views are already bound; otherwise this
    // cast or field read fails at runtime.
    mProgressDialog = ((ExhibitionJudgeFragment) getParentFragment()).mProgressDialog;
    initLoadingLayout();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads page 1 each time the fragment resumes, so decisions made on the details screen show
    // up on return.
    requestListData(true);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    try {
      // A tab switch that makes this page visible also reloads page 1. Any exception thrown here
      // is printed and dropped rather than passed to the pager.
      if (getUserVisibleHint()) requestListData(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initLoadingLayout() {
    // Wraps the refresh layout so that it can be swapped for empty, error or content states.
    mLoadingLayout = LoadingLayout.wrap(mRefreshLayout);
    mLoadingLayout.setRetryListener(v -> requestListData(true));

    mRefreshLayout.setOnRefreshListener(refreshLayout -> requestListData(true));
    mRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestListData(false));
  }

  private void requestListData(boolean refresh) {
    if (mProgressDialog != null) mProgressDialog.show();
    // Load-more uses the current dataIndex, which the last successful response already advanced.
    // A refresh asks for page 1 and sets dataIndex back only once its reply succeeds.

    NetApi.showroomOrder.myNeed2Approve(refresh ? 1 : dataIndex, SIZE, new NoHttpCallback<ShowRoomOrderListBean>() {
      @Override
      public void run(ShowRoomOrderListBean bean) {
        // Status 0 is the success case; any other status only shows the server message, and the
        // list is still redrawn below.
        if (bean.status == 0) {
          if (refresh) {
            mData.clear();
            // A refresh replaces the list; the index is reset here and then advanced below, so the
            // next load-more asks for page 2.
            dataIndex = 1;
          }

          if (bean.data != null && bean.data.size() != 0) {
            mData.addAll(bean.data);
          }

          // Advances even when the page came back empty. Example: a refresh leaves dataIndex at 2,
          // and a load-more of page 2 leaves it at 3.
          dataIndex++;
          //控制刷新加载
          if (bean.data != null && bean.data.size() >= SIZE) {
            mRefreshLayout.setNoMoreData(false);
          } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
          }

        } else {
          ToastUtils.showShort(bean.getMsg());
        }

        updateUI();
        if (mProgressDialog != null) mProgressDialog.hide();
      }

      @Override
      public void onFailed(ShowRoomOrderListBean bean) {
        if (mProgressDialog != null) mProgressDialog.hide();
       // A network failure replaces the whole list area with the error view, whose retry button
       // reloads page 1.
       mLoadingLayout.showError();
      }

      @Override
      public void onFinish(int state) {
        // Stops the indicator that matches the gesture which started this request.
        if (refresh) {
          mRefreshLayout.finishRefresh();
        } else {
          mRefreshLayout.finishLoadMore();
        }
      }
    });
  }

  /**
   * Shows the empty view when mData has no rows. Otherwise it builds the adapter on the first call
   * and only notifies it on later calls.
   */
  private void updateUI() {
    if (mData.size() == 0) {
      mLoadingLayout.showEmpty();
      // The empty state also switches the fragment's root view to a white background.
      getContextView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

    } else {
      mLoadingLayout.showContent();
      if (mRecyclerView.getAdapter() == null) {
        ExhibitionJudgeListAdapter mAdapter = new ExhibitionJudgeListAdapter(getContext(), mData, new ExhibitionJudgeListAdapter.OnJudgeClickListener() {
          @Override
          public void onPassClick(View view, int i) {
            // The position is used as an index into mData, which the adapter shows in the same
            // order.
            pass(mData.get(i).getId());
          }

          @Override
          public void onRefuseClick(View view, int position) {
            new ConfirmDialog(getActivity())
                    .setTitle("温馨提示")
                    .setSingleCenterContent(getString(R.string.show_room_refuse_confirm))
                    .setConfirmBtnText("确定")
                    .canCancelable(true)
                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                      @Override
                      public void back(Dialog dialog) {
                        dialog.dismiss();
                      }

                      @Override
                      public void stay(Dialog dialog) {
                        dialog.dismiss();
                        // The order id is read from mData when the user confirms, at the position
                        // given at click time.
                        refuse(mData.get(position).getId());
                      }
                    }).show();
          }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((v, p)
            -> ExhibitionJudgeBeforeDetailsActivity.show(mData.get(p).getId(), mData.get(p).getFlowResult(), getContext()));

      } else {
        mRecyclerView.getAdapter().notifyDataSetChanged();
      }
    }
  }

  public void pass(String id) {
    NetApi.showroomOrder.approve(id, new NoHttpCallback<BaseResponse>() {
      @Override
      public void run(BaseResponse response) {
        // A data1 of "1" makes the server message appear in an information dialog, and in that
        // case the list is not reloaded.
        if ("1".equals(response.data1)) {
          new ConfirmDialog(getActivity())
                  .setTitle("温馨提示")
                  .setContent(response.msg)
                  .setContentGravityCenter(true)
                  .setConfirmBtnText("知道了").hideCancelBtn()
                  .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void back(Dialog dialog) {
                      dialog.dismiss();
                    }

                    @Override
                    public void stay(Dialog dialog) {
                      dialog.dismiss();
                    }
                  }).show();
        } else {
          if (response.status == 0) {
            // A successful approval reloads page 1, which rebuilds the list with the first page of
            // pending orders.
            requestListData(true);
          } else {
            ToastUtils.showShort(response.msg);
          }
        }
      }

      @Override
      public void onFailed(BaseResponse bean) {

      }
    });
  }

  public void refuse(String id) {
    NetApi.showroomOrder.refuse(id, new NoHttpCallback<BaseResponse>() {
      @Override
      public void run(BaseResponse response) {
        if (response.status == 0) {
          // Reloads page 1 after a successful refusal.
          requestListData(true);
        } else {
          ToastUtils.showShort(response.msg);
        }
      }

      @Override
      public void onFailed(BaseResponse bean) {
        // A failed network call only shows a retry hint; the list stays as it was.
        ToastUtils.showShort("网络异常，拒绝未成功，请重试");
      }
    });
  }
}
