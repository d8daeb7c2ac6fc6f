/*
 * Shows one person's attendance details as a list of label and value rows. newInstance stores the
 * job number and type code in the arguments. initView reads them and wires together the
 * pull-to-refresh layout, list adapter, data source and refresh helper, and initData starts a
 * load. The loaded HRAttendanceinfo reaches mDataAdapter, which keeps it in mEntity and calls
 * processData to turn the first record into five rows.
 */
package com.quadebex.mtym.module.person.basic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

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
import com.quadebex.mtym.module.person.basic.bean.HRAttendanceinfo;
import com.quadebex.mtym.module.person.data.PersonBaseDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤信息
 */

public class PersonAttendanceFragment extends BxySupportFragment {
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private String mJobNumber;
    private String mType;
    private CommonAdapter<MainTab> mAdapter;
    /**
     * Rows on screen. Each MainTab holds its label in indexName and the value as its name.
     */
    private List<MainTab> mData = new ArrayList<>();
    private MVCUltraHelper<HRAttendanceinfo> mMvcHelper;
    private PersonBaseDataSource<HRAttendanceinfo> mDataSource;

    /**
     * The type code is stored next to the job number and handed to the data source on each load.
     */
    public static PersonAttendanceFragment newInstance(String jobNumber, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("job_number", jobNumber);
        bundle.putSerializable("type", type);
        PersonAttendanceFragment customerFragment = new PersonAttendanceFragment();
        customerFragment.setArguments(bundle);
        return customerFragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.person_base_fragment;
    }

    @Override
    protected void initView() {
        // Arguments exist only when the fragment is made through newInstance; otherwise
        // getArguments returns null and this line throws.
        mJobNumber = getArguments().getString("job_number");
        mType = getArguments().getString("type");
        initMvcHelper();
    }

    private void initMvcHelper() {
        mAdapter = new CommonAdapter<MainTab>(mContext, R.layout.person_base_item, mData) {
            @Override
            protected void convert(ViewHolder holder, MainTab tab, int position) {
                holder.setText(R.id.item_tv_title, tab.indexName);
                holder.setText(R.id.item_tv_content, tab.getName());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        CommonHeader header = new CommonHeader(getActivity());

        PtrFrameLayout.LayoutParams params =
                new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        // Adds 8 dp of padding above the header content and 4 dp below it.
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // Keeps the refresh header in its loading state for at least 800 ms, even when the load
        // finishes sooner.
        mUltraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new PersonBaseDataSource<>();
        mMvcHelper.setDataSource(mDataSource);
        // mAdapter draws the rows, while mDataAdapter receives each loaded result.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Stops any load still running before the source is given new parameters.
        mMvcHelper.cancel();
        // Passes the result class along with the job number and type code.
        mDataSource.setRefresh(mJobNumber, mType, HRAttendanceinfo.class);
        mMvcHelper.refresh();
    }

    /**
     * Latest loaded result; null until the first load delivers one.
     */
    private HRAttendanceinfo mEntity;
    private final IDataAdapter<HRAttendanceinfo> mDataAdapter = new IDataAdapter<HRAttendanceinfo>() {
        @Override
        public void notifyDataChanged(HRAttendanceinfo HRAttendanceinfo, boolean isRefresh) {
            // Replaces the previous result whether or not this is a refresh; isRefresh is not
            // read.
            mEntity = HRAttendanceinfo;
            processData();
        }

        @Override
        public HRAttendanceinfo getData() {
            return mEntity;
        }

        @Override
        public boolean isEmpty() {
            // Reports empty only when no result exists. A result whose data list is empty still
            // counts as non-empty here.
            return mEntity == null;
        }
    };

    private void processData() {
        // On a missing or empty result this returns before clearing, so rows from an earlier load
        // stay on screen.
        if (mEntity == null || mEntity.getData() == null || mEntity.getData().size() == 0) {
            return;
        }

        mData.clear();
        // Only the first record is used. For example, a list of three records still yields exactly
        // these five rows, all taken from element 0.
        mData.add(
                new MainTab("员工卡办理:", mEntity.getData().get(0).getEmploreeCard())
        );
        mData.add(
                new MainTab("考勤方式:", mEntity.getData().get(0).getAttendanceType())
        );
        mData.add(
                new MainTab("考勤班次:", mEntity.getData().get(0).getAttendanceClass())
        );
        mData.add(
                new MainTab("是否固定休息:", mEntity.getData().get(0).getIsFixRest())
        );
        mData.add(
                new MainTab("办公地点:", mEntity.getData().get(0).getOfficePlace())
        );
        mAdapter.notifyDataSetChanged();
    }

}
