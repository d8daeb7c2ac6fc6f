/*
 * Shows one department's Punishment records in a pull-to-refresh list. Clicking a row opens the
 * detail screen with that record's id. The department id comes from the fragment arguments under
 * "departId". initView builds the RecyclerView adapter, the refresh header and an MVCUltraHelper
 * that ties AssessmentContentDataSource to mDataAdapter. initData then points the data source at
 * the department and starts a refresh. Each loaded page comes back through mDataAdapter into
 * supervisesList, the same list the adapter and the click listener read. initData uses mMvcHelper
 * and mDataSource, which initView creates, so it must run after initView.
 */
package com.quadebex.mtym.module.assessment.all;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.assessment.bean.Punishment;
import com.quadebex.mtym.module.assessment.detail.AssessmentDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class AssessmentContentFragment extends BxySupportFragment {
    @Nullable
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;
    @Nullable
    @BindView(R.id.list_view)
    RecyclerView listView;

    private AssessmentContentAdapter clAdapter;
    /**
     * Single source of rows for the adapter, the click handler and isEmpty; a refresh replaces
     * this reference rather than refilling it.
     */
    private ArrayList<Punishment> supervisesList = new ArrayList<>();
    private MVCUltraHelper<ArrayList<Punishment>> mMvcHelper;
    private AssessmentContentDataSource mDataSource;
    private IDataAdapter<ArrayList<Punishment>> mDataAdapter = new IDataAdapter<ArrayList<Punishment>>() {

        @Override
        public void notifyDataChanged(ArrayList<Punishment> newDatas, boolean isRefresh) {
            // A refresh makes the new page the whole list; a load-more page is appended to the
            // rows already shown.
            if (isRefresh) {
                // Clearing first also empties the old list object, which the adapter was built
                // with, before the field is pointed at newDatas.
                supervisesList.clear();
                supervisesList = newDatas;
            } else {
                supervisesList.addAll(newDatas);
            }
            // Passing the field again is needed because after a refresh it refers to a different
            // list than the adapter last received.
            clAdapter.setList(supervisesList);
        }

        @Override
        public ArrayList<Punishment> getData() {
            return supervisesList;
        }

        @Override
        public boolean isEmpty() {
            // The null check covers a refresh that assigned a null newDatas straight into the
            // field.
            return supervisesList == null || supervisesList.isEmpty();
        }
    };
    private String departId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present; AssessmentContentPagerAdapter always sets "departId" when it
        // creates this fragment.
        departId = getArguments().getString("departId");
    }

    @Override
    protected void initView() {
        clAdapter = new AssessmentContentAdapter(mContext, supervisesList);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(clAdapter);
        clAdapter.setOnItemClickListener(new AssessmentContentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes supervisesList, which matches the adapter's rows because every
                // data change passes this list to setList.
                Punishment cl=supervisesList.get(position);
                Intent intent=new Intent(mContext, AssessmentDetailActivity.class);
                intent.putExtra("id",cl.getId());
                startActivity(intent);
            }
        });

        CommonHeader header = new CommonHeader(mContext);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        ultraRefreshView.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull and refresh states, not
        // just sit in the layout.
        ultraRefreshView.addPtrUIHandler(header);
        // Keeps the loading state visible for at least 800 ms so the header does not flash on fast
        // responses.
        ultraRefreshView.setLoadingMinTime(800);

        mMvcHelper = new MVCUltraHelper<ArrayList<Punishment>>(ultraRefreshView);
        // The data source is kept in a field so initData can set the department on it before each
        // refresh.
        mMvcHelper.setDataSource(mDataSource = new AssessmentContentDataSource());
        mMvcHelper.setAdapter2(clAdapter, mDataAdapter);
    }

    @Override
    protected void initData() {
        // With no user, nothing is requested and the list stays empty.
        if (App.isUserNull(mContext)) {
            return;
        }
        // Cancelling any running load first keeps an older request from delivering its rows into
        // the fresh list.
        mMvcHelper.cancel();
        mDataSource.setRefresh(departId);
        mMvcHelper.refresh();
    }
    @Override
    protected int getLayoutView() {
        return R.layout.assessment_fragment_catecontent;
    }
}
