/*
 * Shows the user's own showroom bookings as a paged list with pull-to-refresh and load-more. Every
 * reload, retry and load-more goes through requestListData, which asks the server for one page of
 * SIZE items. It then replaces or extends mData, the single list the adapter shows. updateUI picks
 * the empty or content state and either creates the adapter once or notifies it. The list is
 * reloaded from page 1 on every onResume, so coming back from the details screen, for example
 * after a cancel, shows fresh data.
 */
package com.quadebex.mtym.module.showroom.mine;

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
import com.quadebex.mtym.module.showroom.adapter.ExhibitionMineListAdapter;

import java.util.ArrayList;

public class ExhibitionMineListFragment extends BxySupportFragment {


    @BindView(R.id.ll_title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.layout_include)
    LinearLayout mIncludeLayout;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    /**
     * Not bound by id like the fields above; initLoadingLayout looks this view and mRefreshLayout
     * up inside mIncludeLayout.
     */
    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    private LoadingLayout mLoadingLayout;

    /**
     * Page size sent to the server, and also the threshold for deciding whether another page may
     * exist.
     */
    private static final int SIZE = 20;
    /**
     * Next page to request on load-more; after each successful response it becomes the page just
     * loaded plus one.
     */
    private int dataIndex = 1;

    /**
     * The adapter holds this same list object, so it is only cleared and appended in place.
     * Assigning a new list would leave the adapter showing stale items.
     */
    private ArrayList<ShowRoomOrderBean> mData = new ArrayList<>();


    @Override
    protected int getLayoutView() {
        return R.layout.exhibition_mine_fragment;
    }



    @Override
    protected void initView() {
        initTitleBar();
        initLoadingLayout();
    }

    private void initLoadingLayout() {
        mRecyclerView = (RecyclerView) mIncludeLayout.findViewById(R.id.recycler_view);
        mRefreshLayout = (SmartRefreshLayout) mIncludeLayout.findViewById(R.id.refresh_layout);
        // mLoadingLayout wraps the refresh layout and supplies the empty, content and error states
        // that updateUI and onFailed switch between. Its retry, like pull-to-refresh, restarts
        // from page 1.
        mLoadingLayout = LoadingLayout.wrap(mRefreshLayout);
        mLoadingLayout.setRetryListener(view -> requestListData(true));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> requestListData(true));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestListData(false));
    }


    private void initTitleBar() {

        //标题上的相关图标
        mTitleBar.setTitle(getString(R.string.show_room_mine_title));

        mTitleBar.setLeftClickListener(view -> getActivity().finish());

        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(view -> {
            //帮助
            UIHelper.showHelp(mContext, "SHOWROOM");
        });
    }



    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        requestListData(true);
    }

    private void requestListData(final boolean refresh) {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        // A refresh always restarts at page 1 and ignores dataIndex; load-more continues from
        // dataIndex.
        final int page = refresh ? 1 : dataIndex;
        NetApi.showroomOrder.myList(page,SIZE,new NoHttpCallback<ShowRoomOrderListBean>(){

            @Override
            public void onFinish(int status) {
                // Stops whichever indicator the user triggered, matching the kind of request.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void run(ShowRoomOrderListBean showRoomOrderListBeen) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // Only status 0 changes the data; otherwise the server message is toasted and
                // updateUI redraws from what mData already holds.
                if (showRoomOrderListBeen.status == 0){
                    if (refresh){
                        mData.clear();
                    }
                    if (showRoomOrderListBeen.data!=null&&showRoomOrderListBeen.data.size()!=0){
                        mData.addAll(showRoomOrderListBeen.data);
                    }
                    // Example: a refresh returning 20 items sets dataIndex to 2 and keeps
                    // load-more enabled. A following page 2 with 7 items sets dataIndex to 3 and
                    // marks no more data. A null data list also counts as the last page.
                    dataIndex = page + 1;
                    if (showRoomOrderListBeen.data!=null&&showRoomOrderListBeen.data.size()>=SIZE){
                        mRefreshLayout.setNoMoreData(false);
                    }else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else {
                    ToastUtils.showShort(showRoomOrderListBeen.getMsg());
                }
                updateUI();
            }

            @Override
            public void onFailed(ShowRoomOrderListBean bean) {
                mLoadingLayout.showError();
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });

    }

    private void updateUI() {
        if (mData.size() == 0) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
            // The adapter is created only the first time there is content. The click handler reads
            // mData at click time, so it sees later refreshes, and passes the item's id and
            // flowResult to the details screen.
            if (mRecyclerView.getAdapter()==null){
                ExhibitionMineListAdapter adapter = new ExhibitionMineListAdapter(getContext(),mData);
                mRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((view, position) -> ExhibitionMineOrderDetailsActivity.show(mData.get(position).getId(),mData.get(position).getFlowResult(),getContext()));
            }else {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

}
