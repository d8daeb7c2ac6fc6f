/*
 * Shows a pull-to-refresh list of a person's yearly performance rows, titled with the passed name.
 * initView reads the newInstance arguments, then wires the RecyclerView adapter, the refresh
 * header and an MVCUltraHelper around a PersonBaseDataSource; initData starts the first refresh.
 * Results arrive through mDataAdapter, which stores the response in mEntity and lets processData
 * copy its rows into mData, the list the adapter draws from. Tapping a row opens
 * PersonPerformanceActivity for that row's year.
 */
package com.quadebex.mtym.module.person.performance;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.person.data.PersonBaseDataSource;
import com.quadebex.mtym.module.person.performance.bean.HRPerformance;
import com.quadebex.mtym.module.person.performance.bean.HRPerformanceResponse;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonPerformancePFragment extends BxySupportFragment {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private String mJobNumber;
    private String mType;
    private String mName;

    /**
     * mDataSource, mAdapter and mMvcHelper stay null until initMvcHelper runs, and loadData
     * depends on that having happened.
     */
    private PersonBaseDataSource<HRPerformanceResponse> mDataSource;
    private CommonAdapter<HRPerformance> mAdapter;
    /**
     * mData is the same list object handed to the adapter. Rows change by mutating it in place and
     * then notifying the adapter; the field is never reassigned.
     */
    private List<HRPerformance> mData = new ArrayList<>();
    private MVCUltraHelper<HRPerformanceResponse> mMvcHelper;
    /**
     * Holds the last response delivered to mDataAdapter. It is null before the first result, and
     * isEmpty reports empty only then, so a response with an empty list still counts as data.
     */
    private HRPerformanceResponse mEntity;

    /**
     * Values go in with putSerializable and come out with getString, so the three keys must match
     * the ones read in initView.
     */
    public static PersonPerformancePFragment newInstance(String jobNumber, String type,String name) {
        Bundle args = new Bundle();
        args.putSerializable("job_number", jobNumber);
        args.putSerializable("type", type);
        args.putSerializable("name", name);
        PersonPerformancePFragment fragment = new PersonPerformancePFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutView() {
        return R.layout.person_performance_fragment_p;
    }

    @Override
    protected void initView() {
        mJobNumber = getArguments().getString("job_number");
        mType = getArguments().getString("type");
        mName = getArguments().getString("name");
        initTitleBar();
        initMvcHelper();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mName);
        mTitleBar.setLeftClickListener(v ->
                        mContext.finish()
        );
    }

    private void initMvcHelper() {
        mAdapter = new CommonAdapter<HRPerformance>(mContext, R.layout.person_performance_item_p, mData) {
            // setFlags replaces the title's paint flags with the underline flag alone on every
            // bind. The other three cells show the fine, ok and no counts from the bean.
            @Override
            protected void convert(ViewHolder holder, HRPerformance hrPerformance, int position) {
                ((TextView) holder.getView(R.id.item_tv_title)).getPaint().setFlags
                        (Paint.UNDERLINE_TEXT_FLAG);
                holder.setText(R.id.item_tv_title, hrPerformance.getYear());
                holder.setText(R.id.item_tv_time, hrPerformance.getFineNum());
                holder.setText(R.id.item_tv_score, hrPerformance.getOkNum());
                holder.setText(R.id.item_tv_performance, hrPerformance.getNoNum());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // mData is looked up by adapter position, which lines up because mData backs the
                // adapter. The row's year is passed in the type slot of
                // PersonPerformanceActivity.show.
                PersonPerformanceActivity.show(mContext,mJobNumber,mData.get(position).getYear(),getString(R.string.person_performance_title));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and sizes to
        // its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));

        mUltraRefreshView.setHeaderView(header);
        // The header is registered both as the drawn view and as a UI handler, so it can react to
        // pull and refresh progress.
        mUltraRefreshView.addPtrUIHandler(header);
        // The refresh indicator stays visible for at least 800 ms even if data arrives sooner.
        mUltraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new PersonBaseDataSource<>();
        mMvcHelper.setDataSource(mDataSource);
        // mDataAdapter receives the loaded results. As a field initializer it already exists by
        // the time initView runs.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Cancelling first stops an earlier request from delivering after the new parameters are
        // set.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mJobNumber, mType, HRPerformanceResponse.class);
        mMvcHelper.refresh();
    }

    /**
     * isRefresh chooses between replacing and appending. A refresh with 3 rows leaves 3 in mData;
     * a later non-refresh delivery of 2 rows would make 5. Both branches notify, so a refresh that
     * cleared the list also updates the screen.
     */
    private void processData(boolean isRefresh) {
        if (isRefresh) {
            mData.clear();
        }
        if (mEntity != null && mEntity.getData() != null && mEntity.getData().size() != 0) {
            mData.addAll(mEntity.getData());
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private final IDataAdapter<HRPerformanceResponse> mDataAdapter = new
            IDataAdapter<HRPerformanceResponse>() {
                @Override
                public void notifyDataChanged(HRPerformanceResponse data, boolean requres) {
                    mEntity = data;
                    processData(requres);
                }

                @Override
                public HRPerformanceResponse getData() {
                    return mEntity;
                }

                @Override
                public boolean isEmpty() {
                    return mEntity == null;
                }
            };

}
