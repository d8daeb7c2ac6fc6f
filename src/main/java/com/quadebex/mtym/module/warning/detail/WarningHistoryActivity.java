/*
 * Shows a paged table of past warnings for one index, with pull-to-refresh and load-more driven by
 * MVCUltraHelper. showWarningHistory passes the index id and a flag through the Intent. initView
 * reads them, builds the adapter around mData and hooks the helper to a WarningHistoryDataSource
 * and to mDataAdapter. initData then starts a refresh. Each loaded page arrives in
 * mDataAdapter.notifyDataChanged, which replaces or extends mData, fills the header labels from
 * the first item and pushes the list to the adapter. The flag decides whether the deal-time column
 * appears, both in the header and in each row.
 */
package com.quadebex.mtym.module.warning.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.warning.bean.Warning;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WarningHistoryActivity extends BxySwipeBackActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.tv_header_upper)
    TextView mTvHeaderUpper;
    @BindView(R.id.tv_header_current)
    TextView mTvHeaderCurrent;
    @BindView(R.id.tv_header_lower)
    TextView mTvHeaderLower;
    @BindView(R.id.tv_header_time_deal)
    TextView mTvHeaderTimeDeal;
    @BindView(R.id.view_header_last_vertical_divider)
    View mViewHeaderLastVDivider;
    @BindView(R.id.view_header_bottom_divider)
    View mViewHeaderBottomDivider;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;

    /**
     * The rows shown in the table. A refresh replaces it with the loaded list and a load-more
     * appends to it; either way it is then copied into the adapter through setList.
     */
    private List<Warning> mData = new ArrayList<>();
    private WarningHistoryAdapter mAdapter;
    private MVCUltraHelper<List<Warning>> mMvcHelper;
    private WarningHistoryDataSource mDataSource;

    @Override
    public int getTypeRes() {
        return R.string.warning_center;
    }

    /**
     * @param fromHas 是否是已处理的预警来查看的历史记录
     */
    public static void showWarningHistory(Context context, int indexId, boolean fromHas) {
        Intent intent = new Intent(context, WarningHistoryActivity.class);
        // These extra keys must match the ones initView reads back.
        intent.putExtra("index_id", indexId);
        intent.putExtra("is_from_has", fromHas);
        context.startActivity(intent);
    }

    private boolean isFromHas;
    private int mIndexId;

    @Override
    protected int getContentView() {
        return R.layout.warning_activity_history;
    }

    @Override
    protected void initView() {
        // Falls back to -1 when no index id was passed, and that value goes to the data source
        // unchanged.
        mIndexId = getIntent().getIntExtra("index_id", -1);
        isFromHas = getIntent().getBooleanExtra("is_from_has", false);
        initTitleBar();
        // The header's deal-time column and the divider before it appear only when coming from
        // handled warnings, matching what the adapter does for each row.
        mTvHeaderTimeDeal.setVisibility(isFromHas ? View.VISIBLE : View.GONE);
        mViewHeaderLastVDivider.setVisibility(isFromHas ? View.VISIBLE : View.GONE);
        mViewHeaderBottomDivider.setVisibility(View.VISIBLE);//初始状态显示此线
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new WarningHistoryAdapter(
                mContext,
                R.layout.warning_table_content,
                mData,
                isFromHas);
        mRecyclerView.setAdapter(mAdapter);

        CommonHeader ultraRefreshHeader = new CommonHeader(mContext);
        ultraRefreshHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        ultraRefreshHeader.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(ultraRefreshHeader);//设置 header
        mUltraRefreshView.addPtrUIHandler(ultraRefreshHeader);
        // Keeps the refresh indicator up for at least 800 ms, so a fast response does not just
        // flash it.
        mUltraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mMvcHelper.setDataSource(mDataSource = new WarningHistoryDataSource());//关联数据加载器
        // The helper hands each loaded page to mDataAdapter, and that adapter updates mAdapter
        // itself through setList.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter);//关联适配器和页面数据加载完成后需要显示的内容
    }

    @Override
    protected void initData() {
        if (App.isUserNull(mContext)) return;//避免未登录的情况进入此界面
        // Stops any load still running before the index is set and a fresh refresh starts.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mIndexId);
        mMvcHelper.refresh();
    }

    private void initTitleBar() {
        mTitleBar.setTitle("预警历史记录");
        mTitleBar.setLeftClickListener(view -> finish());
    }

    private IDataAdapter<List<Warning>> mDataAdapter = new IDataAdapter<List<Warning>>() {
        @Override
        public void notifyDataChanged(List<Warning> datas, boolean isRefresh) {
            if (isRefresh) {//刷新
                mData.clear();
                mData = datas;
                // The header labels take the names at detailmap positions 0, 1 and 2 of the first
                // item, in that order, for the upper, current and lower columns.
                if (datas.size() > 0 && datas.get(0).getDetailmap() != null) {
                    mTvHeaderUpper.setText(datas.get(0).getDetailmap().get(0).getName());
                    mTvHeaderCurrent.setText(datas.get(0).getDetailmap().get(1).getName());
                    mTvHeaderLower.setText(datas.get(0).getDetailmap().get(2).getName());
                }
            } else {//加载更多
                mData.addAll(datas);
            }
            // setList copies mData into the adapter's own list, so the rows shown change only at
            // this call.
            mAdapter.setList(mData);
            // The divider under the header shows only while the table is empty. With rows present,
            // the adapter draws its own divider under the last row.
            if (mData.size() > 0) {
                mViewHeaderBottomDivider.setVisibility(View.GONE);
            } else {
                mViewHeaderBottomDivider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public List<Warning> getData() {//获取所有数据
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

}
