/*
 * Shows the user's login records in a pull-to-refresh list. The shizhefei MVC helper loads data
 * from LoginRecordSource and passes each result to mDataAdapter. mDataAdapter fills the shared
 * mData list that LoginRecordAdapter draws, then tells the adapter to redraw. initView must create
 * the helper, the source and the adapter before initData starts the first refresh.
 */
package com.quadebex.mtym.module.setting.secure;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.setting.adapter.LoginRecordAdapter;
import com.quadebex.mtym.module.setting.bean.LoginRecord;
import com.quadebex.mtym.module.setting.data.LoginRecordSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LoginRecordActivity extends BxySwipeBackActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.refresh_view)
    PtrClassicFrameLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    private MVCUltraHelper<List<LoginRecord>> mMvcHelper;
    private LoginRecordSource mDataSource;

    /**
     * One list shared by reference with LoginRecordAdapter; it is changed in place and never
     * replaced, so the adapter sees every change.
     */
    private List<LoginRecord> mData = new ArrayList<>();
    /**
     * Bridge the helper uses to hand over loaded records and to ask whether any are shown.
     */
    private final IDataAdapter<List<LoginRecord>> mDataAdapter = new IDataAdapter<List<LoginRecord>>() {
        @Override
        public void notifyDataChanged(List<LoginRecord> newDatas, boolean isReload) {
            // Example: a refresh returning 10 records leaves 10; a later load-more with 10 gives
            // 20; another refresh with 5 clears back to 5.
            if (isReload)
                mData.clear();
            mData.addAll(newDatas);
            // adapter is assigned in initView, before any load can deliver data.
            adapter.notifyDataSetChanged();
        }

        @Override
        public List<LoginRecord> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };
    private LoginRecordAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_record;
    }

    @Override
    protected void initView() {

        CommonHeader header = new CommonHeader(this);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.addPtrUIHandler(header);// 下拉刷新旋转Header
        // Keeps the refresh header visible for at least 800 ms even when loading finishes sooner.
        mRefreshLayout.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mRefreshLayout);
        mDataSource = new LoginRecordSource();
        mMvcHelper.setDataSource(mDataSource);
        adapter = new LoginRecordAdapter(this, mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Registers the list adapter together with mDataAdapter; loaded records reach the list
        // through mDataAdapter.notifyDataChanged.
        mMvcHelper.setAdapter2(adapter, mDataAdapter);

        initTitleBar();


    }

    @Override
    protected void initData() {
        // Any running load is cancelled before a reload starts.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getResources().getString(R.string.login_record));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
