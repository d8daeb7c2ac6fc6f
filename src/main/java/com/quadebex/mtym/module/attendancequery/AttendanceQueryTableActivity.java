/*
 * Shows a paged table of attendance results for either one person or one department, picked by the
 * "type" extra of the launching intent. initIntentData reads the intent and fills the header:
 * avatar, name, number and department when type is "0", otherwise only the department name.
 * requestData fetches one page, appends it to the shared list, advances the offset and rebuilds
 * the whole table from the list with the person or department column set. Later pages are fetched
 * by the refresh layout's load-more. Tapping a "查看" cell opens AttendanceQueryTablePersonActivity
 * for that row.
 */
package com.quadebex.mtym.module.attendancequery;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.AttendanceQueryDetailsResponse;
import com.quadebex.mtym.module.metting.util.TextUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * @package: com.quadebex.mtym.module.attendancequery
 * @class: AttendanceQueryTableActivity
 * @description: 考勤查询 统计列表
 */
public class AttendanceQueryTableActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_user_icon)
    CircleImageView ivUserIcon;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_number)
    TextView tvUserNumber;
    @BindView(R.id.tv_person_depart)
    TextView tvPersonDepart;
    @BindView(R.id.tv_depart)
    TextView tvDepart;
    @BindView(R.id.ll_person_part)
    LinearLayout llPersonPart;
    /**
     * Each table row is one DataBean from the accumulated list. Columns read its fields by name.
     */
    @BindView(R.id.smart_table)
    SmartTable<AttendanceQueryDetailsResponse.DataBean> smartTable;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.tv_load_all_data)
    TextView tvLoadAllData;

    // 每页Size
    private int count = 20;
    // 已加载页Size
    private int start = 0;

    /**
     * Holds every row loaded so far across all pages. Each rebuild of the table passes this whole
     * list, not just the newest page.
     */
    private ArrayList<AttendanceQueryDetailsResponse.DataBean> attendanceQueryDetailsBeanList;
    // 页面条目类型
    private String type;
    // 页面查询参数id
    private String paramId;
    /**
     * Both dates are passed unchanged to every page request.
     */
    private String startDate;
    private String endDate;


    /**
     * Assigned in initSmartTable. Both table builders call initSmartTable before creating the
     * "查看详情" column, so the column receives this formatter.
     */
    private IFormat<String> format;

    @Override
    protected int getContentView() {
        return R.layout.activity_attendance_query_table;
    }


    @Override
    protected void initView() {
        initTitleBar();

        initListener();

        initIntentData();
    }


    @Override
    protected void initData() {
        super.initData();

        requestData();
    }

    /**
     * Asks for count rows starting at offset start. With count 20, after two non-empty pages start
     * is 40, so the third call asks for rows 40 to 59. start grows only when rows arrive, so an
     * empty or failed page leaves the offset where it was.
     */
    private void requestData() {
        mProgressDialog.show();
        NetApi.attendanceHr.searchHrAttendance(type, paramId, startDate, endDate, start, count, new NoHttpCallback<AttendanceQueryDetailsResponse>() {
            @Override
            public void run(AttendanceQueryDetailsResponse attendanceQueryDetailsResponse) {

                // A null response, a null data list and an empty data list are all treated as "no
                // rows on this page".
                if (null == attendanceQueryDetailsResponse || attendanceQueryDetailsResponse.getData() == null || attendanceQueryDetailsResponse.getData().size() == 0) {
                    // With nothing loaded yet this is an empty result and the empty image is
                    // shown. Otherwise earlier pages exist, so the end of the data is reached: the
                    // "all loaded" text appears and auto load-more is switched off.
                    if (attendanceQueryDetailsBeanList.size() == 0) {
                        ivEmpty.setVisibility(View.VISIBLE);
                    } else {
                        tvLoadAllData.setVisibility(View.VISIBLE);
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.setEnableAutoLoadMore(false);
                        }
                    }
                } else {
                    attendanceQueryDetailsBeanList.addAll(attendanceQueryDetailsResponse.getData());
                    start += count;
                    // Only "0" selects the person layout. Any other value, null included, builds
                    // the department table.
                    if ("0".equals(type)) {
                        initPersonTable();
                    } else {
                        initDepartTable();
                    }
                }

                // Both outcomes end the progress display and the load-more state begun by the
                // listener.
                mProgressDialog.hide();
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore();
                }
            }

            // Failure keeps the list and start unchanged, so the next load-more requests the same
            // page again.
            @Override
            public void onFailed(AttendanceQueryDetailsResponse attendanceQueryDetailsResponse) {
                mProgressDialog.hide();
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void initIntentData() {
        // The list is created here, before any request, because the response callback adds to it
        // and checks its size.
        attendanceQueryDetailsBeanList = new ArrayList<>();
        paramId = getIntent().getExtras().getString("paramid");
        startDate = getIntent().getExtras().getString("startdate");
        endDate = getIntent().getExtras().getString("enddate");
        type = getIntent().getExtras().getString("type");

        if ("0".equals(type)) {
            // For the person layout the intent must carry an EaseUser under "personData", which
            // supplies the whole header.
            EaseUser user = (EaseUser) getIntent().getExtras().getSerializable("personData");
            // 个人
            tvDepart.setVisibility(View.GONE);

            // An empty image url shows the default avatar directly. A failed Glide load falls back
            // to the same drawable.
            if (TextUtil.isEmpty(user.getImgurl())) {
                ivUserIcon.setImageResource(R.drawable.avatar_round_default);
            } else {
                Glide.with(this).load(UrlTools.urlAppend(user.getImgurl())).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ivUserIcon.setImageResource(R.drawable.avatar_round_default);
                        // Returning true marks the failure as handled, so Glide does not notify
                        // the target itself after the default avatar is set.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into the view as
                        // usual.
                        return false;
                    }
                }).into(ivUserIcon);
            }
            tvUserName.setText(user.getName());
            tvUserNumber.setText(user.getJobnumber());
            tvPersonDepart.setText(user.getDeptname());
        } else {
            // 部门
            llPersonPart.setVisibility(View.GONE);
            // If "departName" is absent the header text is set to an empty string.
            tvDepart.setText(getIntent().getExtras().getString("departName", ""));

        }
    }

    private void initListener() {
        // Pull-to-refresh is off. Only load-more is used, and each load-more fetches the next page
        // through requestData.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestData());
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.query_result));
        titleBar.setLeftClickListener(view -> finish());
    }


    /**
     * The "查看详情" column sits at index 6 of the seven columns. The same 6 is passed to
     * initSmartTable so that column's text is drawn blue.
     */
    private void initDepartTable(){
        // 设置全局字体大小
        initSmartTable(6);

        Column<String> columnName = new Column<>("姓名", "name");

        // Fixing the name column keeps it visible while the other columns scroll sideways.
        columnName.setFixed(true);
        Column<String> columnWorkNumber = new Column<>("工号", "jobnumber");
        Column<String> columnTime = new Column<>("日期", "kqdate");
        Column<String> columnRecord = new Column<>("结果", "result");
        Column<String> columnLeaveStatus = new Column<>("出勤状态", "kqstatus");
        Column<String> columnClassesName = new Column<>("班次名称", "bcname");
        // The cell value is the row's kqdate, but the formatter always displays "查看". The click
        // value is therefore the date.
        Column<String> columnLook = new Column<>("查看详情", "kqdate", format);

        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextColor(getResources().getColor(android.R.color.white));

        TableData<AttendanceQueryDetailsResponse.DataBean> tableData = new TableData<>("统计",
                attendanceQueryDetailsBeanList,
                columnName, columnWorkNumber,
                columnTime,
                columnRecord,
                columnLeaveStatus,
                columnClassesName, columnLook);
        // The row index picks the same row's name and job number out of those columns' data lists,
        // which follow the row order of the list.
        tableData.setOnItemClickListener((column, value, o, col, row) -> {
            if (col == 6) {
                Intent intent = new Intent(this, AttendanceQueryTablePersonActivity.class);
                intent.putExtra("date", o.toString());
                intent.putExtra("name", tableData.getColumnByFieldName("name").getDatas().get(row).toString());
                intent.putExtra("jobNumber", tableData.getColumnByFieldName("jobnumber").getDatas().get(row).toString());
                startActivity(intent);
            }
        });

        if (smartTable != null) {
            smartTable.setTableData(tableData);
        }
    }

    /**
     * The person table has five columns, so the "查看详情" link is at index 4, the value passed to
     * initSmartTable.
     */
    private void initPersonTable(){
        // 设置全局字体大小
        initSmartTable(4);

        Column<String> columnTime = new Column<>("日期", "kqdate");
        Column<String> columnRecord = new Column<>("结果", "result");
        Column<String> columnLeaveStatus = new Column<>("出勤状态", "kqstatus");
        Column<String> columnClassesName = new Column<>("班次名称", "bcname");
        Column<String> columnLook = new Column<>("查看详情", "kqdate", format);

        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextColor(getResources().getColor(android.R.color.white));

        TableData<AttendanceQueryDetailsResponse.DataBean> tableData = new TableData<>("统计",
                attendanceQueryDetailsBeanList,
                columnTime,
                columnRecord,
                columnLeaveStatus,
                columnClassesName, columnLook);
        tableData.setOnItemClickListener((column, value, o, col, row) -> {
            // Unlike the department table, the person is identified by forwarding this activity's
            // own "personData" extra and using paramId as the job number.
            if (col == 4) {
                Intent intent = new Intent(this, AttendanceQueryTablePersonActivity.class);
                Bundle mBundle = new Bundle();
                intent.putExtra("date", o.toString());
                if (null != getIntent().getExtras()) {
                    mBundle.putSerializable("personData",getIntent().getExtras().getSerializable("personData"));
                }
                intent.putExtras(mBundle);
                intent.putExtra("jobNumber", paramId);
                startActivity(intent);
            }
        });

        if (smartTable != null) {
            smartTable.setTableData(tableData);
        }

    }

    /**
     * col is the index of the link column whose text is coloured blue. Setting the default text
     * size is static, so it applies to every table built afterwards. When the table view is
     * missing, the config steps are skipped.
     */
    private void initSmartTable(final int col) {
        FontStyle.setDefaultTextSize(DensityUtils.sp2px(mContext, 16));
        if (smartTable == null) {
            return;
        }
        TableConfig config = smartTable.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setShowTableTitle(false);
        config.setColumnTitleBackground(new BaseBackgroundFormat(ContextCompat.getColor(mContext, R.color.white)));

        // The formatter ignores the value it receives and always returns the same label.
        format = s -> "查看";

        config.setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                return ContextCompat.getColor(mContext, R.color.white);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                // Only cells in column col get the blue colour. All other cells keep the base
                // format's text colour.
                if (cellInfo.col == col) {
                    return ContextCompat.getColor(AttendanceQueryTableActivity.this, R.color.blue_color);
                }
                return super.getTextColor(cellInfo);
            }
        });

    }

}
