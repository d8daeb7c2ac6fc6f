/*
 * Search screen over the user's own submitted items. Each edit in the search box clears the shown
 * list and resets the count to zero. When the text passes the keyword pattern, loadData hands it
 * to SearchMySubmitDataSource and starts a refresh through MVCUltraHelper. Results come back
 * through mDataAdapter, which refills the shared mData list behind the row adapter and updates the
 * count. Tapping a row opens QuestionDetailActivity with that item's id.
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

public class SearchMySubmitActivity extends BxySwipeBackActivity {

    @Override
    public int getTypeRes() {
        return R.string.module_question_reflection;
    }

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
     * The same list instance is given to the row adapter and to mDataAdapter, so it is cleared and
     * refilled in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<Supervise> mData = new ArrayList<>();
    /**
     * Holds the latest box text, including text that failed the pattern and so started no search.
     */
    private String mKeywords;

    private MVCUltraHelper<List<Supervise>> mMvcHelper;
    private SearchMySubmitDataSource mDataSource;
    private CommonAdapter<Supervise> mListAdapter;

    public static SearchMySubmitActivity newInstance() {
        return new SearchMySubmitActivity();
    }

    /**
     * Cancels any running refresh before storing the new keywords, so the helper starts one fresh
     * request per accepted edit.
     */
    private void loadData(String keywords) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(keywords);
        mMvcHelper.refresh();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_question;
    }

    @Override
    protected void initView() {

        // The text watcher added here uses mListAdapter and mMvcHelper, which initMvcHelper
        // creates next. This works only because no text change fires between the two calls.
        initSearchBar();
        initMvcHelper();
    }

    private void initMvcHelper() {
        mListAdapter = new CommonAdapter<Supervise>(mContext, R.layout.item_question_content, mData) {
            @Override
            protected void convert(ViewHolder holder, Supervise supervise, int position) {
                // Tagging the title view with the item lets the click handler get the Supervise
                // back from the row view without an index lookup.
                holder.setText(R.id.item_tv_title, mDatas.get(position).getTitle());
                holder.setTag(R.id.item_tv_title, supervise);
                holder.setText(R.id.time, mDatas.get(position).getCreatetime());
                // Shows creator and department together, for example "Name(Dept)".
                holder.setText(R.id.name, mDatas.get(position).getCreatename() + "(" + mDatas.get(position).getCreatedeptname() + ")");
                holder.setText(R.id.state, mDatas.get(position).getActionname());
                // Each known action code gets its own colour; any other code, including null,
                // falls through to black.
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Supervise entity = null;
                // If the row root is itself a TextView, its tag is read directly; otherwise the
                // tag set on the title view in convert is used.
                if (view instanceof TextView) {
                    entity = (Supervise) view.getTag();
                } else {
                    entity = (Supervise) ((TextView) view.findViewById(R.id.item_tv_title)).getTag();
                }
                // A row without a tagged item is ignored instead of opening an empty detail
                // screen.
                if (entity == null) return;
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                // The detail screen receives the item's supervision id under the key "id".
                intent.putExtra("id", entity.getSupervisionid());
                startActivity(intent);

            }
        });
        CommonHeader header = new CommonHeader(mContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // Padding of 8dp above and 4dp below the pull header, converted to pixels for the current
        // screen density.
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // Keeps the refresh indicator visible for at least 800 ms, even when the reply comes back
        // sooner.
        mUltraRefreshView.setLoadingMinTime(800);
        // With pull-to-refresh off, the pull library starts a refresh when the user releases the
        // pulled header, not as soon as the pull distance is reached.
        mUltraRefreshView.setPullToRefresh(false);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new SearchMySubmitDataSource();
        mMvcHelper.setDataSource(mDataSource);
        // mListAdapter is the adapter the list shows, while mDataAdapter receives the results, so
        // both work on the same mData.
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter, null);

    }

    private void initSearchBar() {
        mEtSearchContent.requestFocus();
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Old results are cleared and the count reset before the text is checked, so text
                // that fails the pattern leaves an empty list with a count of zero.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                // Only 1 to 15 ASCII letters, digits or CJK ideographs in the U+4E00–U+9FA5 range
                // start a search; for example "abc 1" (it contains a space), empty text and a
                // 16-character string all return here.
                if (!mKeywords.matches("^[A-Za-z0-9\u4E00-\u9FA5]{1,15}$")) return;
                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting count of zero, because the watcher has not fired yet.
        mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
    }



    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        mContext.finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Setting empty text fires the watcher, which clears the list and hides this icon; the
        // empty string fails the pattern, so no request is made.
        mEtSearchContent.setText("");
    }

    private final IDataAdapter<List<Supervise>> mDataAdapter = new IDataAdapter<List<Supervise>>() {

        @Override
        public void notifyDataChanged(List<Supervise> newData, boolean isRefresh) {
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
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown, so the helper is released last.
        mMvcHelper.destory();
    }

}
