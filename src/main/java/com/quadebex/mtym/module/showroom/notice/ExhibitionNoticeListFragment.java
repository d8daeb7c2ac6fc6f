/*
 * Lists showroom bookings fetched from NetApi.showroomOrder.notice2Me in pages of SIZE rows. Every
 * resume, pull-to-refresh or retry reloads page 1 and replaces the list, while load-more fetches
 * the page held in dataIndex and appends it. mData is the list that both the request callback
 * fills and the click handler reads. updateUI switches the LoadingLayout between its empty and
 * content views based on its size. Tapping a row passes that row's id and flow result to
 * ExhibitionNoticeDetailsActivity.show.
 */
package com.quadebex.mtym.module.showroom.notice;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.ShowRoomOrderBean;
import com.quadebex.mtym.model.bean.ShowRoomOrderListBean;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionNotice2MineListAdapter;

import java.util.ArrayList;

//服务员通知
public class ExhibitionNoticeListFragment extends BxySupportFragment {
    @BindView(R.id.layout_include) LinearLayout mIncludeLayout;
    /**
     * Not bound by annotation: initLoadingLayout looks both views up inside the included layout.
     */
    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;
    @BindView(R.id.ll_title_bar) TitleBar mTitleBar;
    private LoadingLayout mLoadingLayout;

    /**
     * Page size. A page that returns at least this many rows is taken to mean more may follow.
     */
    private static final int SIZE = 20;
    /**
     * Next page for load-more. It starts at 1 and becomes page + 1 after each status-0 response.
     * For example, a refresh loads page 1 and sets 2; a load-more then loads page 2 and sets 3.
     */
    private int dataIndex = 1;
    /**
     * Rows gathered across pages; cleared only by a refresh whose response has status 0.
     */
    private ArrayList<ShowRoomOrderBean> mData = new ArrayList<>();

    @Override protected int getLayoutView() {
        return R.layout.exhibition_mine_fragment;
    }

    @Override protected void initView() {
        initTitleBar();
        initLoadingLayout();
    }

    private void initLoadingLayout(){
        mRecyclerView = mIncludeLayout.findViewById(R.id.recycler_view);
        mRefreshLayout = mIncludeLayout.findViewById(R.id.refresh_layout);
        // The loading layout wraps the refresh layout so its empty and error states can replace
        // it. Retry and pull-to-refresh both restart from page 1.
        mLoadingLayout = LoadingLayout.wrap(mRefreshLayout);
        mLoadingLayout.setRetryListener(v -> requestListData(true));
        mRefreshLayout.setOnRefreshListener(v -> requestListData(true));
        mRefreshLayout.setOnLoadMoreListener(v -> requestListData(false));
    }

    @Override protected void initData() {
    }

    private void initTitleBar(){
        mTitleBar.setTitle(getString(R.string.show_room_notice_title));
        mTitleBar.setLeftClickListener(v -> getActivity().finish());
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext,"SHOWROOM"));
    }

    /**
     * Reloads page 1 each time the fragment resumes, so returning from the details screen
     * refreshes the list.
     */
    @Override public void onResume() {
        super.onResume();
        requestListData(true);
    }

    private void requestListData(boolean refresh){
        if (mProgressDialog != null){
            mProgressDialog.show();
        }

        final int page = refresh ? 1 : dataIndex;

        NetApi.showroomOrder.notice2Me(page, SIZE, new NoHttpCallback<ShowRoomOrderListBean>() {
            @Override public void run(ShowRoomOrderListBean showRoomOrderListBean) {
                // Only status 0 changes the data. Any other status toasts the message but still
                // falls through to updateUI.
                if (showRoomOrderListBean.status == 0) {
                    if (refresh) {
                        mData.clear();
                    }

                    if (showRoomOrderListBean.data != null && showRoomOrderListBean.data.size() != 0){
                        mData.addAll(showRoomOrderListBean.data);
                    }

                    dataIndex = page + 1;
                    //是否有更多数据
                    if (showRoomOrderListBean.data != null && showRoomOrderListBean.data.size() >=SIZE){
                        mRefreshLayout.setNoMoreData(false);
                    }else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                }else {
                    ToastUtils.showShort(showRoomOrderListBean.getMsg());
                }
                updateUI();
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }

            @Override public void onFailed(ShowRoomOrderListBean showRoomOrderListBean) {
                if (mProgressDialog != null){
                    mProgressDialog.hide();
                }
                // Shows the error view, whose retry listener reloads page 1; mData is left
                // unchanged.
                mLoadingLayout.showError();
            }

            // Ends the indicator this request belongs to, chosen by the same refresh flag that
            // picked the page.
            @Override public void onFinish(int what) {
                if (refresh){
                    mRefreshLayout.finishRefresh();
                }else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void updateUI(){
        if (mData.size() == 0){
            mLoadingLayout.showEmpty();
        }else {
            mLoadingLayout.showContent();
            // The adapter is created on the first non-empty data, and later updates only notify
            // it. The click handler reads the tapped row from mData by position.
            if (mRecyclerView.getAdapter() == null){
                ExhibitionNotice2MineListAdapter adapter = new ExhibitionNotice2MineListAdapter(getContext(), mData);
                mRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((view, position) -> {
                    ExhibitionNoticeDetailsActivity.show(mData.get(position).getId(), mData.get(position).getFlowResult(), getContext());
                });
            }else {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
