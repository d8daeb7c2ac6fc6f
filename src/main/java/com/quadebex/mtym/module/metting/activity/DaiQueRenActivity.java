/*
 * Shows the details of one meeting room booking and lets the current user approve or cancel it,
 * depending on their role. onCreate reads the booking id, builds the views and starts the detail
 * request. The response fills the text fields, the five service check boxes and the attachment
 * list. It then triggers a role check that decides which action buttons appear. Approving or
 * cancelling sends a request; on a zero status the activity returns RESULT_OK and finishes.
 * Tapping an attachment opens an already downloaded copy when one exists, and otherwise hands the
 * file entry to FileActivity.
 */
package com.quadebex.mtym.module.metting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prilevex.AppContext;
import com.prilevex.operations.PreviewOperation;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BaseSupportActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.MyListView;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.NoticeFile;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.PanDuanResponse;
import com.quadebex.mtym.model.response.XiangQingResponse;
import com.quadebex.mtym.module.metting.adapter.MeetingAnnexAdapter;
import com.quadebex.mtym.module.notice.FileActivity;

import io.julian.appchooser.AppChooser;
import io.julian.appchooser.util.Preconditions;

import java.io.File;
import java.util.ArrayList;

public class DaiQueRenActivity extends BaseSupportActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MeetingAnnexAdapter mAdapter;
    /**
     * The five boxes mirror the order's equipment, flower, tea, fruit and tableTag flags, in that
     * order.
     */
    private CheckBox check_one, check_two, check_three, check_four, check_five;
    /**
     * quxiao is the standalone cancel button; bottom_layout holds the queren_txt and quxiao_txt
     * pair, so at most one of these two areas is shown.
     */
    private TextView quxiao;
    /**
     * Booking id taken from the launch extras, or "" when there are none; the detail, cancel and
     * approve requests all send it.
     */
    private String id;
    private ProgressDialog activity_yuding_progress;
    /**
     * Holds the same items the adapter shows, so onItemClick can look up the tapped entry by its
     * list position.
     */
    private ArrayList<NoticeFile> nList = new ArrayList<>();
    private LinearLayout bottom_layout;
    /**
     * Created in onCreate so it exists before onStart binds it; it is unbound again in onStop.
     */
    private AppChooser mAppChooser;

    /**
     * Starts the screen with a request code, so the caller receives RESULT_OK after a successful
     * cancel or approve.
     */
    public static void show(Context context, String id, int Request_Codes) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ActivitysManager.startObject(context, DaiQueRenActivity.class, bundle, Request_Codes);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_detail);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            id = b.getString("id");
        } else {
            id = "";
        }
        initView();
        // Must be assigned here, because onStart, which runs after onCreate, calls bind on it.
        mAppChooser = AppChooser.with(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        /* bind */
        mAppChooser.bind();
    }

    @Override
    protected void onStop() {
        super.onStop();
        /* unbind */
        mAppChooser.unbind();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        initTitleBar();
        mAdapter = new MeetingAnnexAdapter(this);
        MyListView listView = findViewById(R.id.list_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        activity_yuding_progress = findViewById(R.id.activity_yuding_progress);
        activity_yuding_progress.setMessage("正在加载");
        // The progress view stays visible until a detail callback hides it; if App.EASEUSER is
        // null no request is sent and it stays shown.
        activity_yuding_progress.show();
        check_one = findViewById(R.id.check_one);
        check_two = findViewById(R.id.check_two);
        check_three = findViewById(R.id.check_three);
        check_four = findViewById(R.id.check_four);
        check_five = findViewById(R.id.check_five);
        quxiao = findViewById(R.id.quxiao);
        quxiao.setOnClickListener(this);
        bottom_layout = findViewById(R.id.bottom_layout);
        (findViewById(R.id.queren_txt)).setOnClickListener(this);
        (findViewById(R.id.quxiao_txt)).setOnClickListener(this);
        TextView zhuti = findViewById(R.id.zhuti);
        zhuti.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Stops the parent from intercepting touches so the title can scroll inside a scrolling
        // layout; returning false lets the TextView still handle the event itself.
        zhuti.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        // Both action areas start hidden; only getRoleInfo, after the detail arrives, can reveal
        // one of them.
        quxiao.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.GONE);
        // Runs last, so every view the callback writes to has already been looked up.
        initdata();
    }

    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);
        TitleBar tb = findViewById(R.id.activity_yuyue_titlebar);
        tb.setTitle("会议室预约");
        tb.setLeftClickListener(v -> finish());
    }

    private void initdata() {
        if (App.EASEUSER != null) {
            NetApi.meetingOrder.meetingOrderDetail(id, new NoHttpCallback<XiangQingResponse>() {
                @Override
                public void run(XiangQingResponse response) {
                    activity_yuding_progress.hide();
                    if (response.data == null)
                        return;
                    // Joins participant names with "、", e.g. users A, B and C give "A、B、C"; an
                    // empty or null list leaves the layout's default text.
                    if (response.data.meetingusers != null && !response.data.meetingusers.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < response.data.meetingusers.size(); i++) {
                            if (i != 0) {
                                builder.append("、");
                            }
                            builder.append(response.data.meetingusers.get(i).username);
                        }
                        TextView canyuren = findViewById(R.id.canyuren);
                        canyuren.setText(builder.toString());
                    }
                    if (response.data.meetinghosts != null && !response.data.meetinghosts.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < response.data.meetinghosts.size(); i++) {
                            if (i != 0) {
                                builder.append("、");
                            }
                            builder.append(response.data.meetinghosts.get(i).username);
                        }
                        TextView zhuchi = findViewById(R.id.zhuchi);
                        zhuchi.setText(builder.toString());
                    }

                    // Each field below only replaces the layout text when the server value is
                    // non-empty.
                    if (response.data.meetingOrder != null) {
                    if (response.data.meetingOrder.meetingtitle != null && !response.data.meetingOrder.meetingtitle.isEmpty()) {
                        TextView zhuti = findViewById(R.id.zhuti);
                        zhuti.setText(response.data.meetingOrder.meetingtitle);
                    }
                    if (response.data.meetingOrder.endtime != null && !response.data.meetingOrder.endtime.isEmpty()) {
                        TextView end_time = findViewById(R.id.end_time);
                        end_time.setText(response.data.meetingOrder.endtime);
                    }
                    if (response.data.meetingOrder.starttime != null && !response.data.meetingOrder.starttime.isEmpty()) {
                        TextView start_time = findViewById(R.id.start_time);
                        start_time.setText(response.data.meetingOrder.starttime);
                    }
                    if (!TextUtils.isEmpty(response.data.meetingOrder.remark)) {
                        TextView meeting_yicheng = findViewById(R.id.meeting_yicheng);
                        meeting_yicheng.setText(response.data.meetingOrder.remark);
                    }
                    if (!TextUtils.isEmpty(response.data.meetingOrder.remindmsg)) {
                        TextView tixing = findViewById(R.id.tixing);
                        tixing.setText(response.data.meetingOrder.remindmsg);
                    }
                    if (!TextUtils.isEmpty(response.data.meetingOrder.roomname)) {
                        TextView romname = findViewById(R.id.romname);
                        romname.setText(response.data.meetingOrder.roomname);
                    }

                    // A flag counts as set only when it equals "1". setlistener then locks the box
                    // at the state shown, so taps cannot change it.
                    if (!TextUtils.isEmpty(response.data.meetingOrder.equipment) && response.data.meetingOrder.equipment.equals("1")) {
                        check_one.setChecked(true);
                        setlistener(check_one, true);
                    } else
                        setlistener(check_one, false);
                    if (!TextUtils.isEmpty(response.data.meetingOrder.flower) && response.data.meetingOrder.flower.equals("1")) {
                        check_two.setChecked(true);
                        setlistener(check_two, true);
                    } else
                        setlistener(check_two, false);
                    if (!TextUtils.isEmpty(response.data.meetingOrder.tea) && response.data.meetingOrder.tea.equals("1")) {
                        check_three.setChecked(true);
                        setlistener(check_three, true);
                    } else
                        setlistener(check_three, false);
                    if (!TextUtils.isEmpty(response.data.meetingOrder.fruit) && response.data.meetingOrder.fruit.equals("1")) {
                        check_four.setChecked(true);
                        setlistener(check_four, true);
                    } else
                        setlistener(check_four, false);
                    if (!TextUtils.isEmpty(response.data.meetingOrder.tableTag) && response.data.meetingOrder.tableTag.equals("1")) {
                        check_five.setChecked(true);
                        setlistener(check_five, true);
                    } else
                        setlistener(check_five, false);
                    }
                    // Clearing first keeps repeated loads from adding duplicate attachments.
                    nList.clear();
                    nList.addAll(response.data.meetingAnnexList);
                    mAdapter.updateData(nList);
                    // The order's createid is passed as roomid; getRoleInfo compares it with the
                    // logged-in user's id.
                    if (response.data.meetingOrder != null) {
                        getRoleInfo(response.data.meetingOrder.createid, response.data.meetingOrder.status);
                    }
                }

                @Override
                public void onFailed(XiangQingResponse response) {
                    activity_yuding_progress.hide();
                    MSToast.show(R.string.network_error);
                }
            });
        }
    }

    /**
     * Makes a check box read-only: each click forces it back to bo, so a tap that toggled it is
     * immediately undone.
     */
    public void setlistener(final CheckBox check, final Boolean bo) {
        check.setOnClickListener(v -> {
            if (bo) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }


        });
    }

    /**
     * Chooses the visible actions. Status 3 hides both areas without a request. For a meeting room
     * manager, status 0 shows the approve/cancel bar and any other status shows only the cancel
     * button. For anyone else, the cancel button is shown only when roomid equals the user's id.
     */
    private void getRoleInfo(final String roomid, final int status) {
        if (App.EASEUSER == null) return;
        if (status == 3) {
            quxiao.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
        } else {
            NetApi.user.checkUserRole("会议室管理员", new NoHttpCallback<PanDuanResponse>() {
                // Starts false and is set in run; onFinish reads it, so a failed check is treated
                // as not a manager.
                private boolean isManager;

                @Override
                public void run(PanDuanResponse response) {
                    isManager = response.data;
                }

                @Override
                public void onFinish(int what) {
                    if (isManager) {
                        if (status == 0) {
                            quxiao.setVisibility(View.GONE);
                            bottom_layout.setVisibility(View.VISIBLE);
                        } else {
                            quxiao.setVisibility(View.VISIBLE);
                            bottom_layout.setVisibility(View.GONE);
                        }
                    } else {
                        // Example: a non-manager with user id "42" viewing an order whose createid
                        // is "42" sees the cancel button; with any other createid both areas stay
                        // hidden.
                        if (TextUtils.equals(App.EASEUSER.getUserid(), roomid)) {
                            quxiao.setVisibility(View.VISIBLE);
                            bottom_layout.setVisibility(View.GONE);

                        } else {
                            quxiao.setVisibility(View.GONE);
                            bottom_layout.setVisibility(View.GONE);

                        }
                    }

                }

                @Override
                public void onFailed(PanDuanResponse response) {
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both cancel controls open the reason dialog, and the request is sent only after a reason
        // is entered.
        if (viewId == R.id.quxiao || viewId == R.id.quxiao_txt) {
            showCancelDialog();
        } else if (viewId == R.id.queren_txt) {
            // Progress is shown before queren; it stays visible if App.EASEUSER is null, since no
            // request is sent then.
            activity_yuding_progress.show();
            queren();
        }
    }

    private void showCancelDialog() {
        // The false allowEmptyInput argument means the positive button cannot submit an empty
        // reason.
        new MaterialDialog.Builder(this)
                .title(R.string.meeting_input_cancel_reason_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(R.string.cancel_btn)
                .positiveText(R.string.sure)
                .input(getString(R.string.meeting_input_cancel_reason_hint), "", false,
                        (dialog, input) -> {
                            activity_yuding_progress.show();
                            quxiao(input.toString());
                        }).show();
    }

    /**
     * Sends the cancellation with the typed reason. A non-zero status shows the server message and
     * keeps the screen open; zero shows the message, returns RESULT_OK and finishes.
     */
    private void quxiao(String reason) {
        NetApi.meetingOrder.cancleMeetingOrder(id, reason, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                activity_yuding_progress.hide();

                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                MSToast.show(response.msg);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(BaseResponse response) {
                // A failed request only hides the progress view, with no toast, so the user can
                // try again.
                activity_yuding_progress.hide();
            }
        });

    }

    /**
     * Approves the booking; status handling matches quxiao, with zero meaning success.
     */
    private void queren() {
        if (App.EASEUSER != null) {
            NetApi.meetingOrder.approveMeetingOrder(id, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse response) {
                    activity_yuding_progress.hide();
                    if (response.status != 0) {
                        MSToast.show(response.msg);
                        return;
                    }
                    MSToast.show(response.msg);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailed(BaseResponse response) {
                    activity_yuding_progress.hide();
                }
            });


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes nList, which matches the adapter's data after each load.
        String url = nList.get(position).fileurl;
        if (url == null) {
            MSToast.show("附件地址异常，无法查看！");
            return;
        }
        // Takes everything after the last "/", e.g. ".../docs/report.pdf" gives "report.pdf".
        String uniqueFileName = url.substring(url.lastIndexOf("/") + 1);

        // Keeps the download path up to "Downloads/" and appends the file name, e.g.
        // "/storage/app/Downloads/x" becomes "/storage/app/Downloads/report.pdf".
        String path = AppContext.getStorageResolver().getDownloadedFilePath("", "").substring(0, AppContext.getStorageResolver().getDownloadedFilePath("", "").indexOf("Downloads/")) + "Downloads/" + uniqueFileName;
        MSLog.e("DaiQueRenActivity", "path: " + path);
        MSLog.i("DaiQueRenActivity", "uniqueFileName: " + uniqueFileName);
        MSLog.e("DaiQueRenActivity", "DownloadedFilePath: " + AppContext.getStorageResolver().getDownloadedFilePath("", ""));

        File file = new File(path);
        if (file.exists()) {
            //判断后缀名是否是图片格式
            String suffix = UrlTools.getSuffix(path).toLowerCase();
            // The suffix is lower-cased first, so "JPG" and "Png" also count as images.
            if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the image dimensions without allocating pixels; outWidth and
                // outHeight stay -1 when the file cannot be decoded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                boolean cancel = options.mCancel;
                int width = options.outWidth;
                int height = options.outHeight;

                // An image file that exists but cannot be decoded is handled like a missing file
                // and handed to FileActivity.
                if (cancel || width == -1 || height == -1) {
                    MSLog.e("DaiQueRenActivity", "已存在但已销毁");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("notice_file", nList.get(position));
                    ActivitysManager.start(this, FileActivity.class, bundle);
                } else {
                    MSLog.e("DaiQueRenActivity", "已存在直接预览");
                    //预览文件
                    PreviewOperation operation = new PreviewOperation(this);
                    operation.setFilePath(path);
                    operation.show();
                }
            } else {
                //打开文件
                showFile(file);
            }
        } else {
            MSLog.e("DaiQueRenActivity", "该文件不存在");
            Bundle bundle = new Bundle();
            // The whole NoticeFile is passed, so FileActivity receives the attachment entry,
            // including its fileurl.
            bundle.putSerializable("notice_file", nList.get(position));
            ActivitysManager.start(this, FileActivity.class, bundle);
        }
    }

    private void showFile(File file) {
        // Throws when the file is null or is not a regular file, before asking the chooser to open
        // it.
        Preconditions.checkNotNull(file);
        Preconditions.checkArgument(file.isFile());

        mAppChooser.file(file).load();
    }
}
