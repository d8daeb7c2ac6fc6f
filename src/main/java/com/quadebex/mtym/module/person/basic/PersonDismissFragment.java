/*
 * Shows one person's dismissal details as a pull-to-refresh list of label/value rows. newInstance
 * packs the job number and type into arguments. initView restores them and sets up the adapter,
 * the header and MVCUltraHelper, and initData asks the data source for HRDimissioninfo and
 * refreshes. The loaded entity reaches mDataAdapter, which stores it in mEntity and has
 * processData rebuild mData for the adapter. The helper and data source exist only after initView,
 * so initData depends on that order.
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
import com.quadebex.mtym.module.person.basic.bean.HRDimissioninfo;
import com.quadebex.mtym.module.person.data.PersonBaseDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 离职信息
 */
public class PersonDismissFragment extends BxySupportFragment {


    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private String mJobNumber;
    private String mType;
    private PersonBaseDataSource<HRDimissioninfo> mDataSource;
    private HRDimissioninfo mEntity;
    private MVCUltraHelper<HRDimissioninfo> mMvcHelper;
    private CommonAdapter<MainTab> mAdapter;
    /**
     * The same list object that mAdapter renders; processData clears and refills it in place, then
     * tells the adapter to redraw.
     */
    private List<MainTab> mData = new ArrayList<>();

    public static PersonDismissFragment newInstance(String jobNumber, String type) {
        Bundle bundle = new Bundle();
        // Saved as Serializable values and read back with getString in initView, which succeeds
        // because they are Strings.
        bundle.putSerializable("job_number", jobNumber);
        bundle.putSerializable("type", type);
        PersonDismissFragment fragment = new PersonDismissFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.person_base_fragment;
    }

    @Override
    protected void initView() {
        // Throws if the fragment was created without arguments, since getArguments() then returns
        // null.
        mJobNumber = getArguments().getString("job_number");
        mType = getArguments().getString("type");
        initMvcHelper();
    }

    private void initMvcHelper() {
        mAdapter = new CommonAdapter<MainTab>(mContext, R.layout.person_base_item, mData) {
            @Override
            protected void convert(ViewHolder holder, MainTab mainTab, int position) {
                holder.setText(R.id.item_tv_title, mainTab.indexName);
                holder.setText(R.id.item_tv_content, mainTab.getName());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        CommonHeader header = new CommonHeader(getActivity());
        // Matches the parent's width and wraps the height, with 8dp of padding on top and 4dp
        // below.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // The loading indicator stays up for at least 800 ms, even for a fast response.
        mUltraRefreshView.setLoadingMinTime(800);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mMvcHelper.setDataSource(mDataSource = new PersonBaseDataSource<>());
        // The third argument is null; mDataAdapter is already built by its field initializer when
        // this runs.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Stops any work still pending in the helper before new parameters are set and the refresh
        // restarts.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mJobNumber, mType, HRDimissioninfo.class);
        mMvcHelper.refresh();
    }

    private void processData() {
        // A null entity, null list or empty list leaves mData and the visible rows untouched. Only
        // the first list element is read; from it come three rows: two dates formatted by
        // DateUtil.formatDate and the reason text shown as returned.
        if (mEntity == null || mEntity.getData() == null || mEntity.getData().size() == 0) {
            return;
        }
        mData.clear();
        mData.add(new MainTab("申请离职日期:", DateUtil.formatDate(mEntity.getData().get(0).getApplyDimissionDate())));
        mData.add(new MainTab("离职日期:", DateUtil.formatDate(mEntity.getData().get(0).getDimissionDate())));
        mData.add(new MainTab("离职原因:", mEntity.getData().get(0).getDimissionReason()));
        mAdapter.notifyDataSetChanged();
    }

    private final IDataAdapter<HRDimissioninfo> mDataAdapter = new IDataAdapter<HRDimissioninfo>() {
        @Override
        public void notifyDataChanged(HRDimissioninfo entity, boolean isRefresh) {
            mEntity = entity;
            processData();
        }

        @Override
        public HRDimissioninfo getData() {
            return mEntity;
        }

        @Override
        public boolean isEmpty() {
            // Emptiness means a null entity only; an entity holding an empty list counts as data
            // while processData still adds no rows.
            return mEntity == null;
        }
    };
}
