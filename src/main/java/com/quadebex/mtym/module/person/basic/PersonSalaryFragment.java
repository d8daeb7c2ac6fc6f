/*
 * Shows one person's salary and social-insurance details as a list of label and value rows inside
 * a pull-to-refresh RecyclerView. newInstance stores a job number and a type in the arguments, and
 * initView reads them back before initMvcHelper connects the adapter, refresh header, helper and
 * data source. initData calls loadData, which passes those two values to the data source and
 * starts a refresh. The result arrives through mDataAdapter, which keeps it in mEntity.
 * processData then turns the first record into fixed rows in mData, the list the adapter draws.
 */
package com.quadebex.mtym.module.person.basic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.person.basic.bean.HRSalaryinfo;
import com.quadebex.mtym.module.person.data.PersonBaseDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonSalaryFragment extends BxySupportFragment {

    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * The adapter holds this exact list, so processData clears and refills it in place rather than
     * assigning a new list; a new list would never reach the screen.
     */
    private List<MainTab> mData = new ArrayList<>();
    private CommonAdapter<MainTab> mAdapter;
    private MVCUltraHelper<HRSalaryinfo> mMvcHelper;
    /**
     * Latest response passed to mDataAdapter; it stays null until the first delivery, and while it
     * is null isEmpty reports true.
     */
    private HRSalaryinfo mEntity;
    private String mJobNumber;
    private String mType;
    private PersonBaseDataSource<HRSalaryinfo> mDataSource;

    /**
     * Both values are stored as Serializable, and initView reads them with getString, which works
     * because they are Strings; a null argument is stored and later read back as null.
     */
    public static PersonSalaryFragment newInstance(String jobNumber, String type) {

        Bundle args = new Bundle();
        args.putSerializable("job_number", jobNumber);
        args.putSerializable("type", type);
        PersonSalaryFragment fragment = new PersonSalaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.person_base_fragment;
    }

    @Override
    protected void initView() {
        // getArguments() is null unless setArguments was called, so the fragment must be created
        // through newInstance.
        mJobNumber = getArguments().getString("job_number");
        mType = getArguments().getString("type");
        initMvcHelper();
    }

    private void initMvcHelper() {
        // Each row shows the MainTab's indexName as its title and getName() as its content.
        mAdapter = new CommonAdapter<MainTab>(mContext, R.layout.person_base_item, mData) {
            @Override
            protected void convert(ViewHolder holder, MainTab tab, int i) {
                holder.setText(R.id.item_tv_title, tab.indexName);
                holder.setText(R.id.item_tv_content, tab.getName());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        CommonHeader mHeaderView = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and is
        // only as tall as its content.
        mHeaderView.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        mHeaderView.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(mHeaderView);
        // The header is registered both as the view and as a UI handler, so it is shown and also
        // receives the pull and refresh state changes.
        mUltraRefreshView.addPtrUIHandler(mHeaderView);
        // Keeps the refresh indicator on screen for at least 800 ms, even when the response comes
        // back sooner.
        mUltraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        // The data source is kept in a field because loadData must set its request parameters
        // before each refresh.
        mMvcHelper.setDataSource(mDataSource = new PersonBaseDataSource<>());
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);
    }
    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Depends on mMvcHelper and mDataSource, which initMvcHelper creates, so it must not run
     * before initView.
     */
    private void loadData() {
        // Cancels any pending request first, so a reply to an earlier request is not delivered
        // after this one starts.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mJobNumber,mType,HRSalaryinfo.class);
        mMvcHelper.refresh();
    }
    private void processData() {
        // Returns without touching mData when the response is null, has no data list, or has an
        // empty list, so rows from an earlier response stay on screen. For example, a reply whose
        // data is [] leaves the eleven old rows in place.
        if (mEntity == null || mEntity.getData() == null || mEntity.getData().size() == 0) return;
        mData.clear();
        // Only element 0 is read. Each add becomes one row, and the order of these eleven calls is
        // the order the rows appear on screen.
        mData.add(new MainTab("发薪单位:", mEntity.getData().get(0).getSalaryUnit()));
        mData.add(new MainTab("薪酬类别:", mEntity.getData().get(0).getSalaryType()));
        mData.add(new MainTab("所属社保帐户:", mEntity.getData().get(0).getSocialSecurityAccount()));
        mData.add(new MainTab("所属公积金帐户:", mEntity.getData().get(0).getAccumulationFundAccount()));
        mData.add(new MainTab("社会保障号:", mEntity.getData().get(0).getSocialSecurityNum()));
        mData.add(new MainTab("社保缴纳方式:", mEntity.getData().get(0).getSocialSecurityType()));
        mData.add(new MainTab("公积金缴纳方式:", mEntity.getData().get(0).getAccumulationFundType()));
        mData.add(new MainTab("代发银行:", mEntity.getData().get(0).getBank()));
        mData.add(new MainTab("银行账号:", mEntity.getData().get(0).getBackAccount()));
        mData.add(new MainTab("是否参与组织绩效:", mEntity.getData().get(0).getIsGroupPerformance()));
        mData.add(new MainTab("是否参与个人绩效:", mEntity.getData().get(0).getIsPersonPerformance()));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Connects the MVC helper to this fragment. notifyDataChanged ignores isRefresh and always
     * replaces mEntity, so every delivery rebuilds the rows from scratch instead of appending.
     */
    private final IDataAdapter<HRSalaryinfo> mDataAdapter = new IDataAdapter<HRSalaryinfo>() {
        @Override
        public void notifyDataChanged(HRSalaryinfo data, boolean isRefresh) {
            mEntity = data;
            processData();
        }

        @Override
        public HRSalaryinfo getData() {
            return mEntity;
        }

        @Override
        public boolean isEmpty() {
            return mEntity == null;
        }

    };

}
