/*
 * Shows the user's sent notices in a pull-to-refresh RecyclerView, loading pages from
 * MyNoticeDataSource through MVCUltraHelper. initView builds the header, the row adapter and the
 * helper, and initData then starts the first refresh. mDataAdapter turns each delivered page into
 * changes on mData, which the row adapter draws. Each row stores its entity as a tag on the title
 * view, and a click opens the notice detail with request code 1200. A RESULT_OK reply that agrees,
 * refuses or deletes, or any NOTICE_SEND reply, reloads from page 0.
 */
package com.quadebex.mtym.module.notice.mynotice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.model.bean.NoticeSystem;
import com.quadebex.mtym.module.notice.NoticeDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeFragment extends BxySupportFragment {
    @BindView(R.id.ultra_refresh_view) PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.list_view) RecyclerView mListView;

    /**
     * Runs refresh and load-more through MyNoticeDataSource; it is built in initMvcHelper and
     * released in onDestroyView.
     */
    private MVCUltraHelper<List<NoticeSystem>> mMvcHelper;
    private CommonAdapter<NoticeSystem> mListAdapter;
    /**
     * Backing list shared with mListAdapter; mDataAdapter changes it in place, so the adapter sees
     * each change without being rebuilt.
     */
    private List<NoticeSystem> mData = new ArrayList<>();


    private final IDataAdapter<List<NoticeSystem>> mDataAdapter = new IDataAdapter<List<NoticeSystem>>() {
        @Override
        public void notifyDataChanged(List<NoticeSystem> newData, boolean isRefresh) {
            // A refresh replaces the rows and a load-more appends them: a refresh with 15 items
            // gives 15 rows, and a following page of 15 gives 30.
            if (isRefresh) mData.clear();
            mData.addAll(newData);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public List<NoticeSystem> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    public static MyNoticeFragment newInstance(){
        return new MyNoticeFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_my_notice;
    }

    @Override
    public void initData() {
        // loadData uses mMvcHelper, so initMvcHelper must already have run from initView.
        loadData();
    }

    private void loadData() {
        // Cancelling first lets the new refresh replace any request that is still running.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @Override
    protected void initView() {
        initMvcHelper();
    }

    private void initMvcHelper() {
        CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width header sized to its
        // content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // Keeps the refresh header showing for at least 800 ms, even when the reply comes back
        // sooner.
        mUltraRefreshView.setLoadingMinTime(800);

        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListAdapter = new CommonAdapter<NoticeSystem>(mContext, R.layout.item_my_notice, mData) {
            @Override
            protected void convert(ViewHolder holder,  NoticeSystem o, int i) {
                // The click listener reads this tag back to find which notice the row shows.
                holder.setTag(R.id.item_tv_title, o);
                holder.setText(R.id.item_tv_title, o.title);
                holder.setText(R.id.item_tv_content, o.content);
                holder.setText(R.id.item_tv_time, o.createtime);     //默认0:未通过 1:已通过 2:审核中

                switch (o.status){
                    case 0:
                        holder.setText(R.id.item_tv_status, "未通过");
                        holder.setTextColorRes(R.id.item_tv_status, R.color.color_ffaa45);
                        break;
                    case 1:
                        holder.setText(R.id.item_tv_status, "已通过");
                        holder.setTextColorRes(R.id.item_tv_status, R.color.color_0fc335);
                        break;
                    case 2:
                        holder.setText(R.id.item_tv_status, "审核中");
                        holder.setTextColorRes(R.id.item_tv_status, R.color.color_ff2b25);
                        break;
                }

                //显示公告级别
                if (o.warningtypelevel == null){
                    // A null level hides the icon; otherwise "1", "2" and "3" each show their own
                    // drawable, and any other string hides it.
                    holder.setVisible(R.id.iv_type_level, false);
                }else {
                    switch (o.warningtypelevel){
                        case "1":
                            holder.setVisible(R.id.iv_type_level, true);
                            holder.setImageResource(R.id.iv_type_level, R.drawable.process_important_1);
                            break;
                        case "2":
                            holder.setVisible(R.id.iv_type_level, true);
                            holder.setImageResource(R.id.iv_type_level, R.drawable.process_important_2);
                            break;
                        case "3":
                            holder.setVisible(R.id.iv_type_level, true);
                            holder.setImageResource(R.id.iv_type_level, R.drawable.process_important_3);
                            break;
                        default:
                            holder.setVisible(R.id.iv_type_level, false);
                            break;
                    }
                }

                //判断是否显示附件
                if (o.noticeAnnexs == null || o.noticeAnnexs.size() <= 0){
                    // The attachment icon shows only when noticeAnnexs holds at least one entry;
                    // null or empty hides it.
                    holder.setVisible(R.id.iv_annex, false);
                }else {
                    holder.setVisible(R.id.iv_annex, true);
                }
            }
        };

        mListView.setAdapter(mListAdapter);
        mListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                NoticeSystem entity;
                // A click on the title carries the tag directly, while a click elsewhere in the
                // row looks up the title view inside it and reads its tag.
                if (view instanceof TextView) {
                    entity = (NoticeSystem) view.getTag();
                } else {
                    entity = (NoticeSystem) ((TextView) view.findViewById(R.id.item_tv_title)).getTag();
                }
                // A row with no tag opens nothing.
                if (entity == null) return;
                // onActivityResult matches request code 1200 to decide whether to reload after the
                // detail screen.
                NoticeDetailActivity.show(mContext, entity.id, true, 1200);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The helper is built last because setAdapter2 needs the list adapter to exist; it
        // receives both the RecyclerView adapter and mDataAdapter.
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mMvcHelper.setDataSource(new MyNoticeDataSource());
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; any other result code changes nothing.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode){
            case 1200:  //公告详情
                //刷新界面
                if (data != null) {
                    boolean is_agree = data.getBooleanExtra("notice_is_agree", false);      //是否是同意申请
                    boolean is_refuse = data.getBooleanExtra("notice_is_refuse", false);    //是否是拒绝申请
                    boolean isDelete = data.getBooleanExtra("notice_is_delete", false);     //是否是删除
                    // Any one of the three flags reloads from page 0; a reply with none of them,
                    // or with no Intent, leaves the list as it is.
                    if (is_agree || is_refuse || isDelete) {
                        refresh();
                    }
                }
                break;
            case RequestCode.NOTICE_SEND:
                // A NOTICE_SEND reply always reloads, without checking any extras.
                refresh();
                break;
        }
    }

    private void refresh(){
        loadData();
    }

    @OnClick(R.id.rl_search_bar)
    public void startSearch() {
        // Opens the search screen; the fade-in is applied only while the fragment is still
        // attached to an activity.
        ActivitysManager.start(getActivity(), MyNoticeSearchActivity.class);
        if (getActivity() != null){
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper once the views are gone, matching its creation in initView.
        mMvcHelper.destory();
    }
}
