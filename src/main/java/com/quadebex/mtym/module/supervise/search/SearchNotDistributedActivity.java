/*
 * Runs a keyword search over supervision items through SearchNotDistributedDataSource as the user
 * types. It shows each result's title, time, creator with department and a colored state, plus a
 * count of results. Every text change clears the list. Text of 1 to 15 letters, digits or CJK
 * ideographs is then set on the data source and a helper refresh is started. Results come back
 * through mDataAdapter into mData, which the CommonAdapter draws from. Tapping a row starts
 * QuestionDetailActivity with that item's supervision id.
 */
package com.quadebex.mtym.module.supervise.search;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import com.quadebex.mtym.module.supervise.bean.Supervise;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchNotDistributedActivity extends BxySwipeBackActivity {

    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;   // 文字输入框
    @BindView(R.id.iv_search_clear)
    ImageView mIvSearchClear;   // 文字删除按钮
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;     // 统计总数
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.list_view)
    ListView mListView;
    private MVCUltraHelper<List<Supervise>> mMvcHelper;
    private CommonAdapter<Supervise> mListAdapter;
    private SearchNotDistributedDataSource mDataSource;

    /**
     * Shared by the CommonAdapter and mDataAdapter, so it is refilled in place and never replaced.
     */
    private List<Supervise> mData = new ArrayList<>();
    /**
     * Keeps the latest typed text even when it fails the pattern, so it need not match what was
     * last searched.
     */
    private String mKeywords;

    @Override
    public int getTypeRes() {
        return R.string.module_question_reflection;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_question;
    }

    public static SearchNotDistributedActivity newInstance() {
        return new SearchNotDistributedActivity();
    }


    /**
     * The watcher set up in initSearchBar relies on mListAdapter, mMvcHelper and mDataSource from
     * initMvcHelper; this works only because no text change happens between these two calls.
     */
    @Override
    protected void initView() {
        initSearchBar();
        initMvcHelper();
    }

    /**
     * Cancelling first, before the keyword is replaced, keeps one request in play; the refresh
     * then replaces the current results.
     */
    private void loadData(String keywords) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(keywords);
        mMvcHelper.refresh();
    }

    private final IDataAdapter<List<Supervise>> mDataAdapter = new IDataAdapter<List<Supervise>>() {
        @Override
        public void notifyDataChanged(List<Supervise> data, boolean isRefresh) {
            // The list is emptied and refilled rather than reassigned so the adapter keeps reading
            // it. isRefresh is not checked since no further pages are loaded. For 5 results the
            // count string gets 5.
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

    private void initMvcHelper() {
        // 初始化适配器
        mListView.setAdapter(mListAdapter = new CommonAdapter<Supervise>(mContext, R.layout.item_question_content, mData) {
            @Override
            protected void convert(ViewHolder holder, final Supervise item, int position) {
                holder.setText(R.id.item_tv_title, mDatas.get(position).getTitle());
                // The title view carries the item as its tag; the click listener reads it back
                // from there.
                holder.setTag(R.id.item_tv_title, item);

                holder.setText(R.id.time, mDatas.get(position).getCreatetime());
                holder.setText(R.id.name, mDatas.get(position).getCreatename() + "(" + mDatas.get(position).getCreatedeptname() + ")");
                // The color for this state text is chosen next from the action code: S, A, C, F, R
                // and O each use their own color resource, and anything else, null included, is
                // black.
                holder.setText(R.id.state, mDatas.get(position).getActionname());

                // 更具不同的状态显示不同的颜色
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
        // 设置点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Supervise item;
                // The row view is what was clicked: a row that is a TextView holds the item in its
                // own tag; otherwise the tag is taken from the title view set in convert. A null
                // tag means the click does nothing.
                if (view instanceof TextView) {
                    item = (Supervise) view.getTag();
                } else {
                    item = (Supervise) ((TextView) view.findViewById(R.id.item_tv_title)).getTag();
                }
                if (item == null) return;
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                // The detail screen receives only the supervision id, under the key "id".
                intent.putExtra("id", item.getSupervisionid());
                startActivity(intent);
            }
        });
        CommonHeader header = new CommonHeader(mContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(4f));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // The loading header stays visible for at least 800 ms even if the response is faster.
        mUltraRefreshView.setLoadingMinTime(800);
        mUltraRefreshView.setPullToRefresh(false);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mMvcHelper.setDataSource(mDataSource = new SearchNotDistributedDataSource());
        // Results sent by the data source now flow into mDataAdapter.
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter, null);     // 加载适配器,自动处理

    }

    private void initSearchBar() {
        mEtSearchContent.requestFocus();
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Results are dropped on every change, before any check, so text that is empty or
                // fails the pattern leaves an empty list and a count of 0.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();

                // A request is made only for 1 to 15 characters from ASCII letters, digits and the
                // CJK ideograph range. For example, "test01" is searched, while "test-01", an
                // empty box or a 16-character string are not.
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) {
                  return;
                }

                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 设置初始状态
        mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        mContext.finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Clearing the text triggers onTextChanged, which empties the list and hides this button;
        // no request follows, since empty text fails the pattern.
        mEtSearchContent.setText("");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is torn down after the base class's onDestroy has run.
        mMvcHelper.destory();
    }
}
