/*
 * Lists one organisation's open warnings in a RecyclerView with pull-to-refresh and load-more,
 * both driven by MVCUltraHelper. initView reads the organisation name from the arguments and
 * builds the row adapter. DataSource requests 20 rows at offset page × 20, and the helper passes
 * each reply to mDataAdapter, which fills mData, the list the row adapter draws. initData calls
 * cancel and then refresh on the helper. Tapping a row opens the detail screen for that warning's
 * id.
 */
package com.quadebex.mtym.module.warning.not;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.warning.bean.Warning;
import com.quadebex.mtym.module.warning.bean.WarningListResponse;
import com.quadebex.mtym.module.warning.detail.WarningDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The open warnings of one organisation, 20 a page.
 */
public class WarningNotContentFragment extends BxySupportFragment {

    /**
     * Shared by the row adapter and mDataAdapter; only notifyDataChanged changes it.
     */
    private final List<Warning> mData = new ArrayList<>();
    private CommonAdapter<Warning> mAdapter;
    private MVCUltraHelper<List<Warning>> mMvcHelper;
    private String mOrg;

    public static WarningNotContentFragment newInstance(String org) {
        Bundle args = new Bundle();
        args.putString("org", org);
        WarningNotContentFragment fragment = new WarningNotContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.warning_fragment_has_content;
    }

    @Override
    protected void initView() {
        // Expects the fragment to be built through newInstance, which stores the org argument.
        mOrg = getArguments().getString("org");
        RecyclerView recyclerView = getContextView().findViewById(R.id.recycler_view);
        PtrClassicFrameLayout refreshView = getContextView().findViewById(R.id.ultra_refresh_view);

        mAdapter = new CommonAdapter<Warning>(mContext, R.layout.warning_item_content_not, mData) {
            @Override
            protected void convert(ViewHolder holder, Warning warning, int position) {
                holder.setText(R.id.item_tv_title, warning.getZb_name());
                holder.setText(R.id.item_tv_time, warning.getTime_yj());
                holder.setText(R.id.item_tv_count, warning.getWarningCount() + "次");
                holder.setBackgroundRes(R.id.item_iv_state,
                        warning.getReadStatus() == 0 ? R.drawable.warning_unread : R.drawable.warning_read);
                ImageView ivLevel = holder.getView(R.id.item_iv_level);
                // A warningStatus of 0 shows the normal static icon whatever the level. Otherwise
                // the four level strings pick the four animated images in order, and any other
                // text gets the default icon. The clear calls stop a load begun for an earlier row
                // on this recycled view from replacing the static icon later.
                if (warning.getWarningStatus() == 0) {
                    Glide.with(mContext).clear(ivLevel);
                    ivLevel.setBackgroundResource(R.drawable.warning_level_normal);
                } else if ("一级".equals(warning.getZb_jb())) {
                    Glide.with(mContext).load(R.drawable.warning_level_1_gif).into(ivLevel);
                } else if ("二级".equals(warning.getZb_jb())) {
                    Glide.with(mContext).load(R.drawable.warning_level_2_gif).into(ivLevel);
                } else if ("三级".equals(warning.getZb_jb())) {
                    Glide.with(mContext).load(R.drawable.warning_level_3_gif).into(ivLevel);
                } else if ("四级".equals(warning.getZb_jb())) {
                    Glide.with(mContext).load(R.drawable.warning_level_4_gif).into(ivLevel);
                } else {
                    Glide.with(mContext).clear(ivLevel);
                    ivLevel.setBackgroundResource(R.drawable.warning_level_default);
                }
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returns early when Tools.isFastClick reports a quick repeat, so one tap opens
                // one detail screen.
                if (Tools.isFastClick()) return;
                WarningDetailActivity.showWarningDetail(mContext, mData.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);

        CommonHeader header = new CommonHeader(mContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        refreshView.setHeaderView(header);
        refreshView.addPtrUIHandler(header);
        // The refresh header stays visible for at least 800 ms, even when the reply comes back
        // sooner.
        refreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(refreshView);
        mMvcHelper.setDataSource(new DataSource());
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter);
    }

    @Override
    protected void initData() {
        if (App.isUserNull(mContext)) return;
        // Any earlier load is cancelled before the new refresh starts from page 0.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    private final IDataAdapter<List<Warning>> mDataAdapter = new IDataAdapter<List<Warning>>() {
        @Override
        public void notifyDataChanged(List<Warning> newData, boolean isRefresh) {
            // A refresh replaces the rows and a load-more appends them; 20 rows plus a next page
            // of 7 gives 27.
            if (isRefresh) mData.clear();
            mData.addAll(newData);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public List<Warning> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData.isEmpty();
        }
    };

    /** Pages through the organisation's open warnings; a short page is the last. */
    private class DataSource implements IAsyncDataSource<List<Warning>> {
        /**
         * mPage is the zero-based page index; mLastSize is the row count of the last successful
         * reply.
         */
        private int mPage;
        private int mLastSize;

        @Override
        public RequestHandle refresh(ResponseSender<List<Warning>> sender) {
            mPage = 0;
            return request(sender);
        }

        @Override
        public RequestHandle loadMore(ResponseSender<List<Warning>> sender) {
            mPage++;
            return request(sender);
        }

        @Override
        public boolean hasMore() {
            // A full page of 20 allows another load, while 7 ends paging. Before any reply
            // mLastSize is 0, and a failed request leaves it unchanged.
            return mLastSize >= 20;
        }

        private RequestHandle request(final ResponseSender<List<Warning>> sender) {
            // Page 2 asks for 20 rows starting at offset 40.
            NetApi.warningCenter.getWarningListByName(mOrg, mPage * 20, 20, new NoHttpCallback<WarningListResponse>() {
                @Override
                public void run(WarningListResponse data) {
                    if (data == null || data.getStatus() != 0) {
                        // Undoes the increment from loadMore, so the next load-more asks for the
                        // same page again; on a refresh the page is already 0 and stays there.
                        if (mPage > 0) mPage--;
                        sender.sendError(new ApiException(data == null ? "服务器错误，请稍后再试" : data.getMsg()));
                        return;
                    }
                    // Missing data counts as an empty page, which sets mLastSize to 0 and ends
                    // paging.
                    List<Warning> list = data.getData() != null ? data.getData() : new ArrayList<>();
                    mLastSize = list.size();
                    sender.sendData(list);
                }

                @Override
                public void onFailed(WarningListResponse data) {
                    if (mPage > 0) mPage--;
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            });
            // The handle is returned at once; the reply reaches the helper only through sender.
            return new ApiRequestHandle();
        }
    }
}
