/*
 * Loads the user's followed cameras page by page, groups them by monitor path and hands them to
 * HKDssAttentionAdapter, and also serves as that adapter's AttentionListener. A first load or
 * refresh replaces the list, and a load-more appends to it. Each result then goes through
 * updateUI, the paging state of SmartRefreshLayout and the DataStatusListener, in that order. Play
 * taps leave at most one item flagged to play. A successful unfollow triggers a refresh that
 * reports isCancel, and onResume reloads except right after returning from the enlarged view.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.hkdss.HKDssDssActivity;
import com.quadebex.mtym.module.hkdss.been.DssAttention;
import com.quadebex.mtym.module.hkdss.been.DssAttentionResponse;
import com.quadebex.mtym.module.hkdss.been.DssCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HKDssAttentionFragment extends BxySupportFragment implements HKDssAttentionAdapter.AttentionListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    /**
     * Page size for the list request, and also the threshold used to tell whether more pages
     * remain.
     */
    private static final int SIZE = 50;
    private HKDssAttentionAdapter adapter;
    private List<DssAttention> mData = new ArrayList<>();
    /**
     * These stay empty when the fragment has no arguments.
     */
    private String mAppKey = "", mAppSecret = "", mIP = "";
    private DataStatusListener mDataStatusListener;
    /**
     * Set by a successful unfollow and passed with the next update to the DataStatusListener. It
     * is reset only when a listener is set.
     */
    private boolean isCancel;
    /**
     * Lets the next onResume skip one reload after opening the enlarged view, so the list and its
     * play flags stay as they were.
     */
    private boolean isLarge;
    @BindView(R.id.activity_dss_progress)
    ProgressDialog mProgressDialog;

    public static HKDssAttentionFragment newInstance(String ip, String appkey, String appsecret) {
        HKDssAttentionFragment fragment = new HKDssAttentionFragment();
        Bundle args = new Bundle();
        args.putString("ip", ip);
        args.putString("appKey", appkey);
        args.putString("appSecret", appsecret);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_attention_list;
    }


    @Override
    protected void initView() {

        if (getArguments() != null) {
            Bundle args = getArguments();
            mIP = args.getString("ip", "");
            mAppKey = args.getString("appKey", "");
            mAppSecret = args.getString("appSecret", "");
        }

        loadingLayout = LoadingLayout.wrap(refreshLayout);
        loadingLayout.setRetryListener(v -> getData(false, false));

        refreshLayout.setOnRefreshListener(refreshlayout ->
        {
            getData(true, false);
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout ->
        {
            getData(false, true);
        });
    }


    @Override
    protected void initData() {
        getData(false, false);
    }

    public void getData(boolean isRefresh, boolean isLoadMore) {
        // Before initView has created loadingLayout, the call does nothing.
        if (loadingLayout == null) {
            return;
        }

        if (mData.size() <= 0) {
            loadingLayout.showLoading();
        }

        // The load-more page is 1 + mData.size() / SIZE using integer division. With 50 items this
        // requests page 2, and with 73 items it also requests page 2.
        NetApi.monitorCollection.listCollectMonitor(isLoadMore ? 1 + mData.size() / SIZE : 1, SIZE,
                new NoHttpCallback<DssAttentionResponse>() {

                    @Override
                    public void onFinish(int responseCode) {
                        if (refreshLayout == null) {
                            return;
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        }
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore();
                        }

                    }

                    @Override
                    public void run(DssAttentionResponse response) {

                        // A first load or refresh clears the list inside the response, so the old
                        // rows stay on screen until data arrives.
                        if (!isLoadMore) {
                            mData.clear();
                        }
                        if (response != null) {

                            if (response.getData() != null && response.getData() != null) {
                                List<DssAttention> data = response.getData();

                                // Sorts the page in ascending order of its sort value before
                                // grouping.
                                Collections.sort(data, (p1, p2) -> p1.getSort() - p2.getSort());

                                // Each item whose visible flag is false starts a group. It is
                                // added, then every later item with the same monitor path is
                                // marked visible and appended after it, and marked items are not
                                // used again as group heads. For example, sorted paths A, B, A
                                // become A, A (marked), B.
                                for (int i = 0; i < data.size(); i++) {
                                    if (!data.get(i).isVisible() ) {
                                        DssAttention dssAttention = data.get(i);
                                        mData.add(dssAttention);

                                        for (int j = i + 1; j < data.size(); j++) {
                                            DssAttention sAttention = data.get(j);
                                            if (dssAttention.getMonitorPath().equals(sAttention.getMonitorPath())) {
                                                sAttention.setVisible(true);
                                                mData.add(sAttention);
                                            }
                                        }
                                    }
                                }
                                // The activity's static my_clist is replaced with each sorted
                                // page, including load-more pages.
                                HKDssDssActivity.my_clist = data;
                            }
                            // Runs even when the response carries no data, so an empty list shows
                            // the empty hint.
                            updateUI();
                        } else {
                            if (mData.size() <= 0) {
                                loadingLayout.showError();
                            }
                        }

                        // A missing response or fewer than SIZE items ends paging, while a full
                        // page turns load-more back on.
                        if (response == null || response.getData() == null || response.getData().size() < SIZE) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }

                        if (mDataStatusListener != null) {
                            mDataStatusListener.onUpdate(mData, isCancel);
                            isCancel = false;
                        }

                    }

                    @Override
                    public void onFailed(DssAttentionResponse failed) {
                        // Errors replace the screen only when nothing has loaded yet; otherwise
                        // the existing rows stay.
                        if (mData.size() <= 0) {
                            loadingLayout.showError();
                        }
                    }
                });
    }

    private void updateUI() {

        if (mData.size() <= 0) {
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText(R.string.dss_myattentionlist_hint);
        } else {
            loadingLayout.showContent();
            // The adapter is created once, on the first non-empty result, and reused after that.
            if (adapter == null) {
                adapter = new HKDssAttentionAdapter(getActivity(), mIP, mAppKey, mAppSecret);
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }
                adapter.setListener(this);
            }
            adapter.updateData(mData);
        }


    }

    @Override
    public void updateItem(int index, boolean isPlay) {
        // Only the item at index gets the requested flag, and all others get false. An index that
        // matches no item clears every flag.
        for (int i = 0; i < mData.size(); i++) {
            if (i == index) {
                mData.get(i).setPlay(isPlay);
            } else {
                mData.get(i).setPlay(false);
            }
        }

        if (adapter != null) {
            adapter.updateData(mData);

        }

    }

    @Override
    public void cancalAttention(int index) {
        DssAttention dssAttention = mData.get(index);
        cancel(dssAttention.getCameraIndexCode());
    }

    private void cancel(String cameraIndexCode) {
        showLoading();
        NetApi.monitorCollection.cancelCollectMonitor(cameraIndexCode, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (response != null) {
                    // Status 0 counts as success. The list is then refreshed with isCancel set so
                    // that the listener learns the update came from an unfollow.
                    if (response.status == 0) {
                        isCancel = true;
                        getData(true, false);

                    } else {
                        ToastUtils.showShort(response.msg);
                    }
                } else {
                    ToastUtils.showShort("取消关注失败");
                }
            }

            @Override
            public void onFailed(BaseResponse failed) {
                ToastUtils.showShort(R.string.network_error);
            }

            @Override
            public void onFinish(int responseCode) {
                // The dialog shown by showLoading before the request is hidden here.
                hideLoading();
            }
        });
    }

    @Override
    public void large(int index) {
        isLarge = true;
        DssAttention pdssAttention = mData.get(index);

        // Builds a camera marked as followed from the item's name, index code and transfer type.
        DssCamera c = new DssCamera();
        c.setCameraName(pdssAttention.getMonitorName());
        c.setCameraIndexCode(pdssAttention.getCameraIndexCode());
        c.setTransType(pdssAttention.getTransType());
        c.setAttention(true);

        HKDssLargeActivity.show(mContext, mIP, mAppKey, mAppSecret, c);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLarge) {
            isLarge = false;
            return;
        }
        // Every other resume reloads the list as a refresh.
        getData(true, false);
    }

    private void showLoading() {
        // The bound dialog view may be null, and the show and hide calls are skipped in that case.
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.show();
    }

    private void hideLoading() {
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.hide();
    }

    public void setDataStatusListener(DataStatusListener listener) {
        mDataStatusListener = listener;
    }

    /**
     * The list passed to onUpdate is the fragment's own mData object.
     */
    public interface DataStatusListener {
        void onUpdate(List<DssAttention> data, boolean isCancel);
    }

}
