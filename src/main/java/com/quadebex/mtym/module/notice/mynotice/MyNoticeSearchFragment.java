/*
 * Searches the user's notices as the user types and lists the matches in a ListView fed by
 * MyNoticeSearchDataSource through MVCUltraHelper. Each keystroke clears the shown rows and
 * toggles the clear icon, then starts a search only when the text is 1 to 15 letters, digits or
 * CJK characters. Every delivered result replaces mData entirely. Clicking a row opens the notice
 * detail with request code 1200 and remembers the row's position, so that a RESULT_OK delete reply
 * can remove that row locally without searching again.
 */
package com.quadebex.mtym.module.notice.mynotice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.NoticeSystem;
import com.quadebex.mtym.module.notice.NoticeDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的公告 >> 搜索
 */
public class MyNoticeSearchFragment extends BxySwipeBackFragment {
    @BindView(R.id.et_search_content) EditText mEtSearchContent;
    @BindView(R.id.iv_search_clear) ImageView mIvSearchClear;
    @BindView(R.id.ultra_refresh_view) PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.list_view) ListView mListView;
    @BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;

    /**
     * Kept so that loadData can pass the keywords to it before each refresh.
     */
    private MyNoticeSearchDataSource mDataSource;
    private MVCUltraHelper<List<NoticeSystem>> mMvcHelper;
    private CommonAdapter<NoticeSystem> mListAdapter;
    /**
     * The last text typed, stored even when the pattern rejects it.
     */
    private String mKeywords;
    private List<NoticeSystem> mData = new ArrayList<>();
    /**
     * Position of the row whose detail was opened; -1 means no row is waiting for a delete reply.
     */
    private int clickPosition = -1;
    /**
     * When true, onResume repeats the search for mKeywords and then resets the flag.
     */
    private boolean isResumeFromMove = false;

    private final IDataAdapter<List<NoticeSystem>> mDataAdapter = new IDataAdapter<List<NoticeSystem>>() {
        @Override
        public void notifyDataChanged(List<NoticeSystem> newData, boolean isRefresh) {
            // The rows are cleared on every delivery, whatever isRefresh says, since each search
            // returns its full result at once.
            mData.clear();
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

    public static MyNoticeSearchFragment newInstance(){
        return new MyNoticeSearchFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_my_notice_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (isResumeFromMove){
            loadData(mKeywords);
            isResumeFromMove = false;
        }
    }

    /**
     * Cancels any running request, hands the keywords to the data source, then refreshes; the data
     * source reads them only during refresh, so this order is required.
     */
    private void loadData(String keywords) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(keywords);
        mMvcHelper.refresh();
    }

    @Override
    protected void initView() {
        initSearchBar();
        initMvcHelper();
    }

    private void initSearchBar() {
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rows are cleared before the text is checked, so text that the pattern rejects
                // leaves an empty list.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)){
                    mIvSearchClear.setVisibility(View.GONE);
                }else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                // Allows 1 to 15 characters from A-Z, a-z, 0-9 and the CJK range: "abc12"
                // searches, while "ab c", an empty string or 16 characters do not.
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$"))return;
                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // post queues the focus request on the UI thread so that it runs after the current setup
        // pass.
        mEtSearchContent.post(() -> mEtSearchContent.requestFocus());
    }

    @OnClick(R.id.tv_cancel)
    public void cancelSearch(){
        // Closes the host activity, which ends the search screen.
        getActivity().finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit(){
        // Setting empty text fires onTextChanged, which clears the rows and hides the clear icon;
        // an empty string fails the pattern, so no search starts.
        mEtSearchContent.setText("");
    }

    private void initMvcHelper() {
        CommonHeader header = new CommonHeader(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        mUltraRefreshView.setLoadingMinTime(800);


        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        // The assignment inside the call keeps a reference that loadData uses to set keywords.
        mMvcHelper.setDataSource(mDataSource = new MyNoticeSearchDataSource());
        // Only the data adapter goes to the helper; the list adapter is attached to the ListView
        // below and is reached through mDataAdapter when data arrives.
        mMvcHelper.setAdapter(mDataAdapter, null);
        mListAdapter = new CommonAdapter<NoticeSystem>(mContext, R.layout.item_my_notice, mData) {
            @Override
            protected void convert(ViewHolder holder,  NoticeSystem o, int i) {
                // The click listener reads this tag back to find which notice the row shows.
                holder.setTag(R.id.item_tv_title, o);
                holder.setText(R.id.item_tv_title, o.title);
                holder.setText(R.id.item_tv_content, o.content);
                holder.setText(R.id.item_tv_time, o.createtime);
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
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            NoticeSystem entity;
            // A click landing on a TextView reads its tag directly; any other view looks up the
            // title view inside it and reads that tag.
            if (view instanceof TextView) {
                entity = (NoticeSystem) view.getTag();
            } else {
                entity = (NoticeSystem) ((TextView) view.findViewById(R.id.item_tv_title)).getTag();
            }
            if (entity == null) return;
            // Passes the fragment itself, not a context, together with request code 1200, which
            // onActivityResult matches.
            NoticeDetailActivity.show(this, entity.id, true, 1200);
            // Recorded after the detail screen is started so that a later delete reply knows which
            // row to drop.
            clickPosition = position;
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode){
            case 1200:
                if (data != null) {
                    //是否为删除公告
                    boolean isDelete = data.getBooleanExtra("notice_is_delete", false);
                    // The row is removed only when a delete flag, a recorded position inside the
                    // current list and an adapter are all present. With 5 rows and position 4 the
                    // last row goes and the position resets to -1; if a new search has left only 3
                    // rows, nothing is removed.
                    if (isDelete && clickPosition != -1 && clickPosition < mData.size() && mListAdapter != null){
                        mData.remove(clickPosition);
                        mListAdapter.notifyDataSetChanged();
                        clickPosition = -1;
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper once the views are gone, matching its creation in initMvcHelper.
        mMvcHelper.destory();
    }

}
