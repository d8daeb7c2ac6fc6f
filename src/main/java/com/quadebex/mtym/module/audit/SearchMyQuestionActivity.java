/*
 * Lets the user search questions by keyword and lists the matching items, and tapping one opens
 * its detail screen. Every edit to the search field clears the list and the count. It then either
 * cancels the running load or, if the text passes the keyword pattern, gives the text to the data
 * source and refreshes through the MVC helper. The helper delivers results to mDataAdapter, which
 * refills mData (the list the row adapter draws from) and updates the count. initSearchBar runs
 * before initMvcHelper, but its listener touches the adapter and the helper only after text
 * changes, and by then both exist.
 */
package com.quadebex.mtym.module.audit;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.audit.data.SearchAuditSubmitToMeDataSource;
import com.quadebex.mtym.module.supervise.bean.Supervise;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchMyQuestionActivity extends BxySwipeBackActivity {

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

    private CommonAdapter<Supervise> mListAdapter;
    private MVCUltraHelper<List<Supervise>> mMvcHelper;
    private SearchAuditSubmitToMeDataSource mDataSource;
    private String mKeywords;

    /**
     * Shared backing list. The row adapter is built on this exact instance and mDataAdapter
     * refills it in place, so it must be cleared and filled, never reassigned.
     */
    private List<Supervise> mData = new ArrayList<>();

    public static void show(Object context) {
        ActivitysManager.startObject(context, SearchMyQuestionActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_question;
    }

    @Override
    protected void initView() {
        initSearchBar();
        initMvcHelper();

        // Requesting focus inside a posted runnable makes it run once the field is attached, not
        // during setup.
        mEtSearchContent.post(() -> mEtSearchContent.requestFocus());
    }

    private void initMvcHelper() {
        // Each row shows the title, the creation time, the creator with the department in
        // parentheses, and the action name. The item is also stored as a tag on the title view so
        // the click listener can get it back.
        mListAdapter = new CommonAdapter<Supervise>(mContext, R.layout.item_question_content, mData) {
            @Override
            protected void convert(ViewHolder holder, Supervise o, int position) {
                holder.setText(R.id.item_tv_title, mDatas.get(position).getTitle());
                holder.setTag(R.id.item_tv_title, o);

                holder.setText(R.id.time, mDatas.get(position).getCreatetime());
                holder.setText(R.id.name, mDatas.get(position).getCreatename() + "(" + mDatas.get(position).getCreatedeptname() + ")");
                holder.setText(R.id.state, mDatas.get(position).getActionname());

                // The state color follows the action code. S, A, C, F, R and O each map to a color
                // resource, and any other code, including null, falls back to black. Every branch
                // sets a color, so a recycled row never keeps the color of the row it showed
                // before.
                if ("S".equals(mData.get(position).getActioncode())) {
                    holder.setTextColor(R.id.state, getResources().getColor(R.color.question_state_submit));
                } else if ("A".equals(mDatas.get(position).getActioncode())) {
                    holder.setTextColor(R.id.state, getResources().getColor(R.color.question_state_active));
                }  else if ("C".equals(mDatas.get(position).getActioncode())) {
                    holder.setTextColor(R.id.state, getResources().getColor(R.color.question_state_confirm));
                } else if ("F".equals(mDatas.get(position).getActioncode())) {
                    holder.setTextColor(R.id.state, getResources().getColor(R.color.question_state_feedback));
                } else if ("R".equals(mDatas.get(position).getActioncode())) {
                    holder.setTextColor(R.id.state, getResources().getColor(R.color.question_state_reboot));
                } else if ("O".equals(mDatas.get(position).getActioncode())) {
                    holder.setTextColor(R.id.state, getResources().getColor(R.color.question_state_off));
                } else {
                    holder.setTextColor(R.id.state, Color.BLACK);
                }
            }
        };
        mListView.setAdapter(mListAdapter);

        // The item is tagged on the title view. If the row view is itself a TextView, the tag is
        // read from it directly; otherwise the title view is looked up inside the row. A row with
        // no tag is ignored.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Supervise supervise = null;
            if (view instanceof TextView) {
                supervise = (Supervise) view.getTag();
            } else {
                TextView tv = (TextView) view.findViewById(R.id.item_tv_title);
                supervise = (Supervise) tv.getTag();
            }
            if (supervise == null) {
                return;
            }

            AuditQuestionDetailActivity.show(mContext, supervise.getSupervisionid(), true);
        });

        // The custom header is set both as the pull indicator and as a UI handler, so it receives
        // the refresh state changes. Each refresh stays on screen for at least 800 ms.
        CommonHeader header = new CommonHeader(mContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(
                PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        mUltraRefreshView.setLoadingMinTime(800);
        // With pull-to-refresh off, a refresh starts when the user releases the pull, not as soon
        // as the pull passes the threshold.
        mUltraRefreshView.setPullToRefresh(false);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new SearchAuditSubmitToMeDataSource();
        mMvcHelper.setDataSource(mDataSource);
        // Results reach the list through mDataAdapter, which decides how mData is replaced and how
        // the count is shown.
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter, null);
    }

    private void initSearchBar() {
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The old results and count are cleared on every keystroke, so a rejected keyword
                // leaves an empty list instead of stale hits.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));

                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }

                mKeywords = s.toString();
                // The keyword must be 1 to 15 characters, each an ASCII letter, a digit or a CJK
                // ideograph in U+4E00 to U+9FA5. For example, "abc12" starts a load. Empty text,
                // "a b" with a space, or a 16-character entry only cancels the running load.
                if (!mKeywords.matches("^[A-Za-z0-9\u4E00-\u9FA5]{1,15}$")) {
                    mMvcHelper.cancel();
                    return;
                }

                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
    }

    private void loadData(String keywords) {
        // Cancelling first stops the helper's request for an earlier keyword before the new
        // keyword is set and a fresh refresh starts.
        mMvcHelper.cancel();

        mDataSource.setRefresh(keywords);
        mMvcHelper.refresh();
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        mContext.finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Setting empty text fires onTextChanged. That empties the list, hides this clear icon,
        // and cancels loading, because empty text fails the keyword pattern.
        mEtSearchContent.setText("");
    }

    private final IDataAdapter<List<Supervise>> mDataAdapter = new IDataAdapter<List<Supervise>>() {
        @Override
        public void notifyDataChanged(List<Supervise> newData, boolean isEmpty) {
            // Each delivered batch replaces the contents of mData instead of being appended, and
            // the count then shows the size after the replacement.
            mData.clear();
            mData.addAll(newData);
            mListAdapter.notifyDataSetChanged();
            mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), mData.size()));
        }

        @Override
        public List<Supervise> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hideIM runs on every touch anywhere in the window before normal dispatch, and the result
        // of the dispatch is returned unchanged.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getTypeRes() {
        return R.string.module_audit_main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is destroyed after the base teardown so that its work stops once the screen
        // is gone.
        mMvcHelper.destory();
    }
}
