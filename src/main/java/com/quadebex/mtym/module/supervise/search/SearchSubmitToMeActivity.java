/*
 * Runs a keyword search over supervision items submitted to the current user and lists the
 * matches. Every text change empties the list. If the text matches the keyword pattern, loadData
 * cancels pending work, stores the keywords in SearchSubmitToMeDataSource and asks MVCUltraHelper
 * to refresh. Results arrive in mDataAdapter, which refills mData and updates the count line.
 * mData is the one list shared by the list adapter, the data adapter and the text watcher. Tapping
 * a row opens QuestionDetailActivity for that item.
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

public class SearchSubmitToMeActivity extends BxySwipeBackActivity {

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
     * Backing list handed to CommonAdapter in initMvcHelper. It is cleared and refilled in place
     * rather than reassigned, so the list given to the adapter stays the same object.
     */
    private List<Supervise> mData = new ArrayList<>();
    /**
     * The last text typed in the search box, stored whether or not it passes the keyword pattern.
     */
    private String mKeywords;
    private MVCUltraHelper<List<Supervise>> mMvcHelper;
    private SearchSubmitToMeDataSource mDataSource;
    private CommonAdapter<Supervise> mListAdapter;

    /**
     * Receives refresh results from mMvcHelper and copies them into mData.
     */
    private final IDataAdapter<List<Supervise>> mDataAdapter = new IDataAdapter<List<Supervise>>() {

        @Override
        public void notifyDataChanged(List<Supervise> newData, boolean isRefresh) {
            // Results replace the old ones rather than being appended, so only the latest search
            // is shown; for example, 5 old rows followed by 3 new ones leave 3 rows.
            mData.clear();
            mData.addAll(newData);
            mListAdapter.notifyDataSetChanged();
            // The count line is formatted from the resource string using the new size; for
            // example, 3 results insert the number 3.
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

    public static SearchSubmitToMeActivity newInstance() {
        return new SearchSubmitToMeActivity();
    }

    /**
     * Pending work is cancelled before the keywords change. setRefresh must come before refresh,
     * because refresh reads whatever keywords the data source holds at that moment.
     */
    private void loadData(String keywords) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(keywords);
        mMvcHelper.refresh();
    }

    @Override
    protected void initView() {

        // initSearchBar runs first, but its watcher uses mListAdapter and mMvcHelper, which are
        // only set by initMvcHelper. The text must therefore not change before both objects exist.
        initSearchBar();

        initMvcHelper();
    }

    private void initMvcHelper() {
        mListView.setAdapter(mListAdapter = new CommonAdapter<Supervise>(mContext, R.layout.item_question_content, mData) {

            @Override
            protected void convert(ViewHolder holder, Supervise supervise, int position) {
                holder.setText(R.id.item_tv_title, mDatas.get(position).getTitle());
                holder.setTag(R.id.item_tv_title, supervise);
                holder.setText(R.id.time, mDatas.get(position).getCreatetime());
                holder.setText(R.id.name, mDatas.get(position).getCreatename() + "(" + mDatas.get(position).getCreatedeptname() + ")");
                holder.setText(R.id.state, mDatas.get(position).getActionname());
                // Text colour follows the action code: S, A, C, F, R and O each map to their own
                // colour resource, and any other code gets black.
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

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Supervise data;
                // If the clicked view is itself a TextView, its own tag is used. Otherwise the
                // title view inside the row supplies the Supervise that convert stored there.
                if(view instanceof TextView) {
                    data = (Supervise) view.getTag();
                } else {
                    TextView titleTV = (TextView) view.findViewById(R.id.item_tv_title);
                    data = (Supervise) titleTV.getTag();
                }
                // A row whose title view carries no tag opens nothing.
                if(data == null){
                    return;
                }

                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                // The detail screen receives the item's supervision id and an is_anonymous flag
                // set to true.
                intent.putExtra("id", data.getSupervisionid());
                intent.putExtra("is_anonymous", true);
                startActivity(intent);

            }
        });

        CommonHeader header = new CommonHeader(mContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // Adds 8 dp of padding above the refresh header and 4 dp below it, converted to pixels.
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        // The header is also registered as a UI handler so that it follows the pull and refresh
        // states.
        mUltraRefreshView.addPtrUIHandler(header);
        // The refresh indicator stays visible for at least 800 ms, even when the response comes
        // back sooner.
        mUltraRefreshView.setLoadingMinTime(800);
        // Refresh starts when the user releases the pull, not as soon as the pull distance is
        // reached.
        mUltraRefreshView.setPullToRefresh(false);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        // The data source is kept in a field so that loadData can pass keywords to it.
        mMvcHelper.setDataSource(mDataSource = new SearchSubmitToMeDataSource());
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
                // Old results are cleared on every keystroke, so an empty list and a count of 0
                // show until a new search answers.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                // only search for 1 to 15 letters, digits or CJK characters
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) {
                    // Empty text, spaces, punctuation or 16 or more characters stop here. For
                    // example, "ab c" or "" sends no request and leaves the list empty.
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
        // Closes the search screen.
        mContext.finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Setting empty text fires onTextChanged, which clears the list and hides the clear icon.
        // The empty string fails the keyword pattern, so no search runs.
        mEtSearchContent.setText("");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_question;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_question_reflection;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released after super.onDestroy has run.
        mMvcHelper.destory();
    }
}
