/*
 * Runs a keyword search over punishments in one department. Each text change clears the list, and
 * input of 1 to 15 letters, digits or CJK ideographs starts a fresh request through the MVC helper
 * and AssessmentSearchAllDataSource. mDataAdapter receives the results, refills mData (the list
 * the RecyclerView adapter renders) and updates the count. Tapping a row opens the question detail
 * for that row's source id.
 */
package com.quadebex.mtym.module.assessment.search;

import android.content.Intent;
import android.os.Bundle;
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
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.assessment.all.AssessmentContentAdapter;
import com.quadebex.mtym.module.assessment.bean.Punishment;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索罚款
 */
public class AssessmentSearchAllFragment extends BxySwipeBackFragment {
    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;
    @BindView(R.id.iv_search_clear)
    ImageView mIvSearchClear;
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.list_view)
    RecyclerView mListView;

    private AssessmentSearchAllDataSource mDataSource;
    private MVCUltraHelper<List<Punishment>> mMvcHelper;
    private AssessmentContentAdapter adapter;
    private String departId;
    private String mKeywords;
    private ArrayList<Punishment> mData = new ArrayList<>();

    public AssessmentSearchAllFragment() {
    }

    public static AssessmentSearchAllFragment newInstance() {
        return new AssessmentSearchAllFragment();
    }


    /**
     * Cancels the running request first, then stores the new department and keywords, since
     * refresh reads them from the data source when it starts.
     */
    private void loadData(String departId, String keywords) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(departId, keywords);
        mMvcHelper.refresh();
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // The arguments must hold a Bundle with departId, as AssessmentSearchAllActivity provides;
        // with no arguments this line throws a NullPointerException.
        departId = bundle.getString("departId");
        // The watcher set up here uses adapter and mMvcHelper, which initMvcHelper assigns right
        // after, before any text can change.
        initSearchBar();
        initMvcHelper();
    }

    private void initMvcHelper() {
        // The adapter is built on mData itself, so mDataAdapter and the watcher change the rows by
        // editing that list.
        adapter = new AssessmentContentAdapter(mContext,mData);
        RecyclerView.LayoutManager mLayoutManager =new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(mLayoutManager);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AssessmentContentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion indexes mData, which matches the adapter rows because both use the same
                // list.
                Punishment entity = mData.get(postion);
                Intent it = new Intent(getActivity(), QuestionDetailActivity.class);
                it.putExtra("id",entity.getSourceid());
                it.putExtra("is_anonymous",true);
                startActivity(it);
            }
        });
        CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height, with
        // 8dp padding above and 4dp below.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // The header shows for at least 800 ms, and with pull-to-refresh off a refresh starts on
        // release rather than when the pull passes the threshold.
        mUltraRefreshView.setLoadingMinTime(800);
        mUltraRefreshView.setPullToRefresh(false);
        // header结束
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new AssessmentSearchAllDataSource();
        mMvcHelper.setDataSource(mDataSource);
        // mDataAdapter is the object that receives loaded lists; the RecyclerView adapter only
        // renders mData.
        mMvcHelper.setAdapter2(adapter, mDataAdapter, null);


    }

    private void initSearchBar() {
        mEtSearchContent.requestFocus();
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Results are cleared on every keystroke, before validation, so rejected input
                // leaves an empty list and sends no request.
                mData.clear();
                adapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                // Accepts 1 to 15 characters from A-Z, a-z, 0-9 and the range U+4E00 to U+9FA5;
                // for example "ab 1" fails on the space, "abc12" passes, and an empty box fails.
                boolean check = mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$");
                if(!check){
                    return;
                }
                loadData(departId,mKeywords);
            }

        });
        mTvStatistics.setText(String.format(getString(R.string.assessment_history_count), 0));
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        getActivity().finish();
    }


    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        mEtSearchContent.setText("");
    }

    private final IDataAdapter<List<Punishment>> mDataAdapter = new IDataAdapter<List<Punishment>>() {
        @Override
        public void notifyDataChanged(List<Punishment> data, boolean isRefresh) {
            // Each search is a single refresh, so the list is replaced rather than appended to;
            // isRefresh is not consulted.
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
    protected int getLayoutView() {
        return R.layout.assessment_fragment_all_question_search;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the MVC helper together with the view that holds its refresh layout.
        mMvcHelper.destory();
    }
}
