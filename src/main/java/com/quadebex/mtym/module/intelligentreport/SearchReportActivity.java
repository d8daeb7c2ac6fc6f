/*
 * Runs a live search over reports. Every text change clears the list, and when the text is 1 to 15
 * letters, digits or CJK ideographs, the parent id and keyword are stored in a
 * ReportSearchDataSource and an MVCUltraHelper refresh is started. Results replace mData through
 * mDataAdapter, and the ReportListAdapter renders that same list. Tapping a folder opens
 * ReportListActivity for it; tapping a file fetches its URL and opens ReportDetailActivity.
 */
package com.quadebex.mtym.module.intelligentreport;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.intelligentreport.adapter.ReportListAdapter;
import com.quadebex.mtym.module.intelligentreport.bean.Report;
import com.quadebex.mtym.module.intelligentreport.bean.response.ReportResponse;
import com.quadebex.mtym.module.intelligentreport.utils.WebUrlUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchReportActivity extends BaseBxyActivity implements ReportListAdapter.OnItemClickListener {


    @BindView(R.id.et_search_content)
    EditText mSearchEdit;
    @BindView(R.id.iv_search_clear)
    ImageView mIvSearchClear;
    @BindView(R.id.refresh_layout)
    PtrClassicFrameLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    /**
     * Holds the most recent text typed into the search box.
     */
    private String mKeywords;
    /**
     * The same instance the adapter renders, so it is only cleared and refilled, never reassigned.
     */
    private List<Report> mData = new ArrayList<>();
    private ReportListAdapter adapter;
    private MVCUltraHelper<List<Report>> mMvcHelper;
    private ReportSearchDataSource mDataSource;
    /**
     * The parent node id from the "id" extra set by startSearchReportActivity; it is sent with
     * every search.
     */
    private String mId;

    public static void startSearchReportActivity(Activity activity, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ActivitysManager.start(activity, SearchReportActivity.class, bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_report;
    }

    @Override
    protected void initView() {
        mId = getIntent().getStringExtra("id");
        CommonHeader ptrHeader = new CommonHeader(this);
        ptrHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        ptrHeader.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mRefreshLayout.setHeaderView(ptrHeader);
        mRefreshLayout.addPtrUIHandler(ptrHeader);
        mRefreshLayout.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mRefreshLayout);
        mDataSource = new ReportSearchDataSource();
        mMvcHelper.setDataSource(mDataSource);
        // Only mDataAdapter is handed to the helper. The RecyclerView adapter is refreshed by
        // mDataAdapter itself.
        mMvcHelper.setAdapter(mDataAdapter, null);
        adapter = new ReportListAdapter(this, mData);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empties the list on every edit, so text that fails the pattern below leaves it
                // empty instead of showing results for older text.
                mData.clear();
                adapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                // Allows 1 to 15 characters from A-Z, a-z, 0-9 and U+4E00 to U+9FA5. For example,
                // "sales2" starts a search, while "sales 2" (it contains a space), any
                // 16-character text, or empty text does not.
                if (!mKeywords.matches("^[A-Za-z0-9\u4E00-\u9FA5]{1,15}$")) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                loadData(mKeywords);
            }

        });
    }

    private void loadData(String search) {
        // Cancels first so each accepted keystroke's request replaces the previous one.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mId, search);
        mMvcHelper.refresh();
    }

    private final IDataAdapter<List<Report>> mDataAdapter = new IDataAdapter<List<Report>>() {

        @Override
        public void notifyDataChanged(List<Report> data, boolean isRefresh) {
            // Always replaces the rows rather than appending, since the source has no paging.
            mData.clear();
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

    @OnClick(R.id.iv_search_clear)
    void clearClick(View view) {
        // Setting empty text triggers afterTextChanged, which clears the list and hides this
        // button.
        mSearchEdit.setText("");
    }

    @OnClick(R.id.tv_search_cancel)
    void cancelClick(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The fade-out pairs with the fade-in ReportListActivity uses when it opens this screen.
        // Putting it here covers every finish call, including cancelClick.
        overridePendingTransition(0, R.anim.fade_out);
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
            //0:文件夹
            case 0:
                ReportListActivity.show(SearchReportActivity.this, report.getId(), String.valueOf(report.getIsleaf()), report.getName());
                break;
            case 1:
                getReportUrl(report.getId(), String.valueOf(report.getIsleaf()));
                break;
        }
    }

    /**
     * Unlike the list screen, the detail title comes from the returned record's name, not the
     * tapped row.
     */
    private void getReportUrl(String id, String isleaf) {
        showLoading(getResources().getString(R.string.loading));
        NetApi.bulletin.getBulletins(id, isleaf, "0", "1", new NoHttpCallback<ReportResponse>() {
            @Override
            public void onFailed(ReportResponse reportResponse) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }

            @Override
            public void run(ReportResponse reportResponse) {
                if (!isFinishing() && !isDestroyed()) {
                    mProgressDialog.hide();
                    // A status of 0 with data opens the first record. An empty list shows
                    // get_url_error, and any other status shows the server's msg.
                    if (reportResponse.status == 0) {
                        if (reportResponse.data.size() > 0) {
                            Report report = reportResponse.data.get(0);
                            ReportDetailActivity.startReportDetailActivity(SearchReportActivity.this, WebUrlUtil.addHTTPProtocol(report.getUrl()), report.getName());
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
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }
}
