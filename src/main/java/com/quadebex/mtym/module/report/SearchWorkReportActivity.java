/*
 * Lets the user search the work reports submitted to them. Each edit of the search box empties the
 * list; for non-empty text it sends the text and the current filter TYPE to
 * NetApi.workpaper.searchSubmitToMePaper. A reply is used only if the box still holds the text it
 * was sent for, so replies to earlier keystrokes are dropped. Accepted rows go into reportList,
 * are copied into mData without repeated ids, and are handed to the adapter. Tapping a row opens
 * its detail screen, and the adapter's read callback asks the server to mark one report read.
 */
package com.quadebex.mtym.module.report;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.WorkReport;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.WorkReportResponse;
import com.quadebex.mtym.module.report.adapter.SearchWorkReportAdapter;

import java.util.ArrayList;

/**
 * 搜索页面
 */

public class SearchWorkReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SearchWorkReportAdapter.onReadListener {
    private EditText search_work_et;
    private ImageView search_work_clear_img;
    private TextView search_work_done_tx;

    private SearchWorkReportAdapter mAdapter;

    /**
     * 有数据的列表类型
     */
    private ArrayList<WorkReport> mData;
    private SlideListView work_listview;
    private ProgressDialog mProgressDialog;
    static final int LOAD_MAX_COUNT = 100;

    private LinearLayout layout_screen_work;
    private LinearLayout layout_screen_day;
    private ImageView img_day;
    private LinearLayout layout_screen_week;
    private ImageView img_week;
    private LinearLayout layout_screen_april;
    private ImageView img_april;
    private LinearLayout layout_screen_zuzhiday;
    private ImageView img_zuzhiday;

