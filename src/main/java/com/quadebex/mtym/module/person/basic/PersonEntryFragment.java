/*
 * Shows one employee's job-entry record as a pull-to-refresh list of label and value rows.
 * newInstance stores the job number and type as arguments. initView reads them back and builds the
 * adapter, refresh header, helper and data source. initData then starts the first load. Each
 * result comes back through mDataAdapter, which keeps the entity and rebuilds mData, the list
 * mAdapter draws, from the first record only.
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
import com.quadebex.mtym.module.person.DateUtil;
import com.quadebex.mtym.module.person.basic.bean.HREntryinfo;
import com.quadebex.mtym.module.person.data.PersonBaseDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonEntryFragment extends BxySupportFragment {
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private String mJobNumber;
    private String mType;

    /**
     * Backing list handed to mAdapter once; it is cleared and refilled in place so the adapter
     * keeps seeing the same reference.
     */
    private List<MainTab> mData = new ArrayList<>();
    private MVCUltraHelper<HREntryinfo> mMvcHelper;
    private CommonAdapter<MainTab> mAdapter;
    private PersonBaseDataSource<HREntryinfo> mDataSource;
    /**
     * Latest response from the helper; it is null until the first result arrives, and isEmpty
     * depends only on it.
     */
    private HREntryinfo mEntity;

    /**
     * Callback the helper reports loads into. notifyDataChanged ignores isRequestSuccess, so any
     * entity passed in, even null, replaces mEntity before processData runs.
     */
    private final IDataAdapter<HREntryinfo> mDataAdapter = new IDataAdapter<HREntryinfo>() {

        @Override
        public void notifyDataChanged(HREntryinfo entryinfo, boolean isRequestSuccess) {
            mEntity = entryinfo;
            processData();
        }

        @Override
        public HREntryinfo getData() {
            return mEntity;
        }

        @Override
        public boolean isEmpty() {
            // Only a null entity counts as empty; an entity with an empty data list still reports
            // non-empty, although processData then adds no rows.
            return mEntity == null;
        }
    };

    /**
     * Both values are stored as Serializable but read back with getString, which works because
     * they are Strings.
     */
    public static PersonEntryFragment newInstance(String jobNumber, String type) {
        Bundle args = new Bundle();
        args.putSerializable("job_number", jobNumber);
        args.putSerializable("type", type);
        PersonEntryFragment fragment = new PersonEntryFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutView() {
        return R.layout.person_base_fragment;
    }

    @Override
    protected void initView() {
        // getArguments() is non-null only when the fragment was made through newInstance or given
        // arguments some other way.
        mJobNumber = getArguments().getString("job_number");
        mType = getArguments().getString("type");
        // This must run before initData, because loadData dereferences mMvcHelper and mDataSource,
        // which are created here.
        initMvcHelper();
    }


    private void initMvcHelper() {
        mAdapter = new CommonAdapter<MainTab>(mContext, R.layout.person_base_item, mData) {
            @Override
            protected void convert(ViewHolder holder, MainTab mainTab, int position) {
                // The title comes from the indexName field and the value from getName().
                holder.setText(R.id.item_tv_title,mainTab.indexName);
                holder.setText(R.id.item_tv_content,mainTab.getName());
            }
        } ;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and takes its
        // own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // Keeps the refresh indicator up for at least 800 ms, so a fast response does not just
        // flash it.
        mUltraRefreshView.setLoadingMinTime(800);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);

        mDataSource = new PersonBaseDataSource<>();
        mMvcHelper.setDataSource(mDataSource);
        // mAdapter draws the rows, while mDataAdapter receives the loaded entity and holds it.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);

    }
    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {

        // Cancelling first stops an earlier request that is still running from delivering its
        // result after the source is set again.
        mMvcHelper.cancel();
        // The class tells the source which response type to produce for this screen.
        mDataSource.setRefresh(mJobNumber,mType,HREntryinfo.class);
        mMvcHelper.refresh();
    }

    private void processData(){
        // On null or empty data the method returns before clearing, so rows from an earlier good
        // load stay on screen.
        if(mEntity == null || mEntity.getData() == null || mEntity.getData().size() == 0){
            return;
        }
        // Clearing before adding keeps a reload from appending a second copy of every row.
        mData.clear();
        // Only the first record is shown. Date fields pass through DateUtil.formatDate, and the
        // other values are shown as returned.
        mData.add(new MainTab("参加工作时间:", DateUtil.formatDate(mEntity.getData().get(0).getEntryJobDate())));
        mData.add(new MainTab("连续工龄:", mEntity.getData().get(0).getEmployedJobAges()));
        mData.add(new MainTab("参加本单位工作时间:", DateUtil.formatDate(mEntity.getData().get(0).getEntryThisJobDate())));
        mData.add(new MainTab("本单位工龄:", mEntity.getData().get(0).getEmployedThisJobAges()));
        mData.add(new MainTab("见习期开始时间:", DateUtil.formatDate(mEntity.getData().get(0).getLearnStartDate())));
        mData.add(new MainTab("见习期结束时间:", DateUtil.formatDate(mEntity.getData().get(0).getLearnEndDate())));
        mData.add(new MainTab("试用期开始时间:", DateUtil.formatDate(mEntity.getData().get(0).getTryStartDate())));
        mData.add(new MainTab("试用期结束时间:", DateUtil.formatDate(mEntity.getData().get(0).getTryEndDate())));
        mData.add(new MainTab("所属单位:", mEntity.getData().get(0).getBelongUnit()));
        mData.add(new MainTab("所属部门:", mEntity.getData().get(0).getBelongDepartment()));
        mData.add(new MainTab("一级部门:", mEntity.getData().get(0).getFirstDepartment()));
        mData.add(new MainTab("二级部门:", mEntity.getData().get(0).getSecondDepartment()));
        mData.add(new MainTab("三级部门:", mEntity.getData().get(0).getThirdDepartment()));
        mData.add(new MainTab("岗位名称:", mEntity.getData().get(0).getPositionName()));
        mData.add(new MainTab("岗位类别:", mEntity.getData().get(0).getPositionType()));
        mData.add(new MainTab("员工职级:", mEntity.getData().get(0).getPositionLevel()));
        mData.add(new MainTab("是否主持工作:", mEntity.getData().get(0).getIsManager()));
        mData.add(new MainTab("是否核心技术人员:", mEntity.getData().get(0).getIsCoreTechnology()));
        mData.add(new MainTab("相关岗位工作年限:", mEntity.getData().get(0).getWorkingYears()));
        mData.add(new MainTab("部门:", mEntity.getData().get(0).getDepartment()));
        mData.add(new MainTab("绩效分组:", mEntity.getData().get(0).getPerformanceGroup()));
        mData.add(new MainTab("门户方案:", mEntity.getData().get(0).getPortalPlan()));
        mData.add(new MainTab("工作类别:", mEntity.getData().get(0).getWorkingType()));
        // A single full-list notify once all rows are in, because the whole list was replaced.
        mAdapter.notifyDataSetChanged();
    }
}
