/*
 * Shows one level of a report tree as a pull-to-refresh list. initView reads the node id, leaf
 * flag and title from the intent extras and wires a ReportDataSource into an MVCUltraHelper over
 * the refresh layout; initData then asks the helper to refresh for that node. Results arrive
 * through mDataAdapter, which fills mData, the same list the ReportListAdapter renders. Tapping a
 * folder row opens another instance of this screen for that folder, and tapping a file row fetches
 * the report's URL and opens it in ReportDetailActivity.
 */
package com.quadebex.mtym.module.intelligentreport;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.intelligentreport.adapter.ReportListAdapter;
import com.quadebex.mtym.module.intelligentreport.bean.Report;
import com.quadebex.mtym.module.intelligentreport.bean.response.ReportResponse;
import com.quadebex.mtym.module.intelligentreport.utils.WebUrlUtil;
import com.quadebex.mtym.module.metting.util.TextUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ReportListActivity extends BxySwipeBackActivity implements ReportListAdapter.OnItemClickListener {

    /**
     * Shared with both the adapter and mDataAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter always renders the current rows.
     */
    private List<Report> mData = new ArrayList<>();
    private ReportListAdapter adapter;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.search_bar_layout)
    RelativeLayout mSearchBarLayout;
    @BindView(R.id.refresh_view)
    PtrClassicFrameLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    /**
     * The node id and leaf flag are passed to the data source in initData. Both default to "0"
     * when the extras are missing or empty.
     */
    private String mReportId;
    private String mIsLeaf;
    private String mTitle;
    private MVCUltraHelper<List<Report>> mMvcHelper;
    private ReportDataSource mDataSource;

    /**
     * The extras keys "id", "isleaf" and "title" must match the keys initView reads back.
     */
    public static void show(Object object, String id, String isLeaf, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("isleaf", isLeaf);
        bundle.putString("title", title);
        ActivitysManager.startObject(object, ReportListActivity.class, bundle);
    }

    public static void show(Object object) {
        ActivitysManager.startObject(object, ReportListActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_report_list;
    }

    @Override
    protected void initView() {
        setMsgToRead("BULLETIN");
        mReportId = getIntent().getStringExtra("id");
        mIsLeaf = getIntent().getStringExtra("isleaf");
        mTitle = getIntent().getStringExtra("title");
        // Missing or empty extras fall back to "0". For example, show(object) with no bundle ends
        // up requesting id "0" with isLeaf "0".
        if (TextUtil.isEmpty(mReportId)) {
            mReportId = "0";
        }
        if (TextUtil.isEmpty(mIsLeaf)) {
            mIsLeaf = "0";
        }
        initTitleBar();
        CommonHeader ptrHeader = new CommonHeader(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width header that wraps its
        // height.
        ptrHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        ptrHeader.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mRefreshLayout.setHeaderView(ptrHeader);
        mRefreshLayout.addPtrUIHandler(ptrHeader);
        // Keeps the refresh indicator visible for at least 800 ms, even if the data returns
        // sooner.
        mRefreshLayout.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mRefreshLayout);
        mDataSource = new ReportDataSource();
        mMvcHelper.setDataSource(mDataSource);
        adapter = new ReportListAdapter(this, mData);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The helper delivers loaded data through mDataAdapter, which in turn notifies adapter.
        mMvcHelper.setAdapter2(adapter, mDataAdapter);
    }

    @Override
    protected void initData() {
        // Cancels any request still in flight before the node is set, so an earlier request does
        // not run alongside this one.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mReportId, mIsLeaf);
        mMvcHelper.refresh();
    }


    private final IDataAdapter<List<Report>> mDataAdapter = new IDataAdapter<List<Report>>() {

        @Override
        public void notifyDataChanged(List<Report> data, boolean isRefresh) {
            // On a refresh the old rows are dropped first; otherwise the new rows are appended to
            // the existing ones.
            if (isRefresh) {
                mData.clear();
            }
            mData.addAll(data);
            adapter.notifyDataSetChanged();
        }

        @Override
        public List<Report> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    private void initTitleBar() {
        // A null or empty title falls back to the intelligent_report string resource.
        if (mTitle == null || "".equals(mTitle)) {
            mTitle = getString(R.string.intelligent_report);
        }
        mTitleBar.setTitle(mTitle);
        mTitleBar.setLeftClickListener(v -> {
            finish();
        });
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> {
            UIHelper.showHelp(mContext, "BULLETIN");
        });
    }

    @OnClick(R.id.search_bar_layout)
    void searchClick(View view) {
        // Passes the current node id, which the search screen later sends as the parent key of its
        // query.
        SearchReportActivity.startSearchReportActivity(ReportListActivity.this, mReportId);
        // Fades in the entering screen with no exit animation for this one;
        // SearchReportActivity.finish applies the matching fade-out.
        overridePendingTransition(R.anim.fade_in, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMvcHelper.destory();
    }

    @Override
    public void onItemClick(View view, int position) {
        Report report = mData.get(position);
        switch (report.getIsleaf()) {
            //0:目录
            case 0:
                show(ReportListActivity.this, report.getId(), String.valueOf(report.getIsleaf()), report.getName());
                break;
            //1:文件
            case 1:
                getReportUrl(report.getId(), String.valueOf(report.getIsleaf()), report.getName());
                break;
        }
    }

    /**
     * Requests the record for one report, passing the extra arguments "0" and "1". It then opens
     * the first returned record's URL, prefixed by WebUrlUtil.addHTTPProtocol, in
     * ReportDetailActivity under the tapped row's title.
     */
    private void getReportUrl(String id, String isleaf, String title) {
        showLoading(getResources().getString(R.string.loading));
        NetApi.bulletin.getBulletins(id, isleaf, "0", "1", new NoHttpCallback<ReportResponse>() {
            @Override
            public void onFailed(ReportResponse reportResponse) {
                // The dialog is only touched while the activity is still alive, but the toast is
                // shown either way.
                if (!isFinishing() && !isDestroyed()) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }

            @Override
            public void run(ReportResponse reportResponse) {
                if (!isFinishing() && !isDestroyed()) {
                    mProgressDialog.hide();
                    // A status of 0 with a non-empty list opens the first record. A status of 0
                    // with an empty list shows get_url_error, and any other status shows the
                    // server's msg.
                    if (reportResponse.status == 0) {
                        if (reportResponse.data.size() > 0) {
                            Report report = reportResponse.data.get(0);
                            ReportDetailActivity.startReportDetailActivity(ReportListActivity.this, WebUrlUtil.addHTTPProtocol(report.getUrl()), title);
                        } else {
                            MSToast.show(getResources().getString(R.string.get_url_error));
                        }
                    } else {
                        MSToast.show(reportResponse.msg);
                    }
                }
            }
        });
    }

    private void showLoading(String msg) {
        // Forces an opaque background on the shared dialog before showing the message.
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

}
