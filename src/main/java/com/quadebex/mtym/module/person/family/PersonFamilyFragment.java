/*
 * Lists one person's family members with pull-to-refresh. Arguments from newInstance supply the
 * job number, type and title. initView sets the title bar and builds the adapter, refresh header,
 * helper and data source, and initData triggers the first load. The helper delivers each response
 * to mDataAdapter, which saves it in mEntity and runs processData to refill mData, the adapter's
 * list, or to show the empty view.
 */
package com.quadebex.mtym.module.person.family;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.person.DateUtil;
import com.quadebex.mtym.module.person.data.PersonBaseDataSource;
import com.quadebex.mtym.module.person.family.bean.HRFamilyMember;
import com.quadebex.mtym.module.person.family.bean.HRFamilyResponse;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonFamilyFragment extends BxySupportFragment {

    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private CommonAdapter<HRFamilyMember> mAdapter;
    /**
     * The same list object that mAdapter renders. It is only cleared and refilled, never replaced,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<HRFamilyMember> mData = new ArrayList<>();

    private PersonBaseDataSource<HRFamilyResponse> mDataSource;
    private MVCUltraHelper<HRFamilyResponse> mMvcHelper;
    /**
     * The response from the most recent load, or null before one has finished.
     */
    private HRFamilyResponse mEntity;

    /**
     * The job number and type only feed PersonBaseDataSource.setRefresh, and the name only sets
     * the title.
     */
    private String mJobNumber;
    private String mType;
    private String mName;

    /**
     * The strings are stored through putSerializable, and getString in initView still reads them
     * because the stored objects are Strings.
     */
    public static PersonFamilyFragment newInstance(String jobNumber, String type, String name) {
        Bundle args = new Bundle();
        args.putSerializable("job_number", jobNumber);
        args.putSerializable("type", type);
        args.putSerializable("name", name);
        PersonFamilyFragment fragment = new PersonFamilyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.person_other_fragment;
    }

    @Override
    protected void initView() {
        // Requires arguments set by newInstance; without them getArguments() is null.
        mJobNumber = getArguments().getString("job_number");
        mType = getArguments().getString("type");
        mName = getArguments().getString("name");
        // The title needs mName already read. loadData later relies on mMvcHelper and mDataSource,
        // which initMvcHelper creates.
        initTitleBar();
        initMvcHelper();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mName);
        mTitleBar.setLeftClickListener(view -> {
            // Finishes the hosting activity, since this fragment is its only content.
            mContext.finish();
        });
    }

    private void initMvcHelper() {
        mAdapter = new CommonAdapter<HRFamilyMember>(mContext, R.layout.person_other_item, mData) {
            @Override
            protected void convert(ViewHolder holder, HRFamilyMember item, int position) {
                // Six label/value pairs of person_other_item are filled. Only the birthday goes
                // through DateUtil.formatDate, and the other values are shown as received.
                holder.setText(R.id.item_tv_title1, "成员姓名:");
                holder.setText(R.id.item_tv_content1, item.getMemberName());
                holder.setText(R.id.item_tv_title2, "性别:");
                holder.setText(R.id.item_tv_content2, item.getSex());
                holder.setText(R.id.item_tv_title3, "何关系:");
                holder.setText(R.id.item_tv_content3, item.getRelation());
                holder.setText(R.id.item_tv_title4, "出生日期:");
                holder.setText(R.id.item_tv_content4, DateUtil.formatDate(item.getBirthday()));
                holder.setText(R.id.item_tv_title5, "政治面貌:");
                holder.setText(R.id.item_tv_content5, item.getPolicy());
                holder.setText(R.id.item_tv_title6, "现工作单位:");
                holder.setText(R.id.item_tv_content6, item.getJob());
                // Rows seven and eight are hidden as whole containers on every bind, so recycled
                // views never show them.
                holder.setVisible(R.id.item_ll_7, false);
                holder.setVisible(R.id.item_ll_8, false);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        CommonHeader header = new CommonHeader(getActivity());
        // Width is match-parent and height is wrap-content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        // Adding the header as a UI handler lets it react to pull and refresh state changes.
        mUltraRefreshView.addPtrUIHandler(header);

        // The loading state lasts at least 800 ms, even for fast responses.
        mUltraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);

        // The data source reference is kept because loadData sets its query before each refresh.
        mMvcHelper.setDataSource(mDataSource = new PersonBaseDataSource<>());

        // Responses are routed to mDataAdapter, which refills mData and redraws mAdapter.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // A running load is cancelled before the query changes, so only the new refresh delivers
        // its result.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mJobNumber, mType, HRFamilyResponse.class);
        mMvcHelper.refresh();
    }

    private void processData() {
        // A null response or a null or empty list shows the empty view and clears mData of its
        // earlier rows.
        if (mEntity == null || mEntity.getData() == null ||mEntity.getData().size() == 0) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mLlEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // For example, two members in the response hide the empty view and leave mData with just
        // those two entries.
        mLlEmpty.setVisibility(View.GONE);

        mData.clear();
        mData.addAll(mEntity.getData());
        mAdapter.notifyDataSetChanged();
    }

    private final IDataAdapter<HRFamilyResponse> mDataAdapter = new IDataAdapter<HRFamilyResponse>() {
        @Override
        public void notifyDataChanged(HRFamilyResponse data, boolean isRefreshed) {
            // isRefreshed is not used because each load replaces the full list.
            mEntity = data;
            processData();
        }

        @Override
        public HRFamilyResponse getData() {
            return mEntity;
        }

        @Override
        public boolean isEmpty() {
            // Only a null response is empty to the helper. An empty member list is handled by
            // processData through mLlEmpty.
            return mEntity == null;
        }
    };
}