    static final int mStartIndex = 0;
    /**
     * Rows of the latest accepted search reply; addDate copies them into mData, keeping one row
     * per id.
     */
    private ArrayList<WorkReport> reportList = new ArrayList<WorkReport>();
    /**
     * Read once from the "type" intent extra (0 when absent) and passed to every adapter update.
     */
    private int SEARCH_TYPE;
    /**
     * Filter sent with each search: 1, 2, 3 or 4 as chosen in the filter bar, starting at 1.
     */
    private int TYPE = 1;
    /**
     * Set when a tap lands on a row that is slid open; the next tap then only clears it, so that
     * tap does not open a detail screen either.
     */
    private Boolean isSlid = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_searchwork;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SEARCH_TYPE = getIntent().getIntExtra("type", 0);
        initView();
    }

    /**
     * The search and filter bars are wired first, and mData exists before the adapter is first
     * given it. Every later updateData call passes this same mData instance.
     */
    private void initView() {
        initSearchBar();
        initScreen_Bar();
        mData = new ArrayList<WorkReport>();
        work_listview = (SlideListView) findViewById(R.id.activity_search_work_list);
        mAdapter = new SearchWorkReportAdapter(this);
        mAdapter.updateData(SEARCH_TYPE, mData);
        // Registers this activity for the adapter's read callback, which OnReadListener handles.
        mAdapter.mOnReadListener = this;
        work_listview.setAdapter(mAdapter);
        work_listview.setOnItemClickListener(this);
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_searchwork_progress);
        mProgressDialog.setMessage(getString(R.string.loading));

    }


    /**
     * Wires the four filter rows to onClick; each img_* view is the marker shown beside the chosen
     * filter.
     */
    private void initScreen_Bar() {
        layout_screen_work = (LinearLayout) findViewById(R.id.layout_screen_work);
        layout_screen_day = (LinearLayout) findViewById(R.id.layout_screen_day);
        layout_screen_day.setOnClickListener(this);
        img_day = (ImageView) findViewById(R.id.img_day);
        layout_screen_week = (LinearLayout) findViewById(R.id.layout_screen_week);
        layout_screen_week.setOnClickListener(this);
        img_week = (ImageView) findViewById(R.id.img_week);
        layout_screen_april = (LinearLayout) findViewById(R.id.layout_screen_april);
        layout_screen_april.setOnClickListener(this);
        img_april = (ImageView) findViewById(R.id.img_april);
        layout_screen_zuzhiday = (LinearLayout) findViewById(R.id.layout_screen_zuzhiday);
        layout_screen_zuzhiday.setOnClickListener(this);
        img_zuzhiday = (ImageView) findViewById(R.id.img_zuzhiday);
    }

    private void initSearchBar() {
        search_work_et = (EditText) findViewById(R.id.activity_search_work_et);
        search_work_clear_img = (ImageView) findViewById(R.id.activity_search_work_clear);
        search_work_done_tx = (TextView) findViewById(R.id.activity_search_work_done);
        search_work_et.setHint(getString(R.string.search));
        search_work_et.requestFocus();
        // The right-hand text reads as cancel and, per onClick, closes the screen.
        search_work_done_tx.setText(getString(R.string.cancel));
        search_work_clear_img.setOnClickListener(this);
        search_work_done_tx.setOnClickListener(this);

        search_work_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Every change empties the list at once, so rows for older text never stay beside
                // new text.
                mData.clear();
                mAdapter.updateData(SEARCH_TYPE, mData);
                if (TextUtils.isEmpty(s)) { //输入为空时隐藏清除按钮并显示筛选栏
                    findViewById(R.id.activity_search_work_clear).setVisibility(View.GONE);
                    layout_screen_work.setVisibility(View.VISIBLE);
                    mAdapter.updateData(SEARCH_TYPE, mData);
                } else {
                    layout_screen_work.setVisibility(View.GONE);
                    findViewById(R.id.activity_search_work_clear).setVisibility(View.VISIBLE);
                    // query records the text this request was sent for, so the reply can be
                    // compared with what the box holds when it arrives.
                    final String query = s.toString();
                    NetApi.workpaper.searchSubmitToMePaper(s.toString(), TYPE, new NoHttpCallback<WorkReportResponse>() {
                        @Override
                        public void run(WorkReportResponse reportResponse) {
                            // For example, a reply sent for "ab" that arrives while the box holds
                            // "abc" is ignored. Only the latest text fills the list.
                            if (!query.equals(search_work_et.getText().toString())) {
                                return;
                            }
                            // A non-zero status is shown as the server's message, and both lists
                            // are emptied.
                            if (reportResponse.status != 0) {
                                MSToast.show(reportResponse.msg);
                                reportList.clear();
                                mData.clear();
                                mAdapter.updateData(SEARCH_TYPE, mData);
                                return;
                            }
                            // A null or empty data list leaves the view empty, as cleared by
                            // onTextChanged, and shows no message.
                            if (reportResponse.data != null && reportResponse.data.size() > 0) {
                                // Both branches leave reportList holding exactly this reply's
                                // rows.
                                if (reportList.isEmpty()) {
                                    reportList.addAll(reportResponse.data);
                                } else {
                                    reportList.clear();
                                    reportList.addAll(reportResponse.data);
                                }
                                mData.clear();
                                addDate();
                            }
                        }

                        @Override
                        public void onFailed(WorkReportResponse reportResponse) {
                            // On a network failure only a toast is shown; the list stays empty
                            // from the text change.
                            MSToast.show(getString(R.string.network_error));
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Clearing the box fires onTextChanged, which hides the clear button and brings back the
     * filter bar. A filter row shows only its own marker and sets TYPE, which takes effect on the
     * next text change.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_work_clear://清除
                search_work_et.setText("");
                break;
            case R.id.activity_search_work_done:
                finish();
                break;
            case R.id.layout_screen_day:
                mData.clear();
                img_day.setVisibility(View.VISIBLE);
                img_week.setVisibility(View.GONE);
                img_april.setVisibility(View.GONE);
                img_zuzhiday.setVisibility(View.GONE);
                TYPE = 1;
                break;
            case R.id.layout_screen_week:
                mData.clear();
                img_day.setVisibility(View.GONE);
                img_week.setVisibility(View.VISIBLE);
                img_april.setVisibility(View.GONE);
                img_zuzhiday.setVisibility(View.GONE);
                TYPE = 2;
                break;
            case R.id.layout_screen_april:
                mData.clear();
                img_day.setVisibility(View.GONE);
                img_week.setVisibility(View.GONE);
                img_zuzhiday.setVisibility(View.GONE);
                img_april.setVisibility(View.VISIBLE);
                TYPE = 3;
                break;
            case R.id.layout_screen_zuzhiday:
                mData.clear();
                img_day.setVisibility(View.GONE);
                img_week.setVisibility(View.GONE);
                img_april.setVisibility(View.GONE);
                img_zuzhiday.setVisibility(View.VISIBLE);
                TYPE = 4;
                break;
        }
    }

    /**
     * Walks reportList in order and keeps the first row for each id. For example, ids a, b, a give
     * the rows a, b.
     */
    private void addDate() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < reportList.size(); i++) {
            if (!arrayList.contains(reportList.get(i).id)) {
                arrayList.add(reportList.get(i).id);
                mData.add(reportList.get(i));
            }
        }
        // When mData ends empty, a not-found toast is shown instead of an adapter update.
        if (mData.size() > 0) {
            mAdapter.updateData(SEARCH_TYPE, mData);
        } else {
            MSToast.show("未搜索到相关内容");
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out); //关闭时使用淡出动画
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // A row counts as slid open when its scrolling is enabled and its status is non-zero; such
        // a tap is consumed here.
        if (view instanceof SlideView) {
            SlideView slideView = (SlideView) view;
            if (slideView.getScrollEnable() && slideView.status != 0) {
                isSlid = true;
                return;
            }
        }
        // The tap after a slid-row tap is swallowed once and resets the flag.
        if (isSlid) {
            isSlid = false;
            return;
        }
        Bundle bundle = new Bundle();
        // Position i indexes mData, the list the adapter was last given. The detail screen is
        // started with request code WORK_REPORT_Detail.
        bundle.putString("work_report", mData.get(i).id);
        ActivitysManager.start(this, ReportDetailActivity.class, bundle, RequestCode.WORK_REPORT_Detail);
    }

    /**
     * Adapter callback with a row position; the id of that row in mData is sent to be marked read.
     */
    @Override
    public void OnReadListener(int i) {
        final String id = mData.get(i).id;
        toRead(id);
    }

    /**
     * Shows the progress dialog and asks the message centre to mark the WORKPAPER item with this
     * id read; the dialog is hidden on both success and failure.
     */
    private void toRead(String id) {
        mProgressDialog.show();
        NetApi.msgcenter.setModulMsgToRead("WORKPAPER", id, new NoHttpCallback<BaseResponse>() {

            @Override
            public void run(BaseResponse reportResponse) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // The list is emptied and pushed to the adapter before the reply is checked, so
                // this happens even for a null reply.
                mData.clear();
                mAdapter.updateData(SEARCH_TYPE, mData);
                if (reportResponse == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                // Both statuses show the server's msg; only status 0 also refreshes the adapter.
                if (reportResponse.status == 0) {
                    mAdapter.notifyDataSetChanged();
                    MSToast.show(reportResponse.msg);
                } else {
                    MSToast.show(reportResponse.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse reportResponse) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }
}
