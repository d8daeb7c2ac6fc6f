/*
 * Searches punishments linked to the current user, whose id is read from App.EASEUSER when the
 * activity object is constructed. Each text change clears the list and, for 1 to 15 letters,
 * digits or CJK ideographs, refreshes through the MVC helper and AssessmentSearchMyDataSource.
 * mDataAdapter refills mData, which the RecyclerView adapter renders directly, and updates the
 * count. Tapping a row opens the question detail for its source id.
 */
package com.quadebex.mtym.module.assessment.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.assessment.all.AssessmentContentAdapter;
import com.quadebex.mtym.module.assessment.bean.Punishment;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AssessmentSearchMyActivity extends BxySwipeBackActivity {

    @BindView(R.id.et_search_my_content)
    EditText mEtSearchContent;
    @BindView(R.id.iv_search_my_clear)
    ImageView mIvSearchClear;
    @BindView(R.id.tv_statistics_my)
    TextView mTvStatistics;
    @BindView(R.id.list_view_my)
    RecyclerView mListView;
    @BindView(R.id.ultra_refresh_view_my)
    PtrClassicFrameLayout mUltraRefreshView;

    private MVCUltraHelper<List<Punishment>> mMvcHelper;
    private AssessmentSearchMyDataSource mDataSource;
    private String mKeywords;
    private ArrayList<Punishment> mData = new ArrayList<>();
    private AssessmentContentAdapter adapter;
    private String id;

    public AssessmentSearchMyActivity() {
        // App.EASEUSER must already be set when this activity object is created, or this
        // constructor throws.
        this.id = App.EASEUSER.getUserid();
    }

    /**
     * Keywords come first and the user id second, the same order passed to setRefresh; the running
     * request is cancelled before the new values are stored so that refresh reads them.
     */
    private void loadData(String keywords,String userId) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(keywords,userId);
        mMvcHelper.refresh();
    }

    @Override
    protected void initView() {
        // initSearchBar runs first, but its watcher needs adapter and mMvcHelper, which
        // initMvcHelper sets before any text can change.
        initSearchBar();
        initMvcHelper();
    }

    private void initMvcHelper() {
        // Sharing mData with the adapter lets mDataAdapter and the watcher update the rows by
        // editing that list.
        adapter = new AssessmentContentAdapter(this,mData);
        RecyclerView.LayoutManager mLayoutManager =new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(mLayoutManager);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AssessmentContentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Punishment entity = mData.get(postion);
                Intent it = new Intent(AssessmentSearchMyActivity.this, QuestionDetailActivity.class);
                // The source id of the tapped item is used for the detail request.
                String sourceId = entity.getSourceid();
                it.putExtra("id",sourceId);
                // Unlike the department search, no is_anonymous extra is sent from here.
                startActivity(it);
            }
        });
        CommonHeader header = new CommonHeader(mContext);
        // Full width and content height, with 8dp top and 4dp bottom padding; the header then
        // shows for at least 800 ms and a refresh starts on release.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        mUltraRefreshView.setLoadingMinTime(800);
        mUltraRefreshView.setPullToRefresh(false);
        // header结束
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new AssessmentSearchMyDataSource();
        mMvcHelper.setDataSource(mDataSource);
        // mDataAdapter receives each loaded list.
        mMvcHelper.setAdapter2(adapter, mDataAdapter, null);
    }

    private void initSearchBar() {
        mEtSearchContent.requestFocus();
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Results are cleared before validation, so invalid or empty input leaves the list
                // empty and sends no request; for example "a-b" fails on the hyphen and a
                // 16-character entry fails on length.
                mData.clear();
                adapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                boolean check = mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$");
                if(!check){
                    return;
                }
                loadData(mKeywords,id);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The count reads 0 until the first result arrives.
        mTvStatistics.setText(String.format(getString(R.string.assessment_history_count), 0));
    }

    @OnClick(R.id.tv_search_my_cancel)
    public void cancelSearch() {
        this.mContext.finish();
    }


    @OnClick(R.id.iv_search_my_clear)
    public void clearEdit() {
        mEtSearchContent.setText("");
    }

    private final IDataAdapter<List<Punishment>> mDataAdapter = new IDataAdapter<List<Punishment>>() {
        @Override
        public void notifyDataChanged(List<Punishment> data, boolean isRefresh) {
            // Each load replaces mData in full and the count shows its size; isRefresh is ignored.
            mData.clear();
            mData.addAll(data);
            adapter.notifyDataSetChanged();
            mTvStatistics.setText(String.format(getString(R.string.assessment_history_count), mData.size()));
        }

        @Override
        public List<Punishment> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.assessment_activity_search_my;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper after the activity's own teardown.
        mMvcHelper.destory();
    }

    @Override
    public int getTypeRes() {
        return R.string.module_assessment;
    }

}
