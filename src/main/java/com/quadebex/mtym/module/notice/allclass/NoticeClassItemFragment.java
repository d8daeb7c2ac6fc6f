/*
 * Shows a pull-to-refresh, pageable list of notices for one type id, with an optional search bar.
 * MVCUltraHelper asks NoticeDataSource for pages, and mDataAdapter merges each page into nList,
 * the same list that mListAdapter draws from. Tapping a row opens the notice detail with request
 * code 1200. onActivityResult then either reloads the whole list or marks that row as read in
 * place. initData uses mMvcHelper, so initMvcHelper must have run first.
 */
package com.quadebex.mtym.module.notice.allclass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.model.bean.NoticeSystem;
import com.quadebex.mtym.module.notice.NoticeDetailActivity;
import com.quadebex.mtym.module.notice.SearchNoticeActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NoticeClassItemFragment extends BxySupportFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mListView;
    @BindView(R.id.rl_search_bar)
    RelativeLayout mRlSearchBar;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;

    private MVCUltraHelper<List<NoticeSystem>> mMvcHelper;
    private CommonAdapter<NoticeSystem> mListAdapter;

    private String mTypeId;

    private ArrayList<NoticeSystem> nList = new ArrayList<>();

    /**
     * Turns page results into list contents: a refresh clears nList before adding, and a load-more
     * only appends. nList is the list instance given to mListAdapter, so notifyDataSetChanged is
     * enough to redraw. A refresh with null data leaves the list empty.
     */
    private final IDataAdapter<List<NoticeSystem>> mDataAdapter = new IDataAdapter<List<NoticeSystem>>() {
        @Override
        public void notifyDataChanged(List<NoticeSystem> data, boolean isRefresh) {
            if (isRefresh) {
                nList.clear();
            }

            if (data != null) {
                nList.addAll(data);
            }
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public List<NoticeSystem> getData() {
            return nList;
        }

        @Override
        public boolean isEmpty() {
            return nList == null || nList.isEmpty();
        }
    };

    /**
     * The type id and the search-bar flag go into the arguments and are read back in initView.
     */
    public static NoticeClassItemFragment newInstance(String id, boolean isSearch) {
        final NoticeClassItemFragment fragment = new NoticeClassItemFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("typeId", id);
        bundle.putBoolean("showSearch", isSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.notice_class_item;
    }

    @Override
    protected void initView() {
        boolean showSearch = false;
        if (getArguments() != null) {
            mTypeId = getArguments().getString("typeId");
            showSearch = getArguments().getBoolean("showSearch");
        }
        // A missing type id becomes an empty string, so NoticeDataSource is never built with null.
        if (mTypeId == null) {
            mTypeId = "";
        }
        // Without the search bar, the bar is hidden and the root view gets 5dp of padding on the
        // top and left instead.
        if (!showSearch) {
            mRlSearchBar.setVisibility(View.GONE);
            int padding = UnitUtils.dip2px(getContextView().getContext(), 5);
            getContextView().setPadding(padding, padding, 0, 0);
        }

        mRlSearchBar.setOnClickListener(v -> {
            initUpAnim();
        });
        initMvcHelper();
    }

    private void initMvcHelper() {
        CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and is as
        // tall as its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        header.setBackgroundColor(Color.WHITE);
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        mUltraRefreshView.setLoadingMinTime(800);

        mListAdapter = new CommonAdapter<NoticeSystem>(mContext, R.layout.item_view_notice, nList) {
            @Override
            protected void convert(ViewHolder holder, NoticeSystem entity, int position) {
                // Only the levels "1", "2" and "3" show an icon, each with its own drawable; for
                // example "2" shows process_important_2. A null or any other value hides the icon.
                if (entity.warningtypelevel == null) {
                    holder.setVisible(R.id.iv_type_level, false);
                } else {
                    switch (entity.warningtypelevel) {
                        case "1":
                            holder.setVisible(R.id.iv_type_level, true);
                            holder.setImageResource(R.id.iv_type_level,R.drawable.process_important_1);
                            break;
                        case "2":
                            holder.setVisible(R.id.iv_type_level, true);
                            holder.setImageResource(R.id.iv_type_level,R.drawable.process_important_2);
                            break;
                        case "3":
                            holder.setVisible(R.id.iv_type_level, true);
                            holder.setImageResource(R.id.iv_type_level,R.drawable.process_important_3);
                            break;
                        default:
                            holder.setVisible(R.id.iv_type_level, false);
                            break;
                    }
                }
                holder.setText(R.id.notice_title,entity.title);
                // The content is HTML, so it is rendered to plain text and trimmed before display;
                // null or empty content gives empty text.
                if(TextUtils.isEmpty(entity.content)){
                    holder.setText(R.id.notice_content,"");

                }else {
                    holder.setText(R.id.notice_content,Html.fromHtml(entity.content).toString().trim());
                }

                holder.setText(R.id.notice_time,entity.createtime);
                if (entity.noticeAnnexs != null && entity.noticeAnnexs.size() > 0) {
                    holder.setVisible(R.id.iv_annex, true);
                } else {
                    holder.setVisible(R.id.iv_annex, false);
                }
                // The unread marker is hidden only when isRead is 1; 0 or any other value shows
                // it.
                holder.itemView.findViewById(R.id.remind).setVisibility(entity.isRead == 1 ? View.GONE : View.VISIBLE);
            }
        };
        mListView.setAdapter(mListAdapter);

        mListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Ignores positions that no longer fall inside nList, for example after the list
                // shrank during a refresh.
                if (nList == null || nList.size() <= position || position < 0){
                        return;
                }

                final NoticeSystem entity = nList.get(position);
                if (entity == null) return;

                // Nothing opens when App.isUserNull reports true for this activity.
                if (App.isUserNull(getActivity())) {
                    return;
                }

                // Request code 1200 is the case that onActivityResult handles when the detail
                // screen returns.
                NoticeDetailActivity.show(mContext, nList.get(position).id, false, 1200);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The helper is wired up last because mDataAdapter calls mListAdapter, which must already
        // exist.
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mMvcHelper.setDataSource(new NoticeDataSource(mTypeId));
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);
    }

    @Override
    protected void initData() {
        // Any running request is cancelled before a new refresh starts from page 0.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    /**
     * Opens the search screen with a fade-in and no exit animation.
     */
    private void initUpAnim() {
        ActivitysManager.start(getActivity(), SearchNoticeActivity.class);
        if (getActivity() != null)
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1200:
                    if (data == null) return;
                    // Reload the list when a notice was agreed or deleted; otherwise just mark it as read
                    if (data.getBooleanExtra("notice_is_agree", false) || data.getBooleanExtra("notice_is_delete", false)) {
                        initData();
                        return;
                    }
                    // Otherwise the result carries the id of the notice that was read. A linear
                    // search finds its row, and a redraw happens only if that row was still marked
                    // 0; if the row is not found or is already read, nothing changes.
                    String noticeId = data.getStringExtra("result_notice_read_id");
                    if (!TextUtils.isEmpty(noticeId) && nList != null && !nList.isEmpty()) {
                        int position = -1;
                        for (int i = 0; i < nList.size(); i++) {
                            if (noticeId.equals(nList.get(i).id)) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1 && nList.get(position).isRead == 0) {
                            nList.get(position).isRead = 1;
                            mListAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The helper is released before the fragment's own teardown.
        mMvcHelper.destory();
        super.onDestroy();
    }
}
