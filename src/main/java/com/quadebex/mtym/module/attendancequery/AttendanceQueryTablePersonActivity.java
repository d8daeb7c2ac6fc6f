/*
 * Shows one employee's attendance for a given date in two tabs, card-punch records and
 * approval-flow records, each drawn in a SmartTable. initView fills the header from the intent
 * extras, using a passed user object, a local lookup by job number, or the bare extras, and it
 * wires the two tabs. initData starts two independent network requests keyed by job number and
 * date. Each response either fills its list and builds its table through initSmartTable, or sets a
 * flag that the tab listeners read to show that tab's empty placeholder. Tapping a photo cell
 * opens a zoomable viewer, and tapping the viewer closes it.
 */
package com.quadebex.mtym.module.attendancequery;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.AttendanceProcessRecordResponse;
import com.quadebex.mtym.model.response.AttendanceQueryDetailsResponse;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.chat.widget.photoview.EasePhotoView;
import com.quadebex.mtym.module.metting.util.TextUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 描述:个人考勤统计页面
 */
public class AttendanceQueryTablePersonActivity extends BxySwipeBackActivity{
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_process)
    LinearLayout llProcess;
    @BindView(R.id.iv_user_icon)
    CircleImageView ivUserIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_number)
    TextView tvUserNumber;
    @BindView(R.id.tv_person_depart)
    TextView tvPersonDepart;
    @BindView(R.id.iv_check_img)
    EasePhotoView ivCheckImg;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.iv_process_empty)
    ImageView ivProcessEmpty;
    @BindView(R.id.smart_table_sign)
    SmartTable   smartTableSign;
    @BindView(R.id.smart_table_process)
    SmartTable smartTableProcess;
    @BindView(R.id.progress_dialog)
    ProgressDialog      progressDialog;

    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.line_sign)
    View lineSign;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.tv_process)
    TextView tvProcess;
    @BindView(R.id.line_process)
    View lineProcess;
    @BindView(R.id.ll_process_content)
    LinearLayout llProcessContent;
    @BindView(R.id.ll_sign_content)
    LinearLayout llSignContent;

    /**
     * Query keys read from the intent extras and sent unchanged with both requests.
     */
    private String                                     jobNumber;
    private String                                     date;
    /**
     * Backing rows for the punch table; requestData recreates it empty, and it is filled only from
     * a non-empty response before the table is built.
     */
    private ArrayList<AttendanceQueryDetailsResponse.DataBean>attendanceQueryDetailsBeanList;
    private ArrayList<AttendanceProcessRecordResponse.DataBean> processRecordList;
    /**
     * Display formatter for the photo column, assigned inside initSmartTable; it has to be set
     * before initSignTable constructs that column, which is why initSignTable calls initSmartTable
     * first.
     */
    private IFormat<String> format;

    /**
     * Set to true when the punch request returns null or zero rows; the punch tab listener reads
     * it so that selecting the tab again re-shows the empty image.
     */
    private boolean showFirstEmpty;
    /**
     * Set to true when the approval-flow request returns null or zero rows; read by the process
     * tab listener in the same way.
     */
    private boolean showSecondEmpty;

    @Override
    protected void initView() {
        initTitleBar();
        initListener();
        initIntentData();

        initTab();
    }

    /**
     * Makes the two tab headers exclusive: the chosen one gets the darker text colour and its
     * underline, and only its content layout stays visible.
     */
    private void initTab() {
        llSign.setOnClickListener(v -> {
            tvSign.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.font_black_1));
            lineSign.setVisibility(View.VISIBLE);
            tvProcess.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.font_black_3));
            lineProcess.setVisibility(View.GONE);
            llSignContent.setVisibility(View.VISIBLE);
            llProcessContent.setVisibility(View.GONE);
            // The placeholder is restored from the flag rather than left as it was, because the
            // flag records whether the punch request came back empty.
            if (showFirstEmpty){
                ivEmpty.setVisibility(View.VISIBLE);
            }else {
                ivEmpty.setVisibility(View.GONE);
            }
        });
        llProcess.setOnClickListener(v -> {
            tvSign.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.font_black_3));
            lineSign.setVisibility(View.GONE);
            tvProcess.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.font_black_1));
            lineProcess.setVisibility(View.VISIBLE);
            llSignContent.setVisibility(View.GONE);
            llProcessContent.setVisibility(View.VISIBLE);
            if (showSecondEmpty){
                ivProcessEmpty.setVisibility(View.VISIBLE);
            }else {
                ivProcessEmpty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Needs non-null extras carrying "jobNumber" and "date"; if getExtras() returned null, this
     * line would throw.
     */
    private void initIntentData() {
        jobNumber = getIntent().getExtras().getString("jobNumber");
        date = getIntent().getExtras().getString("date");
        EaseUser easeUser;
        // A passed "personData" user takes priority; otherwise the user is looked up locally by
        // job number, and that lookup may return null.
        if (getIntent().getExtras().getSerializable("personData") == null){
            easeUser = UserDao.getUserByJobNumber(jobNumber);
        }else {
            easeUser = (EaseUser) getIntent().getExtras().getSerializable("personData");
        }
        if (easeUser != null){
            if (TextUtil.isEmpty(easeUser.getImgurl())) {
                ivUserIcon.setImageResource(R.drawable.avatar_round_default);
            }else {
                // On failure the listener falls back to the default avatar and returns true, so
                // Glide skips its own failure handling; on success it returns false, so Glide
                // places the drawable into the view as usual.
                Glide.with(this).load(UrlTools.urlAppend(easeUser.getImgurl()))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                ivUserIcon.setImageResource(R.drawable.avatar_round_default);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                return false;
                            }
                        }).into(ivUserIcon);
            }
            tvUserName.setText(easeUser.getName());
            tvUserNumber.setText(easeUser.getJobnumber());
            tvPersonDepart.setText(easeUser.getDeptname());
        }else {
            // With no user record, only the "name" extra and the job number are shown, and the
            // department text keeps its layout value.
            tvUserName.setText(getIntent().getExtras().getString("name"));
            tvUserNumber.setText(jobNumber);
        }
    }

    private void initListener() {
        // The viewer zooms between 2x and 4x; a single tap anywhere on it hides it again, and this
        // is how the full-size photo is closed.
        ivCheckImg.setMaxScale(4.f);
        ivCheckImg.setMinScale(2.f);
        ivCheckImg.setOnViewTapListener((view, x, y) -> ivCheckImg.setVisibility(View.GONE));
    }

    @Override
    protected void initData() {
        super.initData();
        requestData();
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.query_result));
        titleBar.setLeftClickListener(view -> finish());
    }

    /**
     * Both lists are replaced before the calls so that rows from an earlier call are not added
     * again. The two requests run independently and may finish in either order; only the punch
     * request's callbacks hide the progress dialog.
     */
    private void requestData() {
        attendanceQueryDetailsBeanList = new ArrayList<>();
        processRecordList = new ArrayList<>();
        progressDialog.show();
        NetApi.attendanceHr.searchHrAttendanceDkDetail(jobNumber, date, new NoHttpCallback<AttendanceQueryDetailsResponse>() {
            @Override
            public void run(AttendanceQueryDetailsResponse response) {
                // A non-null response is expected to carry a non-null data list; zero rows and a
                // null response both lead to the empty placeholder and the flag.
                if (response != null ){
                    if  (response.getData().size() == 0){
                        ivEmpty.setVisibility(View.VISIBLE);
                        showFirstEmpty = true;
                    }else {
                        attendanceQueryDetailsBeanList.addAll(response.getData());
                        initSignTable();
                    }
                }else {
                    ivEmpty.setVisibility(View.VISIBLE);
                    showFirstEmpty = true;
                }
                progressDialog.hide();
            }

            @Override
            public void onFailed(AttendanceQueryDetailsResponse response) {
                progressDialog.hide();
            }
        });

        // Same pattern for the approval-flow records, feeding the process tab and its placeholder
        // and flag.
        NetApi.attendanceHr.searchHrAttendanceFlowDetail(jobNumber, date, new NoHttpCallback<AttendanceProcessRecordResponse>() {
            @Override
            public void run(AttendanceProcessRecordResponse response) {
                if (response != null ){
                    if  (response.getData().size() == 0){
                        ivProcessEmpty.setVisibility(View.VISIBLE);
                        showSecondEmpty = true;
                    }else {
                        processRecordList.addAll(response.getData());
                        initProcessTable();
                    }
                }else {
                    ivProcessEmpty.setVisibility(View.VISIBLE);
                    showSecondEmpty = true;
                }
            }

            @Override
            public void onFailed(AttendanceProcessRecordResponse response) {

            }
        });
    }

    /**
     * Builds the punch table from attendanceQueryDetailsBeanList. The config call has to come
     * first because it assigns format, which the photo column takes when constructed. The value 3
     * is the zero-based index of that column (date 0, time 1, address 2, photo 3), and its text is
     * drawn in blue.
     */
    private void initSignTable() {
        initSmartTable(0,3);

        Column<String> date = new Column<>("刷卡日期", "kqdate");
        // Adjacent rows with the same punch date merge into one cell, so a day with several
        // punches shows its date once.
        date.setAutoMerge(true);
        Column<String> time = new Column<>("刷卡时间", "kqtime");
        Column<String> address = new Column<>("刷卡地址", "kqaddress");
        // Displays "补卡" for rows with no image URL and "点击查看" otherwise, in place of the raw URL.
        Column<String> image = new Column<>("刷卡照片", "imgurl",format);
        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextColor(getResources().getColor(android.R.color.white));
        final TableData<AttendanceQueryDetailsResponse.DataBean> tableData = new TableData<>("统计",
                attendanceQueryDetailsBeanList, date, time, address, image);
        // value is the formatted cell text, while o is the underlying image URL. A row without a
        // photo shows "补卡" and returns here, and a row with a photo loads the URL taken from o.
        tableData.setOnItemClickListener((column, value, o,col, row) -> {
            if (col == 3){
                if ("补卡".equals(value)){
                    return;
                }
                // Reached only when the formatted text is empty; the default image is set at the
                // viewer's minimum scale.
                if (TextUtils.isEmpty(value)) {
                    ivCheckImg.zoomTo(2, 0, 0);
                    ivCheckImg.setImageResource(R.drawable.default_img);
                }else {
                    // zoomTo(2, 0, 0) resets the viewer to its minimum scale before each new
                    // image. Both callbacks return true because they set the image themselves, and
                    // the viewer is made visible straight away, before the load finishes.
                    Glide.with(this).load(UrlTools.urlAppend(o.toString()))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    ivCheckImg.zoomTo(2, 0, 0);
                                    ivCheckImg.setImageResource(R.drawable.default_img);
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                    ivCheckImg.zoomTo(2, 0, 0);
                                    ivCheckImg.setImageDrawable(drawable);
                                    return true;
                                }
                            }).into(ivCheckImg);
                    ivCheckImg.setVisibility(View.VISIBLE);
                }
            }
        });

        if (smartTableSign != null){
            smartTableSign.setTableData(tableData);
        }
    }

    /**
     * Builds the approval table from processRecordList. The value 6 is the zero-based index of the
     * status column (type 0 through daycount 5, status 6), whose text is coloured by its value.
     * Rows with the same type merge, as dates do in the punch table.
     */
    private void initProcessTable() {
        initSmartTable(1,6);

        Column<String> typeColumn = new Column<>("名称", "type");
        typeColumn.setAutoMerge(true);
        Column<String> startDateColumn = new Column<>("开始日期", "startdate");
        Column<String> endDateColumn = new Column<>("结束日期", "enddate");
        Column<String> startTimeColumn = new Column<>("开始时段", "starttime");
        Column<String> endTimeColumn = new Column<>("结束时段", "endtime");
        Column<String> dayCountColumn = new Column<>("天数", "daycount");
        Column<String> statusColumn = new Column<>("审核状态", "flowstatus");
        Column<String> causeColumn = new Column<>("备注", "cause");
        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextColor(getResources().getColor(android.R.color.white));
        final TableData<AttendanceProcessRecordResponse.DataBean> tableData = new TableData<>("统计",
                processRecordList, typeColumn, startDateColumn,endDateColumn,startTimeColumn,endTimeColumn,
                dayCountColumn,statusColumn,causeColumn);


        if (smartTableProcess != null){
            smartTableProcess.setTableData(tableData);
        }
    }

    /**
     * Configures the punch table (type 0) or the process table (any other type), colouring the
     * content text in column col. It returns before any configuration if either table view is
     * null, and in that case format is not assigned. The text size it sets is a static default on
     * FontStyle, so it applies to tables styled after this call, not only this one.
     */
    private void initSmartTable(int type,final int col){
        FontStyle.setDefaultTextSize(DensityUtils.sp2px(mContext,16));
        if (smartTableSign == null)return;
        if (smartTableProcess == null)return;
        TableConfig tableConfig;
        if (type == 0){
            tableConfig = smartTableSign.getConfig();
        }else {
            tableConfig = smartTableProcess.getConfig();
        }

        // Hides the row and column index headers and the table title, so only the column headings
        // and the data show.
        tableConfig.setShowXSequence(false);
        tableConfig.setShowYSequence(false);
        tableConfig.setShowTableTitle(false);

        tableConfig.setColumnTitleBackground(
                new BaseBackgroundFormat(ContextCompat.getColor(mContext,R.color.white)));
        // Reassigned on every call, including the process-table call, although only the punch
        // table's photo column uses it.
        format = value -> {
            if (TextUtils.isEmpty(value)){
                return "补卡";
            }else {
                return "点击查看";
            }
        };

        if (type == 0){
            tableConfig.setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackGroundColor(CellInfo cellInfo) {
                    return ContextCompat.getColor(mContext,R.color.white);
                }

                @Override
                public int getTextColor(CellInfo cellInfo) {
                    // Only column col gets blue text; every other cell keeps the library's default
                    // colour.
                    if (cellInfo.col == col){
                        return ContextCompat.getColor(AttendanceQueryTablePersonActivity.this,R.color.blue_color);
                    }
                    return super.getTextColor(cellInfo);
                }
            });
        }else {
            tableConfig.setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackGroundColor(CellInfo cellInfo) {
                    return ContextCompat.getColor(mContext,R.color.white);
                }

                @Override
                public int getTextColor(CellInfo cellInfo) {
                    if (cellInfo.col == col){
                        // Approved text is green, in-progress text is blue and rejected text is
                        // red; any other status also falls back to blue.
                        switch (cellInfo.value) {
                            case "审批完成":
                                return ContextCompat.getColor(AttendanceQueryTablePersonActivity.this,R.color.btn_green_noraml);
                            case "审批中":
                                return ContextCompat.getColor(AttendanceQueryTablePersonActivity.this,R.color.blue_color);
                            case "驳回":
                                return ContextCompat.getColor(AttendanceQueryTablePersonActivity.this,R.color.red);
                        }
                        return ContextCompat.getColor(AttendanceQueryTablePersonActivity.this,R.color.blue_color);
                    }
                    return super.getTextColor(cellInfo);
                }
            });
        }

    }

    /**
     * Layout resource for this screen; it has to contain every view id that the binding class
     * looks up, or binding fails.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_attendance_query_person_table;
    }

}
