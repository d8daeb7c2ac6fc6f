/*
 * Runs a live search over the user's own applications. Each edit of the search box empties the
 * list, and when the text passes the keyword pattern it cancels any running load, hands the
 * keyword to MyApplySearchDataSource and asks MVCUltraHelper to refresh. The helper loads pages
 * from the data source and passes them through mDataAdapter into mData, the same list the
 * CommonAdapter renders, so mData is shared by the text watcher, the adapter bridge and the row
 * adapter. initSearchBar runs before initMvcHelper, and loadData needs the helper and data source
 * that only initMvcHelper creates.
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

public class MyApplySearchActivity extends BxySwipeBackActivity {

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
     * Last text typed, stored even when it fails the pattern and no search runs.
     */
    private String mKeywords;
    private MVCUltraHelper<List<Approval>> mMvcHelper;
    private CommonAdapter<Approval> mListAdapter;
    private MyApplySearchDataSource mDataSource;
    /**
     * Handed to CommonAdapter by reference, so clearing or filling this list and then calling
     * notifyDataSetChanged is how the rows on screen change.
     */
    private List<Approval> mData = new ArrayList<>();

    /**
     * Bridges the MVC helper and the list. A refresh replaces what is shown, a further page is
     * appended.
     */
    private final IDataAdapter<List<Approval>> mDataAdapter = new IDataAdapter<List<Approval>>() {
        @Override
        public void notifyDataChanged(List<Approval> data, boolean isRefresh) {
            // The old results are dropped first on a refresh, so a new keyword's rows never mix
            // with the previous keyword's rows.
            if (isRefresh) mData.clear();
            mData.addAll(data);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public List<Approval> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return (mData == null || mData.isEmpty());
        }
    };

    private void loadData(String content) {
        // Cancels any running load first, then stores the keyword before refresh, because the data
        // source builds its request from the keyword it holds at that moment.
        mMvcHelper.cancel();
        mDataSource.setRefresh(content);
        mMvcHelper.refresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.a_common_search_activity;
    }

    @Override
    protected void initView() {
        initSearchBar();
        initMvcHelper();
    }

    private void initMvcHelper() {
        mListView.setAdapter(mListAdapter = new CommonAdapter<Approval>(mContext, R.layout.approval_item, mData) {
            @Override
            protected void convert(ViewHolder holder, Approval item, int position) {
                holder.setText(R.id.view_approval_item_title, item.flowname);
                holder.setText(R.id.view_approval_item_name, getString(R.string.apply_name) + item.createname);
                holder.setText(R.id.image_approval_item_time, item.time);
                // Every status other than 2 gets the ico_through_small_ icon; only status 2 gets
                // ico_nothrough_small.
                if (item.status != 2) {
                    holder.setImageResource(R.id.image_approval_item_reddot, R.drawable.ico_through_small_);
                } else {
                    holder.setImageResource(R.id.image_approval_item_reddot, R.drawable.ico_nothrough_small);
                }
            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The item is read back from the list's own adapter at the clicked position, and its
            // id opens the detail screen.
            Approval approval = (Approval) parent.getAdapter().getItem(position);
            ApprovalDetailActivity.show(mContext, approval.id, 0);
        });
        final CommonHeader commonHeader = new CommonHeader(mContext);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants: full width, height fitted to
        // the header.
        commonHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        commonHeader.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(commonHeader);
        mUltraRefreshView.addPtrUIHandler(commonHeader);
        // Keeps the loading state visible for at least 800 ms; with pull-to-refresh off, the
        // refresh starts when the finger is released rather than as soon as the pull distance is
        // reached.
        mUltraRefreshView.setLoadingMinTime(800);
        mUltraRefreshView.setPullToRefresh(false);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mMvcHelper.setDataSource(mDataSource = new MyApplySearchDataSource());
        // The data source is created here and also kept in mDataSource, so loadData sets the
        // keyword on the same instance the helper reads from.
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter, null);
    }

    private void initSearchBar() {
        mEtSearchContent.requestFocus();
        mEtSearchContent.setHint(R.string.approval_search_hint);
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rows are cleared on every edit, even when the new text will not be searched, so
                // results never stay under text they don't match.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$"))
                    return;

                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The count label is set to 0 once, at setup.
        mTvStatistics.setText(String.format(getString(R.string.assessment_history_count), 0));
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        mContext.finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Setting empty text fires onTextChanged, which clears the list and hides this clear
        // button.
        mEtSearchContent.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the helper stops its pending work when the screen goes
        // away.
        mMvcHelper.destory();
    }

    @Override
    public void finish() {
        super.finish();
        // This must run after super.finish for the fade to replace the default closing animation;
        // 0 means no animation for the screen that appears beneath.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
