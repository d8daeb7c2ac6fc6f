/*
 * Search screen over approvals. Each edit of the search field clears the shown rows and shows or
 * hides the clear icon. If the text passes a 1–15 character pattern, it also starts a fresh paged
 * query through ApprovalSearchDataSource. MVCUltraHelper runs the data source and passes each page
 * to mDataAdapter, which fills mData, the list the row adapter draws from. The text watcher relies
 * on mListAdapter and mMvcHelper, which exist only after initMvcHelper. Tapping a row opens its
 * detail screen.
 */
package com.quadebex.mtym.module.approval.search;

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
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.approval.detail.ApprovalDetailActivity;
import com.quadebex.mtym.module.approval.model.bean.Approval;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批搜索
 */
public class ApprovalSearchActivity extends BxySwipeBackActivity {

    /**
     * These view fields are filled in by ApprovalSearchActivity_ViewBinding, which looks each one
     * up by id.
     */
    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;
    @BindView(R.id.iv_search_clear)
    ImageView mIvSearchClear;
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.list_view)
    ListView mListView;

    /**
     * Built over mData itself, so rows change only by editing mData and then calling
     * notifyDataSetChanged.
     */
    private CommonAdapter<Approval> mListAdapter;
    private ApprovalSearchDataSource mDataSource;
    private MVCUltraHelper<List<Approval>> mMvcHelper;

    /**
     * Stores the latest field text, even text that fails the search pattern.
     */
    private String mKeywords;
    /**
     * Shared by mListAdapter and mDataAdapter; both the watcher and the helper clear it.
     */
    private List<Approval> mData = new ArrayList<>();

    /**
     * Bridge through which MVCUltraHelper delivers pages and reads the current rows.
     */
    private final IDataAdapter<List<Approval>> mDataAdapter = new IDataAdapter<List<Approval>>() {
        @Override
        public void notifyDataChanged(List<Approval> newData, boolean isRefresh) {
            // newData is never null here. ApprovalSearchDataSource sends either its initial empty
            // list or a non-null server list. A refresh replaces the rows, a further page is
            // appended.
            if (isRefresh) mData.clear();
            mData.addAll(newData);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public List<Approval> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            // True when no rows are held.
            return (mData == null || mData.isEmpty());
        }
    };

    /**
     * Cancels any running request and sets the keyword on the data source, then refreshes. This
     * order matters because requestData reads the keyword when it builds the request.
     */
    private void loadData(String keywords) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(keywords);
        mMvcHelper.refresh();
    }


    @Override
    protected int getContentView() {
        return R.layout.a_common_search_activity;
    }

    @Override
    protected void initView() {
        // The watcher is attached before the adapter and helper exist, but it only fires on later
        // user edits.
        initSearchBar();
        initMvcHelper();
    }

    private void initMvcHelper() {
        // Each row shows flow name, prefixed applicant name, time and a status icon.
        mListAdapter = new CommonAdapter<Approval>(mContext, R.layout.approval_item, mData) {
            @Override
            protected void convert(ViewHolder viewHolder, Approval bean, int position) {
                viewHolder.setText(R.id.view_approval_item_title, bean.flowname);
                viewHolder.setText(R.id.view_approval_item_name, getString(R.string.apply_name) + bean.createname);
                viewHolder.setText(R.id.image_approval_item_time, bean.time);
                // Status 2 shows the "nothrough" icon; any other value, including unknown codes,
                // shows the "through" icon.
                if (bean.status != 2) {
                    viewHolder.setImageResource(R.id.image_approval_item_reddot, R.drawable.ico_through_small_);
                } else {
                    viewHolder.setImageResource(R.id.image_approval_item_reddot, R.drawable.ico_nothrough_small);
                }
            }
        };
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped approval's id opens the detail screen with a fixed second argument of 0.
            Approval item = (Approval) parent.getAdapter().getItem(position);
            ApprovalDetailActivity.show(mContext, item.id, 0);
        });
        CommonHeader header = new CommonHeader(mContext);
        // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        // As a UI handler, the header tracks the frame's pull and refresh states.
        mUltraRefreshView.addPtrUIHandler(header);
        mUltraRefreshView.setLoadingMinTime(800);// 顶部刷新时间
        // Refresh is triggered on release past the threshold, not while still pulling.
        mUltraRefreshView.setPullToRefresh(false);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        // Kept in mDataSource so loadData can set the keyword before each refresh.
        mMvcHelper.setDataSource(mDataSource = new ApprovalSearchDataSource());
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter, null);
    }

    private void initSearchBar() {
        mEtSearchContent.requestFocus();
        mEtSearchContent.setHint(R.string.approval_search_hint);
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rows are cleared on every change, so stale results never remain under new text,
                // even when no search follows.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                // Accepts 1 to 15 characters, each an ASCII letter, a digit or a character in
                // U+4E00–U+9FA5. For example "report1" is searched, while text with a space or
                // punctuation, 16 or more characters, or an empty field sends nothing.
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) {//英文字母 数字 1-15 汉字
                    return;
                }
                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Sets the statistics line once, formatting its count as 0.
        mTvStatistics.setText(String.format(getString(R.string.assessment_history_count), 0));
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        mContext.finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Empty text fires onTextChanged, which clears the rows and hides the icon; it fails the
        // pattern, so no request goes out.
        mEtSearchContent.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper after the base class teardown.
        mMvcHelper.destory();// 释放mvc资源
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with a fade-out and no enter animation.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
