/*
 * Searches all audit questions by keyword and lists the matches. Every edit in the search field
 * clears the list and resets the counter. If the text fits the allowed pattern, loadData cancels
 * any running request, gives the keyword to the data source and refreshes through MVCUltraHelper.
 * The helper delivers the results to mDataAdapter, which copies them into mData (the same list
 * CommonAdapter draws) and updates the count. Tapping a row opens the detail screen for that
 * question.
 */
package com.quadebex.mtym.module.audit;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import com.quadebex.mtym.module.audit.data.SearchAuditAllQuestionDataSource;
import com.quadebex.mtym.module.supervise.bean.Supervise;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchAuditAllQuestionFragment extends BxySwipeBackFragment {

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

    private SearchAuditAllQuestionDataSource mDataSource;
    private MVCUltraHelper<List<Supervise>> mMvcHelper;
    /**
     * Holds the latest text from the search field. It is updated on every edit, even when that
     * text is then rejected.
     */
    private String mKeywords;
    /**
     * This is the list instance the row adapter reads. Its contents are replaced in place, never
     * the list itself, so the adapter always sees current data.
     */
    private List<Supervise> mData = new ArrayList<>();
    private CommonAdapter<Supervise> mListAdapter;


    public static SearchAuditAllQuestionFragment newInstance() {
        return new SearchAuditAllQuestionFragment();
    }

    /**
     * Cancelling first stops a request for an older keyword from delivering its results after this
     * newer one has started.
     */
    private void loadData(String keyword) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(keyword);
        mMvcHelper.refresh();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_all_question_search;
    }

    @Override
    protected void initView() {
        // initSearchBar runs before initMvcHelper, but its listener uses mMvcHelper and
        // mListAdapter only when the text changes, and no edit can happen before initView returns.
        initSearchBar();
        initMvcHelper();
        // Posting the focus request defers it until the field is attached and laid out.
        mEtSearchContent.post(() -> mEtSearchContent.requestFocus());
    }


    private void initMvcHelper() {
        mListAdapter = new CommonAdapter<Supervise>(mContext, R.layout.item_question_content, mData) {
            @Override
            protected void convert(ViewHolder holder, Supervise qu, int position) {
                holder.setText(R.id.item_tv_title, mDatas.get(position).getTitle());
                holder.setTag(R.id.item_tv_title, qu);
                holder.setText(R.id.time, mDatas.get(position).getCreatetime());
                holder.setText(R.id.name, mDatas.get(position).getCreatename() + "(" + mDatas.get(position).getCreatedeptname() + ")");
                holder.setText(R.id.state, mDatas.get(position).getActionname());
                // The action code selects the state color. For example, "C" gives
                // question_state_confirm, and an unknown or null code falls through to black.
                if ("S".equals(mData.get(position).getActioncode())) {
                    holder.setTextColor(R.id.state, getResources().getColor(R.color.question_state_submit));
                } else if ("A".equals(mDatas.get(position).getActioncode())) {
                    holder.setTextColor(R.id.state, getResources().getColor(R.color.question_state_active));
                } else if ("C".equals(mDatas.get(position).getActioncode())) {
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
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Supervise qu;
            // If the row view is itself a TextView, the tag is read from it directly; otherwise it
            // is read from the row's title child. A row with no tag is ignored.
            if (view instanceof TextView) {
                qu = (Supervise) view.getTag();
            } else {
                qu = (Supervise) view.findViewById(R.id.item_tv_title).getTag();
            }
            if (qu == null) {
                return;
            }
            AuditQuestionDetailActivity.show(getActivity(), qu.getSupervisionid(), true);

        });
        CommonHeader header = new CommonHeader(getActivity());
        header.setLayoutParams(new in.srain.cube.views.ptr.PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(4f));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // After a pull, the refresh indicator stays visible for at least 800 ms, even when the
        // data returns sooner.
        mUltraRefreshView.setLoadingMinTime(800);
        // With pull-to-refresh off, a refresh starts when the user releases the pull, not as soon
        // as the pull passes the threshold.
        mUltraRefreshView.setPullToRefresh(false);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new SearchAuditAllQuestionDataSource();
        mMvcHelper.setDataSource(mDataSource);
        // The helper receives both the list adapter and mDataAdapter. Loaded results reach the
        // screen through mDataAdapter.
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter, null);
    }

    private final IDataAdapter<List<Supervise>> mDataAdapter = new IDataAdapter<List<Supervise>>() {

        @Override
        public void notifyDataChanged(List<Supervise> data, boolean isRefresh) {
            mData.clear();
            mData.addAll(data);
            mListAdapter.notifyDataSetChanged();
            mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), mData.size()));

        }

        @Override
        public List<Supervise> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            // Treats a null list the same as an empty one.
            return mData == null || mData.isEmpty();
        }
    };

    private void initSearchBar() {
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stale results and their count are cleared on every edit, so nothing from an
                // older keyword stays visible while a new search runs or after the text is
                // rejected.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }

                mKeywords = s.toString();
                // Accepts 1 to 15 characters, each an ASCII letter, a digit or a character in the
                // listed CJK range. For example, "abc" starts a search, but an empty field or "a
                // b" (which contains a space) only cancels any pending request.
                if (!mKeywords.matches("^[A-Za-z0-9一-龥]{1,15}$")) {
                    mMvcHelper.cancel();
                    return;
                }
                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The counter starts at zero before any search.
        mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        // Cancelling the search closes the hosting activity.
        getActivity().finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Setting empty text runs onTextChanged: the list is cleared, the clear icon is hidden,
        // and because an empty string fails the pattern, any pending request is cancelled.
        mEtSearchContent.setText("");
    }

    @Override
    public void onDestroyView() {
        // The helper is destroyed before the fragment's views are torn down.
        mMvcHelper.destory();
        super.onDestroyView();
    }

}
