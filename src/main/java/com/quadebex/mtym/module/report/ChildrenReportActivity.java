/*
 * Lists the work reports submitted to the current user for one department or one person, chosen by
 * the "depart_name" extra (1 or 2) together with the "model" and "postion" extras. onResume and
 * both pull gestures clear workReportAll and call reloadReportAll, which routes to departRefresh
 * or nameRefresh; these raise mStartIndex by 10, send it with 0 in the request, then append the
 * reply and push the whole list into the adapter. Tapping a row opens a draft editor or the report
 * details. Swiping deletes a local draft or marks a report read and reloads. The title bar's right
 * button sends the same request and passes the result to the edit screen.
 */
package com.quadebex.mtym.module.report;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.doumi.widget.swipe.SwipeItemManagerInterface;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.db.dal.ReportCaoGaoDal;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.WorkReport;
import com.quadebex.mtym.model.bean.WorkReportDepartment;
import com.quadebex.mtym.model.bean.WorkReportName;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.WorkReportResponse;
import com.quadebex.mtym.module.report.adapter.WorkReportAdapter;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself in initView as the adapter's title and swipe listener and as the pull view's
 * refresh listener, so the overridden callbacks below are driven by those widgets.
 */
public class ChildrenReportActivity extends BaseActivity implements WorkReportAdapter.OnTitleItemClickListener
        , PullToRefreshBase.OnRefreshListener, WorkReportAdapter.OnSwipeLayoutClickListener {

    private TitleBar titleBar;
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private WorkReportAdapter mAdapter;
    /**
     * Counts initView calls; the divider decoration is added only while this is at most 1, so
     * calling initView again would not stack a second divider.
     */
    private int initTime;
    private TitleBar mTitleBar;
    private LinearLayoutManager layoutManager;

    private HashMap<String, ArrayList<WorkReport>> workReportMap = new HashMap<>();
    /**
     * Grows by 10 on every refresh and is never reset, so each reload sends a larger value than
     * the last (10, then 20, then 30) for the life of the activity.
     */
    private int mStartIndex;
    /**
     * The rows currently shown, in adapter order; typed Object, but every reader casts entries to
     * WorkReport. clearData creates it when still null, and onResume runs clearData before any row
     * can be tapped.
     */
    private ArrayList<Object> workReportAll;
    private int mPosition;
    private boolean isRefresh = false;


    @Override
    protected int getContentView() {
        return R.layout.activity_children_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only listeners and views are set up here; no data is fetched, because onResume, which
        // always follows onCreate, triggers the first load.
        initTitleBar();
        initView();

    }

    /**
     * Every return to this screen, including from the screens started for results CREATE_REPORT, WORK_REPORT_EDIT and
     * WORK_REPORT_Detail, clears and refetches the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reuses the pull-down path, so the first display and every return go through clearData
        // then reloadReportAll; because mStartIndex is not reset, each return sends 10 more than
        // the previous one.
        onPullDownToRefresh();
    }

    @SuppressLint("InflateParams")
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_children_report_titlebar);
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBar.setRightText("编辑");
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as reloadReportAll: 1 selects a department by model.id and 2 a
                // person by model.userid; any other value, a missing model or a postion of -1
                // makes the click do nothing.
                if (getIntent().getIntExtra("depart_name", 0) == 1) {
                    WorkReportDepartment model = (WorkReportDepartment) getIntent().getSerializableExtra("model");
                    int postion = getIntent().getIntExtra("postion", -1);
                    if (model == null || postion == -1) return;
                    clickDepartEdit(model.id, postion);
                } else if (getIntent().getIntExtra("depart_name", 0) == 2) {
                    WorkReportName model = (WorkReportName) getIntent().getSerializableExtra("model");
                    int postion = getIntent().getIntExtra("postion", -1);
                    if (model == null || postion == -1) return;
                    clickNameEdit(model.userid, postion);
                }
            }
        });
    }


    private void initView() {
        initTime += 1;
        titleBar = (TitleBar) findViewById(R.id.activity_children_report_titlebar);
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.activity_cildren_report_recycler);
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullToRefreshRecyclerView.setLayoutManager(layoutManager);
        pullToRefreshRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new WorkReportAdapter(this);
        mAdapter.getSwipeItemManager().setMode(SwipeItemManagerInterface.Mode.Single);
        if (initTime <= 1) {
            // Guarded so the divider is added once, since RecyclerView item decorations accumulate
            // when added again.
            pullToRefreshRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        }
        // The adapter reports row positions to onSwipeItemClick and onSwipeMenuClick, which use
        // them to index workReportAll directly.
        pullToRefreshRecyclerView.setAdapter(mAdapter);
        mAdapter.setmOnSwipeLayoutClickListener(this);
        mAdapter.setOnTitleItemClickListener(this);
    }

    private void loadReportAll() {
        if (getIntent().getIntExtra("depart_name", 0) == 1) {
            WorkReportDepartment model = (WorkReportDepartment) getIntent().getSerializableExtra("model");
            int postion = getIntent().getIntExtra("postion", -1);
            if (model == null || postion == -1) return;
            getDepartWorkPapers(model.id, postion);
            mTitleBar.setTitle(model.name);
        } else if (getIntent().getIntExtra("depart_name", 0) == 2) {
            WorkReportName model = (WorkReportName) getIntent().getSerializableExtra("model");
            int postion = getIntent().getIntExtra("postion", -1);
            if (model == null || postion == -1) return;
            getNameWorkpages(model.userid, postion);
            mTitleBar.setTitle(model.name);
        }
    }

    private void getNameWorkpages(final String createid, final int postion) {
        NetApi.workpaper.submitPaperToMeUnameSort1(createid, 0, mStartIndex + 10, new NoHttpCallback<WorkReportResponse>() {
            @Override
            public void run(final WorkReportResponse response) {

                mStartIndex += 10;
                pullToRefreshRecyclerView.onRefreshComplete();
                if (response.data != null && !response.data.isEmpty()) {
                    ArrayList<WorkReport> temp = new ArrayList<>();
                    temp.addAll(response.data);
                    workReportMap.put(createid, temp);
                    if (response.data.size() != 0) {
                        for (int i = 0; i < response.data.size(); i++) {
                            if (!isRefresh) {
                                mAdapter.addItem(response.data.get(i), i);
                            }
                            if (workReportAll != null) {
                                workReportAll.add(response.data.get(i));
                            } else {
                                workReportAll = new ArrayList<>();
                                workReportAll.add(response.data.get(i));
                            }
                            isRefresh = false;
                        }
                    }

                    return;
                }
                if (mStartIndex == 0) {
                    MSToast.show(getString(R.string.no_report));
                }

            }

            @Override
            public void onFailed(WorkReportResponse response) {
                mStartIndex += 10;
                pullToRefreshRecyclerView.onRefreshComplete();
                MSToast.show(getString(R.string.network_error));

            }
        });
    }

    private void getDepartWorkPapers(final String deptid, final int postion) {
        NetApi.workpaper.submitPaperToMeDeptSort1(deptid, 0, mStartIndex + 10, new NoHttpCallback<WorkReportResponse>() {
            @Override
            public void run(WorkReportResponse response) {
                mStartIndex += 10;
                pullToRefreshRecyclerView.onRefreshComplete();
                if (response.data != null && !response.data.isEmpty()) {
                    ArrayList<WorkReport> temp = new ArrayList<>();
                    temp.addAll(response.data);
                    workReportMap.put(deptid, temp);
                    if (response.data.size() != 0) {
                        for (int i = 0; i < response.data.size(); i++) {
                            mAdapter.addItem(response.data.get(i), i);
                            if (workReportAll != null) {
                                workReportAll.add(response.data.get(i));
                            } else {
                                workReportAll = new ArrayList<>();
                                workReportAll.add(response.data.get(i));
                            }
                        }
                    }

                    return;
                }
                if (mStartIndex == 0) {
                    MSToast.show(getString(R.string.no_report));
                }
            }

            @Override
            public void onFailed(WorkReportResponse response) {
                mStartIndex += 10;
                pullToRefreshRecyclerView.onRefreshComplete();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onTitleItemClick(View view, int postion) {
    }

    @Override
    public void onPullDownToRefresh() {
        // Clearing first makes the refetch a replacement rather than an addition, because
        // departRefresh and nameRefresh append their whole reply to whatever the list holds.
        clearData();
        reloadReportAll();
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up behaves exactly like pull-down: there is no separate page append; the list is
        // emptied and refetched with a larger mStartIndex, e.g. the third refresh sends 30.
        clearData();
        reloadReportAll();
    }


    /**
     * Every entry is cast to WorkReport. Drafts reopen in CreateReportActivity (CREATE_REPORT, "reportid");
     * other reports open their details (WORK_REPORT_Detail, "work_report").
     */
    @Override
    public void onSwipeItemClick(final int postion) {
        // The position indexes workReportAll directly, so the list must stay in the same order as
        // the adapter rows; the updateData call after each refresh keeps them aligned.
        if (workReportAll.get(postion) == null) return;
        if (((WorkReport) workReportAll.get(postion)).draft) {
            //草稿编辑
            Bundle bundle = new Bundle();
            bundle.putString("reportid", ((WorkReport) workReportAll.get(postion)).id);
            ActivitysManager.start(ChildrenReportActivity.this, CreateReportActivity.class,
                    bundle, RequestCode.CREATE_REPORT);
        } else {
            //跳转详情页面
            Bundle bundle = new Bundle();
            bundle.putString("work_report", ((WorkReport) workReportAll.get(postion)).id);
            ActivitysManager.start(ChildrenReportActivity.this, ReportDetailActivity.class,
                    bundle, RequestCode.WORK_REPORT_Detail);
        }

    }



    @Override
    public void onSwipeMenuClick(int postion) {
        mPosition = postion;
        // The row's swipe menu is closed first, whichever branch runs below.
        if (mAdapter.getSwipeItemManager().isOpen(postion)) {
            mAdapter.getSwipeItemManager().closeItem(postion);
        }
        if (workReportAll.get(postion) != null) {

            // A draft is deleted through the local database layer by id and its row is removed
            // from the adapter by object, with no server call and no reload; any other report goes
            // to toRead, which marks it read on the server and reloads on success.
            if (((WorkReport) workReportAll.get(postion)).draft) {
                //删除草稿
                ReportCaoGaoDal.deleteCaogao(((WorkReport) workReportAll.get(postion)).id);
                mAdapter.removeItem((WorkReport) workReportAll.get(postion));
                return;
            }
            //标记已读
            toRead(((WorkReport) workReportAll.get(postion)).id);
        }

    }

    /**
     * Marks one report read under the "WORKPAPER" module. A null response or a non-zero status
     * only shows a toast and leaves the list as it is; status 0 shows the server message and then
     * clears and reloads, which also raises mStartIndex by another 10.
     */
    private void toRead(String reportid) {
        NetApi.msgcenter.setModulMsgToRead("WORKPAPER", reportid,
                new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        if (response == null) {
                            MSToast.show(getString(R.string.network_error));
                            return;
                        }
                        if (response.status != 0) {
                            MSToast.show(response.msg);
                            return;
                        }
                        MSToast.show(response.msg);
                        // Rebuilds the list from a fresh server reply through the same
                        // clear-then-refresh path as a pull.
                        clearData();
                        reloadReportAll();
                        return;
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    /**
     * Clears the list in place and passes the empty list to updateData with 0, so the old rows
     * disappear before the refetch returns; when the list is still null (the first onResume) it is
     * only created and the adapter is left untouched.
     */
    private void clearData() {
        if (workReportAll == null) {
            workReportAll = new ArrayList<>();
        } else {
            workReportAll.clear();
            mAdapter.updateData(workReportAll,0);
        }
    }

    /**
     * Sends the current mStartIndex without advancing it, so the edit screen receives the same
     * request the list last made, e.g. 20 after two refreshes. Only WorkReport entries are copied
     * into the parcelable list sent under "work_report_to_edit", and an empty reply opens nothing.
     */
    private void clickNameEdit(String name, final int postion) {
        NetApi.workpaper.submitPaperToMeUnameSort1(name, 0, mStartIndex, new NoHttpCallback<WorkReportResponse>() {
            @Override
            public void run(final WorkReportResponse response) {

                pullToRefreshRecyclerView.onRefreshComplete();
                if (response.data != null && !response.data.isEmpty()) {
                    ArrayList<WorkReport> workReports = new ArrayList<>();
                    if (response.data != null) {
                        if (response.data.size() > 0) {
                            for (int i = 0; i < response.data.size(); i++) {
                                if (response.data.get(i) instanceof WorkReport) {
                                    workReports.add(response.data.get(i));
                                }
                            }
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("work_report_to_edit",workReports);
                    ActivitysManager.start(ChildrenReportActivity.this, WorkReportEditActivity.class,
                            bundle, RequestCode.WORK_REPORT_EDIT);
                    return;
                }

                // By the time the button can be tapped, onResume has already refreshed with the
                // same guards, so mStartIndex is at least 10 here and this toast does not appear
                // after a normal load.
                if (mStartIndex == 0) {
                    MSToast.show(getString(R.string.no_report));
                }
            }

            @Override
            public void onFailed(WorkReportResponse response) {
                pullToRefreshRecyclerView.onRefreshComplete();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }


    /**
     * Department counterpart of clickNameEdit, keyed by department id: the same unadvanced
     * mStartIndex, the same WorkReport filtering and the same hand-off to WorkReportEditActivity
     * with WORK_REPORT_EDIT.
     */
    private void clickDepartEdit(String deptids, final int postion) {
        NetApi.workpaper.submitPaperToMeDeptSort1(deptids, 0, mStartIndex, new NoHttpCallback<WorkReportResponse>() {
            @Override
            public void run(final WorkReportResponse response) {
                pullToRefreshRecyclerView.onRefreshComplete();
                if (response.data != null && !response.data.isEmpty()) {
                    ArrayList<WorkReport> workReports = new ArrayList<>();
                    if (response.data != null) {
                        if (response.data.size() > 0) {
                            for (int i = 0; i < response.data.size(); i++) {
                                if (response.data.get(i) instanceof WorkReport) {
                                    workReports.add(response.data.get(i));
                                }
                            }
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("work_report_to_edit",workReports);
                    ActivitysManager.start(ChildrenReportActivity.this, WorkReportEditActivity.class,
                            bundle, RequestCode.WORK_REPORT_EDIT);
                    return;
                }
                if (mStartIndex == 0) {
                    MSToast.show(getString(R.string.no_report));
                }
            }

            @Override
            public void onFailed(WorkReportResponse response) {
                pullToRefreshRecyclerView.onRefreshComplete();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Reads the routing extras on every call, so the title is reset to model.name on each reload.
     * When the model is missing or postion is -1 it returns without a request or title, leaving
     * the list empty after clearData.
     */
    private void reloadReportAll() {
        if (getIntent().getIntExtra("depart_name", 0) == 1) {
            WorkReportDepartment model = (WorkReportDepartment) getIntent().getSerializableExtra("model");
            int postion = getIntent().getIntExtra("postion", -1);
            if (model == null || postion == -1) return;
            departRefresh(model.id, postion);
            mTitleBar.setTitle(model.name);
        } else if (getIntent().getIntExtra("depart_name", 0) == 2) {
            WorkReportName model = (WorkReportName) getIntent().getSerializableExtra("model");
            int postion = getIntent().getIntExtra("postion", -1);
            if (model == null || postion == -1) return;
            nameRefresh(model.userid, postion);
            mTitleBar.setTitle(model.name);
        }
    }

    private void departRefresh(final String deptid, final int postion) {
        // Captures the value before the increment so the empty-reply check below still knows
        // whether this was the first load. Example: the first call sends 10 with startIndex 0, and
        // an empty reply shows no_report; the second call sends 20 with startIndex 10, and an
        // empty reply stays silent.
        final int startIndex = mStartIndex;
        mStartIndex += 10;
        // mStartIndex is advanced before sending, so a failed or empty request still leaves it 10
        // higher for the next refresh.
        NetApi.workpaper.submitPaperToMeDeptSort1(deptid, 0, mStartIndex, new NoHttpCallback<WorkReportResponse>() {
            @Override
            public void run(final WorkReportResponse response) {
                // Each outcome ends the pull indicator. On success the whole reply is appended to
                // the list emptied by clearData, and the full list is pushed to the adapter.
                pullToRefreshRecyclerView.onRefreshComplete();
                if (response.data != null && !response.data.isEmpty()) {
                    for (int i = 0; i < response.data.size(); i++) {
                        workReportAll.add(response.data.get(i));
                    }
                    mAdapter.updateData(workReportAll, 0);
                    return;
                }
                // The "no report" toast shows only when mStartIndex was 0 before this request.
                if (startIndex == 0) {
                    MSToast.show(getString(R.string.no_report));
                }

            }

            @Override
            public void onFailed(WorkReportResponse response) {
                pullToRefreshRecyclerView.onRefreshComplete();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Person counterpart of departRefresh, keyed by the user id: the same capture-then-advance of
     * mStartIndex, append, updateData and no_report check.
     */
    private void nameRefresh(String name, final int postion) {
        final int startIndex = mStartIndex;
        mStartIndex += 10;
        NetApi.workpaper.submitPaperToMeUnameSort1(name, 0, mStartIndex, new NoHttpCallback<WorkReportResponse>() {
            @Override
            public void run(final WorkReportResponse response) {
                pullToRefreshRecyclerView.onRefreshComplete();
                if (response.data != null && !response.data.isEmpty()) {
                    if (response.data.size() != 0) {
                        for (int i = 0; i < response.data.size(); i++) {
                            workReportAll.add(response.data.get(i));
                        }
                    }
                    mAdapter.updateData(workReportAll, 0);
                    return;
                }
                if (startIndex == 0) {
                    MSToast.show(getString(R.string.no_report));
                }

            }

            @Override
            public void onFailed(WorkReportResponse response) {
                pullToRefreshRecyclerView.onRefreshComplete();
                MSToast.show(getString(R.string.network_error));

            }
        });
    }
}
