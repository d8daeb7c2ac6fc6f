/*
 * A type-ahead search screen for Supervise records. Every edit clears the list and resets the
 * count to zero. If the text is 1 to 15 letters, digits or CJK ideographs,
 * SearchAuditMySuperviseDataSource is queried through MVCUltraHelper; otherwise any running load
 * is cancelled. Loaded results pass through mDataAdapter into mData and the count line. A row tap
 * opens AuditQuestionDetailActivity using the record tagged on that row's title view.
 */
package com.quadebex.mtym.module.audit;

import android.annotation.SuppressLint;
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
import com.quadebex.mtym.module.audit.data.SearchAuditMySuperviseDataSource;
import com.quadebex.mtym.module.supervise.bean.Supervise;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/*
 * 功  能：问题查询
 */
public class SearchAuditMySuperviseActivity extends BxySwipeBackActivity {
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
     * The list given to the CommonAdapter. It is only cleared and refilled, never replaced, so the
     * adapter and mDataAdapter share one instance.
     */
    private List<Supervise> mData = new ArrayList<>();
    /**
     * Holds the latest typed text, whether or not it passed the keyword check.
     */
    private String mKeywords;
    private CommonAdapter<Supervise> mListAdapter;
    private MVCUltraHelper<List<Supervise>> mMvcHelper;
    /**
     * Kept apart from the helper so loadData can pass the keywords in before refreshing.
     */
    private SearchAuditMySuperviseDataSource mDataSource;

    /**
     * Opens this screen through ActivitysManager for the given caller object.
     */
    public static void show(Object obj) {
        ActivitysManager.startObject(obj, SearchAuditMySuperviseActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_question;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_audit_main;
    }

    /**
     * The watcher needs mListAdapter and mMvcHelper, which are created by initMvcHelper just
     * after. This relies on no text change firing between the two calls.
     */
    @Override
    protected void initView() {
        initSearchBar();
        initMvcHelper();

        // Deferred with post, so focus is taken after the view is attached and laid out.
        mEtSearchContent.post(() -> mEtSearchContent.requestFocus());
    }

    private void initSearchBar() {
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is emptied before validation. Stale results never remain under new
                // text, even when that text starts no query.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                // Matches 1 to 15 characters, each an ASCII letter, a digit or in U+4E00..U+9FA5.
                // For example, "x9" queries, while "x-9", an empty box or a 16-character string
                // only cancel the current load.
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) { // 非中文、英文、数字中的任何一个，都不进行再查询
                    mMvcHelper.cancel();
                    return;
                }
                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the initial zero count, since no text change has run yet.
        mTvStatistics.setText(String.format(getString(R.string.statistics_question_count), 0));
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Empty text triggers onTextChanged, which clears results, hides this icon and cancels
        // loading.
        mEtSearchContent.setText("");
    }

    @SuppressLint("SetTextI18n")
    private void initMvcHelper() {
        // A row shows the title, creation time, "creator(department)" and state name. The whole
        // Supervise is set as the title view's tag for later lookup on click.
        mListAdapter = (new CommonAdapter<Supervise>(mContext, R.layout.item_question_content, mData) {
            @Override
            protected void convert(ViewHolder holder, Supervise question, int position) {
                holder.setText(R.id.item_tv_title, mDatas.get(position).getTitle());
                holder.setTag(R.id.item_tv_title, question);
                holder.setText(R.id.time, mDatas.get(position).getCreatetime());
                holder.setText(R.id.name, mDatas.get(position).getCreatename() + "(" + mDatas.get(position).getCreatedeptname() + ")");
                holder.setText(R.id.state, mDatas.get(position).getActionname());
                // The colour follows the action code: S, A, C, F, R and O each select their
                // question_state colour, and anything else, including null, is black. For example,
                // "R" gives question_state_reboot.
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
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // 条目数据存放在标题的 Tag 中
            Supervise supervise;
            // A row view that is itself a TextView carries the tag directly. Otherwise the tag is
            // read from the title child, where convert placed it.
            if (view instanceof TextView) {
                supervise = (Supervise) view.getTag();
            } else {
                supervise = (Supervise) view.findViewById(R.id.item_tv_title).getTag();
            }
            // A row with no tagged record is ignored.
            if (supervise == null) {
                return;
            }

            AuditQuestionDetailActivity.show(mContext, supervise.getSupervisionid(), false);
        });


        final CommonHeader header = new CommonHeader(mContext);
        // -1 and -2 mean MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // The header shows for at least 800 ms even when a load finishes sooner.
        mUltraRefreshView.setLoadingMinTime(800);
        mUltraRefreshView.setPullToRefresh(false);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mMvcHelper.setDataSource(mDataSource = new SearchAuditMySuperviseDataSource());
        // mListAdapter is the view's adapter; mDataAdapter takes each loaded list from the helper.
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter, null);
    }

    private final IDataAdapter<List<Supervise>> mDataAdapter = new IDataAdapter<List<Supervise>>() {
        @Override
        public void notifyDataChanged(List<Supervise> data, boolean requireCompute) {
            // Overwrites instead of appending, then shows the size. For example, 5 records format
            // the count string with 5.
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

    private void loadData(String keywords) {
        // Stops the previous load first, so only the load for the current keyword stays active.
        mMvcHelper.cancel();
        mDataSource.setRefresh(keywords);
        mMvcHelper.refresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first calls the base class's hideIM, then is dispatched as usual.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        // The helper is destroyed before the activity tears itself down.
        mMvcHelper.destory();
        super.onDestroy();
    }
}
