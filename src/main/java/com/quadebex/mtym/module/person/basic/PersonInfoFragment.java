/*
 * Shows one employee's personal details as a pull-to-refresh list of label and value rows.
 * newInstance stores the job number and type as arguments, and initView reads them back and builds
 * the adapter, refresh header, helper and data source. initData then requests the data. The helper
 * hands each response to mDataAdapter, which stores it and calls processData to rebuild mData, the
 * list mAdapter renders, from the first record.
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
import com.quadebex.mtym.module.person.basic.bean.HRPersoninfo;
import com.quadebex.mtym.module.person.data.PersonBaseDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoFragment extends BxySupportFragment {
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private String mJobNumber;
    private String mType;

    /**
     * List shared with mAdapter by reference; processData empties and refills this same list
     * rather than replacing it.
     */
    private List<MainTab> mData = new ArrayList<>();
    private MVCUltraHelper<HRPersoninfo> mMvcHelper;
    private CommonAdapter<MainTab> mAdapter;
    private PersonBaseDataSource<HRPersoninfo> mDataSource;
    /**
     * Response last delivered through mDataAdapter; it stays null until a load completes.
     */
    private HRPersoninfo mEntity;

    /**
     * Receives results from the helper. The entity replaces mEntity whether or not the request
     * succeeded, and processData then decides whether the rows change.
     */
    private final IDataAdapter<HRPersoninfo> mDataAdapter = new IDataAdapter<HRPersoninfo>() {

        @Override
        public void notifyDataChanged(HRPersoninfo personinfo, boolean isRequestSuccess) {
            mEntity = personinfo;
            processData();
        }

        @Override
        public HRPersoninfo getData() {
            return mEntity;
        }

        @Override
        public boolean isEmpty() {
            // Emptiness depends only on the entity being null, not on whether its data list has
            // entries.
            return mEntity == null;
        }
    };

    /**
     * Arguments go in with putSerializable and come out with getString; this works because both
     * are Strings.
     */
    public static PersonInfoFragment newInstance(String jobNumber, String type) {
        Bundle args = new Bundle();
        args.putSerializable("job_number", jobNumber);
        args.putSerializable("type", type);
        PersonInfoFragment fragment = new PersonInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutView() {
        return R.layout.person_base_fragment;
    }

    @Override
    protected void initView() {
        mJobNumber = getArguments().getString("job_number");
        mType = getArguments().getString("type");
        // Runs ahead of initData, so loadData finds mMvcHelper and mDataSource already created.
        initMvcHelper();
    }


    private void initMvcHelper() {
        // One item layout per row: a title view and a content view filled from each MainTab.
        mAdapter = new CommonAdapter<MainTab>(mContext, R.layout.person_base_item, mData) {
            @Override
            protected void convert(ViewHolder holder, MainTab mainTab, int position) {
                holder.setText(R.id.item_tv_title,mainTab.indexName);
                holder.setText(R.id.item_tv_content,mainTab.getName());
            }
        } ;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        CommonHeader header = new CommonHeader(getActivity());
        // MATCH_PARENT width and WRAP_CONTENT height for the pull header.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        // The header is both the visible view and a UI handler, so it can follow the pull and
        // refresh states.
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // The loading state lasts at least 800 ms, even when the response is quicker.
        mUltraRefreshView.setLoadingMinTime(800);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);

        mDataSource = new PersonBaseDataSource<>();
        mMvcHelper.setDataSource(mDataSource);
        // Connects the row adapter with the data callback that holds the entity.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);

    }
    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {

        // Stops any request still pending, so an older response cannot arrive after this refresh
        // starts.
        mMvcHelper.cancel();
        // The data source gets the job number, type and response class for this personal-info
        // request.
        mDataSource.setRefresh(mJobNumber,mType,HRPersoninfo.class);
        mMvcHelper.refresh();
    }

    private void processData(){
        // Missing or empty data leaves mData and the screen as they were, with no clear and no
        // notify.
        if(mEntity == null || mEntity.getData()==null || mEntity.getData().size() == 0){
            return;
        }

        // The list is emptied first, so repeated refreshes do not add duplicate rows.
        mData.clear();
        // Every row reads from get(0); any further records in the response are not shown.
        mData.add(new MainTab("员工类别:",mEntity.getData().get(0).getStaffType()));
        mData.add(new MainTab("人员类别:",mEntity.getData().get(0).getPersonType()));
        mData.add(new MainTab("工号:",mEntity.getData().get(0).getJobNumber()));
        mData.add(new MainTab("姓名:",mEntity.getData().get(0).getName()));
        mData.add(new MainTab("曾用名:",mEntity.getData().get(0).getUsedName()));
        mData.add(new MainTab("生日:", DateUtil.formatDate(mEntity.getData().get(0).getBirthday())));//时间格式处理
        mData.add(new MainTab("性别:",mEntity.getData().get(0).getSex()));
        mData.add(new MainTab("年龄:",mEntity.getData().get(0).getAge()));
        mData.add(new MainTab("民族:",mEntity.getData().get(0).getNation()));
        mData.add(new MainTab("国籍:",mEntity.getData().get(0).getCountry()));
        mData.add(new MainTab("证件类型:",mEntity.getData().get(0).getIdType()));
        mData.add(new MainTab("证件号码:",mEntity.getData().get(0).getIdCard()));
        mData.add(new MainTab("发证机关:",mEntity.getData().get(0).getIdOrg()));
        mData.add(new MainTab("证件地址:",mEntity.getData().get(0).getIdAddress()));
        // Like the birthday row, the certificate validity dates are formatted before display,
        // while the text fields are not.
        mData.add(new MainTab("证件有效期开始时间", DateUtil.formatDate(mEntity.getData().get(0).getIdValidStartDate())));//时间格式处理
        mData.add(new MainTab("证件有效期结束时间", DateUtil.formatDate(mEntity.getData().get(0).getIdValidEndDate())));//时间格式处理
        mData.add(new MainTab("户口性质",mEntity.getData().get(0).getHuKouType()));
        mData.add(new MainTab("户口地址",mEntity.getData().get(0).getHuKouAddress()));
        mData.add(new MainTab("籍贯",mEntity.getData().get(0).getNativePlace()));
        mData.add(new MainTab("婚姻状况",mEntity.getData().get(0).getMarryStatus()));
        mData.add(new MainTab("政治面貌",mEntity.getData().get(0).getPoliticalStatus()));
        mData.add(new MainTab("入党团时间", DateUtil.formatDate(mEntity.getData().get(0).getPartyDate())));//时间格式处理
        mData.add(new MainTab("手机号码",mEntity.getData().get(0).getMobilePhone()));
        mData.add(new MainTab("Email",mEntity.getData().get(0).getEmail()));
        mData.add(new MainTab("办公电话",mEntity.getData().get(0).getOfficePhone()));
        mData.add(new MainTab("现住地址",mEntity.getData().get(0).getCurrentAddress()));
        mData.add(new MainTab("紧急联系人",mEntity.getData().get(0).getEmergentPerson()));
        mData.add(new MainTab("紧急联系人电话",mEntity.getData().get(0).getEmergentPhone()));
        mData.add(new MainTab("职称",mEntity.getData().get(0).getProfessionTitle()));
        mData.add(new MainTab("外部邮箱",mEntity.getData().get(0).getWemail()));
        mData.add(new MainTab("备注",mEntity.getData().get(0).getRemarks()));
        // The whole list is refreshed at once after all rows are in place.
        mAdapter.notifyDataSetChanged();
    }
}
