/*
 * Screen for writing a daily, weekly or monthly work report, either blank or loaded from a local
 * draft, with a title, date, two contact lists, two text sections and image attachments. Setup
 * runs from onCreate through initView and initData, and a draft id sends it through initDBData.
 * The send button runs uploadFile, which uploads attachments before createReport checks and posts
 * the report. Leaving runs isSave, which may write a draft through saveToDB. The fields piyueList,
 * chaosongList, fujianList, reportid and photoFile are shared by these paths. reportid, photoFile
 * and fujianList are kept in ConfigWrapper across recreation instead of in the Bundle.
 */
package com.quadebex.mtym.module.report;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.db.dal.ReportCaoGaoDal;
import com.quadebex.mtym.common.db.model.ReportCaoGaoDBModel;
import com.quadebex.mtym.common.db.model.ReportContactsDBModel;
import com.quadebex.mtym.common.db.model.ReportFuJianDBModel;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.CreateReport;
import com.quadebex.mtym.model.bean.CreateReportAnnex;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.ReportFuJian;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.report.view.FujianView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CreateReportActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Title bar whose left button runs isSave and whose right button starts sending through
     * uploadFile.
     */
    private TitleBar mTitleBar;
    /**
     * Shown while attachments upload or the report request runs, and hidden on every failure path
     * so the user can retry.
     */
    private ProgressDialog mProgressDialog;
    private TextView titleTextView;
    private TextView dateTextView;
    private TextView piyueTextView;
    private TextView chaosongTextView;
    private TextView todayTextView;
    private TextView tomorrowTextView;
    private EditText todayEditText;
    private EditText tomorrowEditText;

    private LinearLayout fujianLinearLayout;

    /**
     * Used to show the date and to parse it back in createReport, so the text in dateTextView must
     * keep this exact pattern for the future-date check to work.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Supplies only the time-of-day part of createtime; the day part comes from the shown date.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    private int reportType; //1、日报 2、周报 3、月报
    /**
     * True only when initData found a stored contacts row; saveContacts uses it to choose between
     * updating that row and inserting a new one.
     */
    private boolean isContacts;
    /**
     * Row id of the stored contacts record, copied into saveContacts so the update targets the
     * same row; stays 0 when no record exists.
     */
    private int contactsAutoID;
    /**
     * Row id of the draft being edited, set only by initDBData and reused by saveToDB when it
     * rewrites that draft.
     */
    private int autoID;
    /**
     * Empty for a new report and set to the draft key when editing a draft; saveToDB and the
     * success path of createReport use it to find the draft rows to delete.
     */
    private String reportid;
    /**
     * Null until contacts are loaded from the database or picked; every reader null-checks it, and
     * a null list leaves the matching model fields unset.
     */
    private ArrayList<EaseUser> piyueList;
    private ArrayList<EaseUser> chaosongList;

    private BottomPopupMenu caogaoPopupMenu;
    private BottomPopupMenu fujianPopupMenu;

    /**
     * Single source of truth for attachments: the views, the draft rows, the upload paths and the
     * request annexes are all built from it in list order.
     */
    private ArrayList<ReportFuJian> fujianList = new ArrayList<>();

    @Override
    protected int getContentView()
    {
        return R.layout.activity_work_create_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // State is read back from ConfigWrapper before super.onCreate and initView, so the first
        // addFujianView call already draws the restored attachments.
        if (savedInstanceState != null)
        {
            reportid = ConfigWrapper.get("reportid", "");
            photoFile = ConfigWrapper.get("photoFile", "");
            String fujianJson = ConfigWrapper.get("fujianList", "");
            // A missing or empty saved string gives null here, which the next check turns into an
            // empty list.
            fujianList = new Gson().fromJson(fujianJson, new TypeToken<ArrayList<ReportFuJian>>()
            {
            }.getType());
            if (fujianList == null)
            {
                fujianList = new ArrayList<>();
            }
        }
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView()
    {
        initTitleBar();
        // ProgressDialog is a view in this layout, not a window, so it is looked up like the other
        // widgets.
        mProgressDialog = findViewById(R.id.activity_createReport_progress);
        mProgressDialog.setMessage(getString(R.string.loading));

        titleTextView = findViewById(R.id.activity_title_TextView);
        dateTextView = findViewById(R.id.activity_date_TextView);
        piyueTextView = findViewById(R.id.activity_piyue_TextView);
        chaosongTextView = findViewById(R.id.activity_chaosong_TextView);
        todayTextView = findViewById(R.id.todayTextView);
        tomorrowTextView = findViewById(R.id.tomorrowTextView);
        todayEditText = findViewById(R.id.activity_today_EditText);
        tomorrowEditText = findViewById(R.id.activity_tomorrow_EditText);
        fujianLinearLayout = findViewById(R.id.activity_fujian_LinearLayout);

        findViewById(R.id.activity_createReport_title_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.activity_createReport_piyue_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.activity_createReport_chaosong_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.activity_createReport_date_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.activity_createReport_fujian_RelativeLayout).setOnClickListener(this);

        // initData runs before the touch listeners are set and before addFujianView, so texts,
        // hints and any draft attachments are in place when the first rebuild happens.
        initData();
        addFujianView();

        // While the text can scroll, the parent is asked not to take the drag so the text scrolls
        // inside the page. On ACTION_UP that request is cleared, and returning false lets the
        // EditText still handle the touch.
        todayEditText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (v.getId() == R.id.activity_today_EditText)
                {
                    if (canVerticalScroll(todayEditText))
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP)
                        {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // Same rule as the first text box, for the second box.
        tomorrowEditText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (v.getId() == R.id.activity_tomorrow_EditText)
                {
                    if (canVerticalScroll(tomorrowEditText))
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP)
                        {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动 false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText)
    {
        // A direction of -1 tests scrolling up and 1 tests scrolling down, so the result is true
        // whenever the content is taller than the box.
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }


    private void initData()
    {
        //如果reportid不为空 为获取草稿箱数据
        Bundle bundle = getIntent().getExtras();
        // getExtras must be non-null here; an empty or missing reportid means a new report of the
        // passed reportType, and any other value opens that draft.
        if (TextUtils.isEmpty(bundle.getString("reportid")))
        {
            reportType = bundle.getInt("reportType");

            // Type 1 keeps the labels and hints from the layout; types 2 and 3 replace both labels
            // and both hints.
            if (reportType == 1)
            {
                titleTextView.setText(App.EASEUSER.getName() + "的工作日报");
            }
            else if (reportType == 2)
            {
                titleTextView.setText(App.EASEUSER.getName() + "的工作周报");
                todayTextView.setText("本周总结");
                tomorrowTextView.setText("下周计划");
                todayEditText.setHint("在此编辑本周总结");
                tomorrowEditText.setHint("在此编辑下周计划");
            }
            else if (reportType == 3)
            {
                titleTextView.setText(App.EASEUSER.getName() + "的工作月报");
                todayTextView.setText("本月总结");
                tomorrowTextView.setText("下月计划");
                todayEditText.setHint("在此编辑本月总结");
                tomorrowEditText.setHint("在此编辑下月计划");
            }

            // A new report defaults to today's date, written with dateFormat so createReport can
            // parse it back.
            dateTextView.setText(dateFormat.format(new Date()));

            // Reuses the contacts stored by saveContacts after the last successful send, so a new
            // report starts with the same recipients.
            ReportContactsDBModel model = ReportCaoGaoDal.getContacts();
            if (model == null)
            {
                isContacts = false;
            }
            else
            {
                isContacts = true;
                contactsAutoID = model.autoID;
                piyueTextView.setText(model.piyueren);
                chaosongTextView.setText(model.chaosongren);

                if (!TextUtils.isEmpty(model.piyueren))
                {
                    // Names and ids are stored as parallel strings joined by "、", and index i
                    // pairs them: names "A、B" with ids "u1、u2" give users (A, u1) and (B, u2). The
                    // loop runs over the id count.
                    String[] pyids = model.piyuerenid.split("、");
                    String[] pynames = model.piyueren.split("、");
                    piyueList = new ArrayList<>();
                    for (int i = 0; i < pyids.length; i++)
                    {
                        EaseUser user = new EaseUser();
                        user.setName(pynames[i]);
                        user.setUserid(pyids[i]);
                        piyueList.add(user);
                    }
                }

                if (!TextUtils.isEmpty(model.chaosongren))
                {
                    String[] csids = model.chaosongrenid.split("、");
                    String[] csnames = model.chaosongren.split("、");
                    chaosongList = new ArrayList<>();
                    for (int i = 0; i < csids.length; i++)
                    {
                        EaseUser user = new EaseUser();
                        user.setName(csnames[i]);
                        user.setUserid(csids[i]);
                        chaosongList.add(user);
                    }
                }
            }
        }
        else
        {
            // When editing a draft, the stored contacts record is not read, so isContacts stays
            // false and saveContacts will insert a new row.
            reportid = bundle.getString("reportid");
            initDBData();
        }
    }

    private void initDBData()
    {
        // Loads every field of the draft from the local database, including its report type, so
        // the labels match the type it was saved with.
        ReportCaoGaoDBModel model = ReportCaoGaoDal.getCaogaoDetail(reportid);
        autoID = model.autoID;
        titleTextView.setText(model.title);
        todayEditText.setText(model.todaycontent);
        tomorrowEditText.setText(model.tomorrowcontent);
        dateTextView.setText(model.dateStr);
        piyueTextView.setText(model.piyueren);
        chaosongTextView.setText(model.chaosongren);
        reportType = model.papertype;
        // Type 1 needs no change here because the layout already holds its labels and hints.
        if (reportType == 2)
        {
            todayTextView.setText("本周总结");
            tomorrowTextView.setText("下周计划");
            todayEditText.setHint("在此编辑本周总结");
            tomorrowEditText.setHint("在此编辑下周计划");
        }
        else if (reportType == 3)
        {
            todayTextView.setText("本月总结");
            tomorrowTextView.setText("下月计划");
            todayEditText.setHint("在此编辑本月总结");
            tomorrowEditText.setHint("在此编辑下月计划");
        }
        if (!TextUtils.isEmpty(model.piyueren))
        {
            // Rebuilds the user lists from the same "、" joined name and id pairs that saveToDB
            // writes.
            String[] pyids = model.piyuerenid.split("、");
            String[] pynames = model.piyueren.split("、");
            piyueList = new ArrayList<>();
            for (int i = 0; i < pyids.length; i++)
            {
                EaseUser user = new EaseUser();
                user.setName(pynames[i]);
                user.setUserid(pyids[i]);
                piyueList.add(user);
            }
        }

        if (!TextUtils.isEmpty(model.chaosongren))
        {
            String[] csids = model.chaosongrenid.split("、");
            String[] csnames = model.chaosongren.split("、");
            chaosongList = new ArrayList<>();
            for (int i = 0; i < csids.length; i++)
            {
                EaseUser user = new EaseUser();
                user.setName(csnames[i]);
                user.setUserid(csids[i]);
                chaosongList.add(user);
            }
        }

        // Stored attachments replace the current list only when some exist, and the view list is
        // then rebuilt from them.
        ArrayList<ReportFuJian> list = ReportCaoGaoDal.getReportFujian(reportid);
        if (list != null && !list.isEmpty())
        {
            fujianList = list;
            addFujianView();
        }
    }


    private void initTitleBar()
    {
        // Sets up the immersive status bar before the title bar is found and configured.
        StatusBarManager.initImmersionBar(this, true);
        mTitleBar = findViewById(R.id.activity_work_createReport_titlebar);
        mTitleBar.setTitle(getString(R.string.create_report_));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The back button in the title bar shares the leave logic with the hardware back
                // key in onKeyDown.
                isSave();
            }
        });
        mTitleBar.setRightText(getString(R.string.create_send));
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Sending always goes through uploadFile; createReport is reached directly only
                // when there are no attachments.
                uploadFile();
            }
        });
    }

    /**
     * 判断是否保存到草稿箱
     */
    private void isSave()
    {
        // Only the two text sections and the attachment list count as content; a changed title,
        // date or contact list alone does not trigger the draft prompt.
        String todayStr = todayEditText.getText().toString().trim();
        String tomorrowStr = tomorrowEditText.getText().toString().trim();

        if (TextUtils.isEmpty(todayStr) && TextUtils.isEmpty(tomorrowStr) && fujianList.size() == 0)
        {
            finish();
        }
        else
        {
            // The menu is built once, on first use, and a second tap while it is open does not
            // show it again.
            if (caogaoPopupMenu == null)
            {
                initCaogaoPopupMenu();
            }

            if (!caogaoPopupMenu.isShowing())
            {
                caogaoPopupMenu.showMenu();
            }
        }
    }


    /**
     * 保存草稿箱popupmenu
     */
    private void initCaogaoPopupMenu()
    {
        // Item ids are the values switched on below: 1 writes the draft and closes the screen, 2
        // closes without writing.
        caogaoPopupMenu = new BottomPopupMenu(this);
        caogaoPopupMenu.addItem(1, "保存到草稿");
        caogaoPopupMenu.addItem(2, "不保存");

        caogaoPopupMenu.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener()
        {
            @Override
            public void onMenuItemClick(View view, int pos)
            {
                switch (pos)
                {
                    case 1:
                        saveToDB();
                        break;
                    case 2:
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * 初始化添加附件popupmenu
     */
    private void initFujianPopupMenu()
    {
        // Item 1 opens the gallery and item 2 opens the camera; both need the same two
        // permissions, requested before either starts.
        fujianPopupMenu = new BottomPopupMenu(this);
        fujianPopupMenu.addItem(1, getString(R.string.album));
        fujianPopupMenu.addItem(2, getString(R.string.take_photo));
        CreateReportActivity activity = this;
        // The lambda's itemId is captured by the permission listener, so the choice made in the
        // menu is acted on only after the permissions are granted.
        fujianPopupMenu.setOnMenuClickListener((view, itemId) -> {

            PermissionUtils.requestPermission(activity, new PermissionListener()
            {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions)
                {
                    switch (itemId)
                    {
                        case 1:
                            //相册
                            activity.startActivityForResult(Tools.getStartGalleryIntent(), RequestCode.SELECT_PHOTO);
                            break;
                        case 2:
                            //拍照
                            photoFile = App.getImageDirPath() + Tools.getTakephotoFileName();
                            activity.startActivityForResult(Tools.getStartCameraIntent(activity, new File(photoFile)), RequestCode.TAKE_PHOTO);
                            break;
                    }
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions)
                {

                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });
    }

    /**
     * 把草稿箱信息写入本地数据库
     */
    private void saveToDB()
    {
        // Builds a new row from the screen's current state; the contact lists are joined the same
        // way saveContacts joins them.
        ReportCaoGaoDBModel model = new ReportCaoGaoDBModel();
        model.createid = App.EASEUSER.getUserid();
        model.papertype = reportType;

        if (piyueList != null)
        {
            StringBuilder pynames = new StringBuilder();
            StringBuilder pyids = new StringBuilder();
            // Joins names and ids in step with "、" only between entries, so users (A, u1) and (B,
            // u2) give "A、B" and "u1、u2", which initData and initDBData split back by index.
            for (int i = 0; i < piyueList.size(); i++)
            {
                if (i != 0)
                {
                    pynames.append("、");
                    pyids.append("、");
                }
                pynames.append(piyueList.get(i).getName());
                pyids.append(piyueList.get(i).getUserid());
            }
            model.piyueren = pynames.toString();
            model.piyuerenid = pyids.toString();
        }

        if (chaosongList != null)
        {
            StringBuilder csnames = new StringBuilder();
            StringBuilder csids = new StringBuilder();
            for (int i = 0; i < chaosongList.size(); i++)
            {
                if (i != 0)
                {
                    csnames.append("、");
                    csids.append("、");
                }
                csnames.append(chaosongList.get(i).getName());
                csids.append(chaosongList.get(i).getUserid());
            }
            model.chaosongren = csnames.toString();
            model.chaosongrenid = csids.toString();
        }
        // The title and date are stored as the text shown, so loading a draft shows them
        // unchanged.
        model.title = titleTextView.getText().toString();
        model.dateStr = dateTextView.getText().toString();
        model.todaycontent = todayEditText.getText().toString();
        model.tomorrowcontent = tomorrowEditText.getText().toString();
        // A new draft gets a key made of the user id followed by the current milliseconds, for
        // example user "u1" at 12345 gives "u112345".
        if (TextUtils.isEmpty(reportid))
        {
            model.reportid = App.EASEUSER.getUserid() + System.currentTimeMillis();
            model.save();
        }
        else
        {
            // Editing an existing draft deletes its row and saves again under the same reportid
            // and autoID, keeping the key that the list and attachment rows use.
            ReportCaoGaoDal.deleteCaogao(reportid);
            model.reportid = reportid;
            model.autoID = autoID;
            model.save("autoID");
        }

        // Attachment rows are cleared by reportid before the current list is written, so rows for
        // attachments removed on screen do not stay behind.
        ReportCaoGaoDal.deleteFujian(reportid);
        //保存附件
        for (int i = 0; i < fujianList.size(); i++)
        {
            ReportFuJianDBModel fjmodel = new ReportFuJianDBModel();
            // Each attachment row takes model.reportid, which for a new draft is the key generated
            // above.
            fjmodel.reportid = model.reportid;
            fjmodel.filename = fujianList.get(i).filename;
            fjmodel.filesize = fujianList.get(i).filesize;
            fjmodel.imgPath = fujianList.get(i).imgPath;
            fjmodel.save();
        }

        // Result code 1031 tells the calling screen that a draft was written.
        setResult(1031);
        finish();
    }

    /**
     * 提交写日报网络请求
     */
    private void createReport()
    {

        CreateReport model = new CreateReport();

        // Checks run in this order: title, date, summary, plan. The first that fails shows a toast
        // and stops before any request is sent.
        model.papertype = reportType;
        model.papername = titleTextView.getText().toString();
        //判断是否有标题
        if (TextUtils.isEmpty(model.papername))
        {
            MSToast.show(getString(R.string.string_empty));
            return;
        }

        //抄送人不为空就赋值
        if (chaosongList != null)
        {
            // Only user ids go into the request; the names are used just for display and the local
            // rows.
            for (int i = 0; i < chaosongList.size(); i++)
            {
                model.ccuserids.add(chaosongList.get(i).getUserid());
            }
        }
        if (piyueList != null)
        {
            for (int i = 0; i < piyueList.size(); i++)
            {
                model.approveruserids.add(piyueList.get(i).getUserid());
            }
        }
        //判断时间是否已经到今天（系统时间）
        try
        {
            // Both dates go through dateFormat, so each is at midnight and the check compares
            // days; today passes and any later day is rejected.
            Date date = dateFormat.parse(dateTextView.getText().toString());
            Date today = dateFormat.parse(dateFormat.format(new Date()));
            if (date.getTime() > today.getTime())
            {
                MSToast.show(getString(R.string.create_date_today));
                return;
            }

            // Turns the shown date into dashes and appends the current time, so "yyyy年MM月dd日"
            // becomes "yyyy-MM-dd HH:mm:ss". If parsing throws, both the date check and createtime
            // are skipped.
            model.createtime = dateTextView.getText().toString().replace("年", "-").replace("月", "-").replace("日", "") + " " + timeFormat.format(new Date());
        }
        catch (Exception e)
        {

        }
        //判断今日工作有没有内容
        model.summary = todayEditText.getText().toString().trim();
        if (TextUtils.isEmpty(model.summary))
        {
            MSToast.show(getString(R.string.string_empty));
            return;
        }
        model.plan = tomorrowEditText.getText().toString().trim();
        if (TextUtils.isEmpty(model.plan))
        {
            MSToast.show(getString(R.string.string_empty));
            return;
        }
        //添加附件
        if (fujianList.size() != 0)
        {
            for (int i = 0; i < fujianList.size(); i++)
            {
                CreateReportAnnex annex = new CreateReportAnnex();
                annex.filename = fujianList.get(i).filename;
                annex.filesize = fujianList.get(i).filesize;
                annex.fileurl = fujianList.get(i).fileurl;
                model.annexlist.add(annex);
            }
        }

        // Creator, company and department come from the logged-in user kept in App.
        model.createid = App.EASEUSER.getUserid();
        model.companyid = App.EASEUSER.getCompanyid();
        model.deptid = App.EASEUSER.getDeptid();

        mProgressDialog.show();

        NetApi.workpaper.createPaper(model, new NoHttpCallback<BaseResponse>()
        {
            @Override
            public void run(BaseResponse response)
            {

                // Status 0 means success. The draft for this report is deleted, the chosen
                // contacts are stored for the next new report, and RESULT_OK is returned.
                if (response.status == 0)
                {
                    ReportCaoGaoDal.deleteCaogao(reportid);
                    saveContacts();
                    // data1, when present, is shown inside the success message; otherwise a fixed
                    // message is used.
                    if (response.data1 != null)
                        MSToast.show("已提交至" + response.data1);
                    else
                        MSToast.show("提交成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                else
                {
                    // On any other status the dialog is hidden and the server message is shown,
                    // leaving the screen open so the user can retry.
                    if (mProgressDialog != null)
                        mProgressDialog.hide();
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse response)
            {
                // A transport failure shows only a generic network message.
                if (mProgressDialog != null)
                    mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });

    }

    private void saveContacts()
    {
        // Stores the recipients of the report just sent. contactsAutoID points at the existing row
        // when initData found one, and is 0 otherwise.
        ReportContactsDBModel model = new ReportContactsDBModel();
        model.autoID = contactsAutoID;
        model.createid = App.EASEUSER.getUserid();
        if (piyueList != null)
        {
            StringBuilder pynames = new StringBuilder();
            StringBuilder pyids = new StringBuilder();
            for (int i = 0; i < piyueList.size(); i++)
            {
                if (i != 0)
                {
                    pynames.append("、");
                    pyids.append("、");
                }
                pynames.append(piyueList.get(i).getName());
                pyids.append(piyueList.get(i).getUserid());
            }
            model.piyueren = pynames.toString();
            model.piyuerenid = pyids.toString();
        }

        if (chaosongList != null)
        {
            StringBuilder csnames = new StringBuilder();
            StringBuilder csids = new StringBuilder();
            for (int i = 0; i < chaosongList.size(); i++)
            {
                if (i != 0)
                {
                    csnames.append("、");
                    csids.append("、");
                }
                csnames.append(chaosongList.get(i).getName());
                csids.append(chaosongList.get(i).getUserid());
            }
            model.chaosongren = csnames.toString();
            model.chaosongrenid = csids.toString();
        }


        // An existing row is saved keyed on autoID, otherwise a new row is inserted; isContacts is
        // only set by initData on a new report.
        if (isContacts)
        {
            model.save("autoID");
        }
        else
        {
            model.save();
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.activity_createReport_title_RelativeLayout: //标题
                Bundle bundle = new Bundle();
                bundle.putString("title", titleTextView.getText().toString());
                // Request code 1003 is the one onActivityResult checks for the returned title.
                ActivitysManager.start(this, ReportTitleActivity.class, bundle, 1003);
                break;
            case R.id.activity_createReport_piyue_RelativeLayout: //批阅人
                Bundle bundle2 = new Bundle();
                // The current selection goes to the picker under "user_list", the same key the
                // picker's result is read from.
                if (piyueList != null)
                    bundle2.putParcelableArrayList("user_list", piyueList);
                ActivitysManager.start(this, SelectContactActivity.class, bundle2, RequestCode.SELECT_USER);
                break;
            case R.id.activity_createReport_chaosong_RelativeLayout: //抄送人
                Bundle bundle3 = new Bundle();
                if (chaosongList != null)
                    bundle3.putParcelableArrayList("user_list", chaosongList);
                // Both contact lists use the same picker; only the request code tells
                // onActivityResult which list the returned users replace.
                ActivitysManager.start(this, SelectContactActivity.class, bundle3, RequestCode.SELECT_USER_);
                break;
            case R.id.activity_createReport_date_RelativeLayout:
                // DateTools is given dateTextView through a static field before the picker opens.
                DateTools.textView = dateTextView;
                DateTools.select(this);
                break;
            case R.id.activity_createReport_fujian_RelativeLayout://附件
                if (fujianPopupMenu == null)
                {
                    initFujianPopupMenu();
                }
                if (!fujianPopupMenu.isShowing())
                {
                    fujianPopupMenu.showMenu();
                }
                break;
        }
    }

    /**
     * Path of the photo the camera is writing. It is set just before the camera starts, read and
     * cleared in onActivityResult, and kept through onSaveInstanceState.
     */
    String photoFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The title screen returns the new title under the key "title".
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK)
        {
            titleTextView.setText(data.getStringExtra("title"));
        }

        if (requestCode == RequestCode.SELECT_USER && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                // The returned list replaces the whole previous selection, and the shown text is
                // rebuilt from the names joined with "、".
                piyueList = data.getParcelableArrayListExtra("user_list");
                if (piyueList != null)
                {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < piyueList.size(); i++)
                    {
                        if (i != 0)
                        {
                            stringBuilder.append("、");
                        }
                        stringBuilder.append(piyueList.get(i).getName());
                    }
                    piyueTextView.setText(stringBuilder.toString());
                }
            }
        }

        if (requestCode == RequestCode.SELECT_USER_ && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                chaosongList = data.getParcelableArrayListExtra("user_list");
                if (chaosongList != null)
                {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < chaosongList.size(); i++)
                    {
                        if (i != 0)
                        {
                            stringBuilder.append("、");
                        }
                        stringBuilder.append(chaosongList.get(i).getName());
                    }
                    chaosongTextView.setText(stringBuilder.toString());
                }
            }
        }

        if (requestCode == RequestCode.SELECT_PHOTO && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                // The gallery result is a content URI that is turned into a file path; an empty
                // path shows a toast and adds nothing.
                String picturePath = Tools.getRealPathFromURI(this, data.getData());
                if (TextUtils.isEmpty(picturePath))
                {
                    MSToast.show(getString(R.string.no_file_string));
                    return;
                }

                addView(picturePath);
            }
        }

        if (requestCode == RequestCode.TAKE_PHOTO && resultCode == Activity.RESULT_OK)
        {
            // The camera result is checked through the file at photoFile, because success is only
            // known by whether that file now exists.
            if (TextUtils.isEmpty(photoFile) || !(new File(photoFile).exists()))
            {
                MSToast.show(getString(R.string.no_file_string));
                return;
            }
            addView(photoFile);
            // Cleared so a later camera result cannot reuse this path.
            photoFile = null;
        }
    }

    public void addView(String imageUrl)
    {
        // Name and size are read from the local path. If reading the size throws, filesize stays
        // an empty string and the attachment is still added.
        String fileName = UrlTools.getFileName(imageUrl);
        String fileSize = "";
        try
        {
            fileSize = String.valueOf(Tools.getFileSizes(new File(imageUrl)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ReportFuJian fujian = new ReportFuJian();
        fujian.filename = fileName;
        fujian.filesize = fileSize;
        fujian.imgPath = imageUrl;
        // The list is updated before the views are rebuilt, because addFujianView draws only from
        // fujianList.
        fujianList.add(fujian);

        addFujianView();
    }

    /**
     * 提交之前上传附件
     */
    private void uploadFile()
    {
        // With no attachments there is nothing to upload, so the report is checked and sent at
        // once.
        if (fujianList == null || fujianList.isEmpty())
        {
            createReport();
            return;
        }

        mProgressDialog.show();
        ArrayList<String> paths = new ArrayList<>();
        // Paths are gathered in list order because onCompleted matches returned URLs to
        // attachments by index.
        for (ReportFuJian fujian : fujianList)
        {
            paths.add(fujian.imgPath);
            MSLog.e("uploadFile", "新建工作日报附件path: " + fujian.imgPath);
        }
        UploadFileTask task = new UploadFileTask(paths, new UploadFileTask.UploadCallback()
        {
            @Override
            public void onFailed(String result)
            {
                // On failure nothing is sent and the fileurl values stay as they were; the message
                // from the upload task is shown.
                if (mProgressDialog != null)
                    mProgressDialog.hide();
                MSToast.show(result);
            }

            @Override
            public void onCompleted(ArrayList<String> fileUrls)
            {
                if (mProgressDialog != null)
                    mProgressDialog.hide();
                // URL i belongs to attachment i, so fileUrls must be as long as fujianList and in
                // the same order as the paths passed in.
                for (int i = 0; i < fujianList.size(); i++)
                {
                    fujianList.get(i).fileurl = fileUrls.get(i);
                }
                // The report checks in createReport run only after the upload, so an empty title
                // or text is reported after the files are sent.
                createReport();
            }
        });
        task.start();
    }

    private void addFujianView()
    {
        // Every call rebuilds the whole list from fujianList. It is called from initView,
        // initDBData and addView, and clearing first keeps views from being duplicated.
        fujianLinearLayout.removeAllViews();
        if (fujianList.size() == 0)
        {
            return;
        }

        for (int i = 0; i < fujianList.size(); i++)
        {
            FujianView fujianView = new FujianView(this);
            fujianView.setListener(new FujianView.Delete()
            {
                @Override
                public void delete(FujianView view)
                {
                    // One entry with the same filename as the deleted view leaves the list, and
                    // this one view is removed from the layout.
                    Iterator<ReportFuJian> lit = fujianList.iterator();
                    while (lit.hasNext())
                    {
                        ReportFuJian fujian = lit.next();
                        if (fujian.filename.equals(view.getData()))
                        {
                            lit.remove();
                            break;
                        }
                    }
                    fujianLinearLayout.removeView(view);
                }
            });
            // Each view shows the image at imgPath and keeps the file name that the delete
            // listener matches against.
            fujianView.bind(fujianList.get(i).imgPath, fujianList.get(i).filename);
            fujianLinearLayout.addView(fujianView);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The same three keys that onCreate reads back; they are written and committed before the
        // framework saves its own state.
        ConfigWrapper.put("reportid", reportid);
        ConfigWrapper.put("photoFile", photoFile);
        String json = new Gson().toJson(fujianList);
        // A null result is stored as an empty string, which onCreate turns back into an empty
        // list.
        ConfigWrapper.put("fujianList", (json == null ? "" : json));

        ConfigWrapper.commit();
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed on key-down and goes through isSave, so leaving always offers
        // to keep unsent text or attachments.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            isSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
