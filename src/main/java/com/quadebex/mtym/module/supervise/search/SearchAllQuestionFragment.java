/*
 * Shows a search box above a pull-to-refresh list of supervision questions and reruns the search
 * as the user types. Each text change clears the list and the count. Only text of 1 to 15 letters,
 * digits or CJK characters then reaches loadData, which cancels the running request, gives the
 * keyword to the data source and asks MVCUltraHelper to refresh. The result comes back through
 * mDataAdapter, which refills the list shown by the CommonAdapter and updates the count label.
 * Tapping a row opens QuestionDetailActivity for that item.
 */
package com.quadebex.mtym.module.supervise.search;

import android.content.Intent;
import android.graphics.Color;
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
import com.quadebex.mtym.module.supervise.bean.Supervise;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面Fragment
 */

public class SearchAllQuestionFragment extends BxySwipeBackFragment {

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

    private String mKeywords;

    private SearchAllQuestionDataSource mDataSource;
    private MVCUltraHelper<List<Supervise>> mMvcHelper;
    /**
     * This list is given to the CommonAdapter as its data. It is cleared and refilled in place,
     * never replaced, so notifyDataSetChanged shows the new rows.
     */
    private List<Supervise> mData = new ArrayList<>();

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
            return mData == null || mData.isEmpty();
        }
    };

    public static SearchAllQuestionFragment newInstance() {
        return new SearchAllQuestionFragment();
    }

    /**
     * Cancels the previous request through the helper before starting the next, so results of an
     * older keyword are not awaited. setRefresh must come before refresh because the data source
     * reads the keyword when refresh runs.
     */
    private void loadData(String keywords) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(keywords);
        mMvcHelper.refresh();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_all_question_search;
    }

    @Override
    protected void initView() {
        // initSearchBar only registers a listener. The listener fires on later edits, after
        // initMvcHelper has created the adapter and helper it uses.
        initSearchBar();
        initMvcHelper();
    }

    private void initMvcHelper() {
        mListView.setAdapter(mListAdapter=new CommonAdapter<Supervise>(mContext,R.layout.item_question_content,mData) {
            @Override
            protected void convert(ViewHolder holder, Supervise supervise, int position) {
                holder.setText(R.id.item_tv_title, mDatas.get(position).getTitle());
                // Stores the item on the title view so the click listener can recover it without
                // the position.
                holder.setTag(R.id.item_tv_title, supervise);
                holder.setText(R.id.time, mDatas.get(position).getCreatetime());
                holder.setText(R.id.name, mDatas.get(position).getCreatename()+"("+mDatas.get(position).getCreatedeptname()+")");
                holder.setText(R.id.state, mDatas.get(position).getActionname());

                // Each action code picks a state colour. An unknown or null code falls back to
                // black.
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
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Supervise supervise;
            // If the row itself is a TextView its tag is read directly; otherwise the title
            // TextView inside the row is looked up for its tag.
            if (view instanceof TextView) {
                supervise = (Supervise) view.getTag();
            } else {
                supervise = (Supervise) ((TextView)view.findViewById(R.id.item_tv_title)).getTag();
            }
            // A row without a stored item opens nothing.
            if (supervise== null) {
                return;
            }
            Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
            intent.putExtra("id", supervise.getSupervisionid());
            // This screen adds is_anonymous as true; the distributed search activity sends only
            // the id.
            intent.putExtra("is_anonymous", true);
            startActivity(intent);
        });
        final CommonHeader header = new CommonHeader(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 800 ms, even when the reply is faster.
        mUltraRefreshView.setLoadingMinTime(800);
        mUltraRefreshView.setPullToRefresh(false);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mMvcHelper.setDataSource(mDataSource = new SearchAllQuestionDataSource());
        // Links the list adapter and mDataAdapter to the helper, so refresh results flow into
        // notifyDataChanged.
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter, null);
    }

    private void initSearchBar() {
        // 自动获取焦点弹出软键盘
        mEtSearchContent.requestFocus();
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing happens on every keystroke, even when the new text fails the pattern.
                // Invalid text therefore leaves an empty list with a count of 0 and sends no
                // request.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                // For example, "abc" or "督办" search. "a b" fails because of the space, 16
                // characters are too many, and empty text fails because at least one character is
                // needed.
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) {
                    return;
                }
                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows a count of 0 before any search has run.
        mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        getActivity().finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Setting empty text fires onTextChanged, which clears the list, hides this icon and sends
        // no request.
        mEtSearchContent.setText("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper once the fragment's views are gone.
        mMvcHelper.destory();
    }
}
