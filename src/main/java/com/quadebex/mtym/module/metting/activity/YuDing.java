/*
 * Runs the meeting-room booking form: it collects a topic, an agenda, hosts, participants, start
 * and end times, a reminder, service checkboxes and up to 9 document or image attachments. The
 * title bar's submit button starts a chain of calls. sendPrepare validates the input and converts
 * the times. uploadFile uploads any attachments and swaps in their returned urls. postReservation
 * fetches the current time. shijiancha checks the time order. createSetting builds the flags and
 * user-id lists and calls createMeetingOrder. Contact, reminder and attachment choices come back
 * through onActivityResult and are kept in fields that the chain later reads.
 */
package com.quadebex.mtym.module.metting.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.CurrenttimeResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.metting.util.TimeSelector;
import com.quadebex.mtym.module.notice.bean.Attachment;
import com.quadebex.mtym.module.notice.sendnotice.AttachmentView;
import com.quadebex.mtym.module.task.TaskRemindActivity;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Locale;

/**
 * The form state lives in fields, not in method parameters, because it arrives across several
 * picker round trips and the asynchronous submit callbacks read it back later.
 */
public class YuDing extends BaseActivity implements View.OnClickListener {

    private TimeSelector timeSelector;
    private EditText yicheng;
    public TextView canyuren;
    private CheckBox check_one;//是否设备准备
    private CheckBox check_two;//是否鲜花
    private CheckBox check_three;//是否茶点
    private CheckBox check_four;//是否果盘
    private CheckBox check_five;//是否桌签
    /**
     * User ids copied from canyurenList in createSetting. Each failure path replaces this list
     * with an empty one, so a later submit does not send the ids twice.
     */
    public ArrayList<String> participants = new ArrayList<String>();
    public ArrayList<String> annexlist;
    public TextView fuzeren;

    /**
     * User ids copied from fuzerenList in createSetting. It is reset together with participants.
     */
    public ArrayList<String> leaders = new ArrayList<String>();
    /**
     * Service flags are sent as the strings "0" or "1" and are recomputed from the checkboxes on
     * every submit.
     */
    private String equipment = "0";//是否设备准备
    private String fruit = "0";//是否果盘
    private String tea = "0";//是否茶点
    private String flower = "0";//是否鲜花
    /**
     * The start and end in yyyy-MM-dd HH:mm:ss form, set by sendPrepare and read in
     * postReservation's onFinish callback.
     */
    private String formattedStartTime;
    private String formattedEndTime;
    public TextView start_time;
    public TextView end_time;
    private TextView tixing;
    private TextView huiyishi_name;
    private String roomid;
    private String roomname;
    Activity mContext;
    private String zhuti;
    private String remark;
    private TitleBar mTitleBar;
    private RelativeLayout mRlAddAttachment;
    private LinearLayout mLlDocAttachContainer;
    private LinearLayout mLlImageAttachContainer;
    private BottomPopupMenu mBpmAttachment;
    private ProgressDialog mProgressDialog;
    public ArrayList<EaseUser> fuzerenList;
    public ArrayList<EaseUser> canyurenList;
    private EditText huiyishi_zhuti;
    private RelativeLayout yuding_threelayout;
    private RelativeLayout yuding_fourlayout;
    private RelativeLayout yuding_fivelayout;
    private RelativeLayout yuding_sixlayout;
    private RelativeLayout yuding_sevenlayout;
    /**
     * Display text plus ":00". createSetting later rewrites these into dash form, and the dash
     * form is what the server receives.
     */
    private String time_starta;
    private String time_enda;
    private YuDing yudingActivity;
    /**
     * Becomes true on the first window focus and is never reset. The time pickers refuse to open
     * until then.
     */
    private boolean issuccess = false;
    /**
     * The initial time texts, taken from the intent extras.
     */
    private String mStartTime = "";
    private String mEndTime = "";
    private String mTableTag = "0"; //是否有桌签

    @Override
    protected int getContentView() {
        return R.layout.activity_yuding_me;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getString is called on the returned bundle
        // without a null check.
        roomid = bundle.getString("roomid");
        roomname = bundle.getString("roomname");
        mStartTime = bundle.getString("start_time");
        mEndTime = bundle.getString("end_time");
        yudingActivity = this;
        initView();
    }

    private void initView() {

        initTitleBar();
        initAttachment();
        // The dialog is shown during upload and submit, and each failing step hides it again.
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_yuding_progress);

        yuding_threelayout = (RelativeLayout) findViewById(R.id.yuding_threelayout);
        yuding_threelayout.setOnClickListener(this);

        yuding_fourlayout = (RelativeLayout) findViewById(R.id.yuding_fourlayout);
        yuding_fourlayout.setOnClickListener(this);

        yuding_fivelayout = (RelativeLayout) findViewById(R.id.yuding_fivelayout);
        yuding_fivelayout.setOnClickListener(this);

        yuding_sixlayout = (RelativeLayout) findViewById(R.id.yuding_sixlayout);
        yuding_sixlayout.setOnClickListener(this);

        yuding_sevenlayout = (RelativeLayout) findViewById(R.id.yuding_sevenlayout);
        yuding_sevenlayout.setOnClickListener(this);

        huiyishi_zhuti = (EditText) findViewById(R.id.huiyishi_zhuti);
        huiyishi_name = (TextView) findViewById(R.id.huiyishi_name);
        huiyishi_name.setText(roomname);

        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        // Preset times are shown here and later read back by sendPrepare, so this text must fit
        // the yyyy年MM月dd日 HH:mm pattern.
        start_time.setText(mStartTime);
        end_time.setText(mEndTime);
        tixing = (TextView) findViewById(R.id.tixing);

        fuzeren = (TextView) findViewById(R.id.fuzeren);
        canyuren = (TextView) findViewById(R.id.canyuren);
        // 设备准备
        check_one = (CheckBox) findViewById(R.id.check_one);
        // 是否鲜花
        check_two = (CheckBox) findViewById(R.id.check_two);
        // 是否茶点
        check_three = (CheckBox) findViewById(R.id.check_three);
        // 果盘
        check_four = (CheckBox) findViewById(R.id.check_four);
        // 桌签
        check_five = (CheckBox) findViewById(R.id.check_five);

        yicheng = (EditText) findViewById(R.id.huiyiyicheng_ed);
        // Returning false leaves the touch to the EditText itself, so cursor placement and typing
        // still work.
        yicheng.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Re-enabled on every touch so the agenda field can take focus.
                yicheng.setFocusableInTouchMode(true);
                //父布局请求不拦截子布局的触屏事件即可上下滑动的时候不触发EditText的长按事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);
        mTitleBar = (TitleBar) findViewById(R.id.activity_yuyue_titlebar);
        mTitleBar.setTitle(roomname);
        // Back closes the form without saving anything. The right-hand "提交" button starts the
        // submit chain at sendPrepare.
        mTitleBar.setLeftClickListener(v -> YuDing.this.finish());
        mTitleBar.setRightText("提交");
        mTitleBar.setRightClickListener(v -> sendPrepare());
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.yuding_threelayout) {
            // Created empty on first use so the picker always receives a list. The picker's result
            // then replaces it in onActivityResult.
            if (null == fuzerenList) {
                fuzerenList = new ArrayList<>();
            }
            // Passes the current list so the picker shows earlier choices. Request code SELECT_USER must
            // match onActivityResult.
            SelectContactActivity.selectUserStartActivity(
                    YuDing.this, fuzerenList, false, RequestCode.SELECT_USER);
        } else if (id == R.id.yuding_fivelayout) {
            // 开始时间
            if (issuccess) {
                // The target view is stored in DateTools' static field before the picker is opened
                // with this activity. If the window has not had focus yet, only a retry toast is
                // shown.
                DateTools.textView = start_time;
                DateTools.selectDateAndTime(yudingActivity, false);
            } else {
                MSToast.show("请稍后再试");
            }
        } else if (id == R.id.yuding_fourlayout) {
            // 参与人
            bundle = new Bundle();
            if (null == canyurenList) {
                canyurenList = new ArrayList<>();
            }
            // Request code SELECT_USER_ must match the participant branch in onActivityResult.
            SelectContactActivity.selectUserStartActivity(
                    YuDing.this, canyurenList, false, RequestCode.SELECT_USER_);
        } else if (id == R.id.yuding_sixlayout) {
            // 结束时间
            if (issuccess) {
                DateTools.textView = end_time;
                DateTools.selectDateAndTime(yudingActivity, false);
            } else {
                MSToast.show("请稍后再试");
            }
        } else if (id == R.id.yuding_sevenlayout) {
            // 提醒
            bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("remind", tixing.getText().toString());
            // Request code TASK_REMIND must match the reminder branch in onActivityResult. type 1 and the
            // current text are passed to TaskRemindActivity.
            ActivitysManager.start(this, TaskRemindActivity.class, bundle, RequestCode.TASK_REMIND);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // This is the first moment the pickers are allowed to open.
            issuccess = true;
        }
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source 需要检测的字符
     * @return 如果都不是·emoji表情则返回false, 否则, 返回true
     */
    public static boolean isContainsEmoji(String source) {
        // Null or empty input returns false before any splitting.
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        // The copy skips a leading empty element of the split result, which some runtimes produce,
        // so every character is passed to isEmojiCharacter.
        String[] arr = source.split("");
        // Example: if "ab" splits into ["", "a", "b"], offset is 1 and arr2 becomes ["a", "b"]. If
        // it splits into ["a", "b"], offset is 0.
        int offset = arr.length > 0 && arr[0].isEmpty() ? 1 : 0;
        String[] arr2 = new String[arr.length - offset];
        System.arraycopy(arr, offset, arr2, 0, arr2.length);
        // Returns at the first element that tests true.
        for (String codePoint : arr2) {
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(String s) {
        boolean rs = false;
        // Only the first one or two chars of s are examined, and s must be non-empty because
        // charAt(0) is read without a check.
        char codePoint = s.charAt(0);
        // For a high surrogate followed by a second char, the pair is decoded by the UTF-16
        // formula. Example: 0xD83D, 0xDE00 gives 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600, which
        // lies inside 0x1D000..0x1F77F, so the result is true. A lone high surrogate stays false.
        if (0xD800 <= codePoint && codePoint <= 0xDBFF) {
            if (s.length() > 1) {
                int highSurrogate = codePoint - 0xd800;
                int lowSurrogate = s.charAt(1) - 0xdc00;
                int codePointA = highSurrogate * 0x400 + lowSurrogate + 0x10000;
                if (0x1D000 <= codePointA && codePointA <= 0x1F77F) {
                    rs = true;
                }
            }
        } else if (s.length() > 1) {
            char ls = s.charAt(1);
            rs = ls == 0x20e3;
        } else {
            // A single char is true when it falls in one of the listed ranges or equals one of the
            // listed values. For example, 0x2600 lies in 0x2100..0x27ff and is true, while 0x263b
            // is excluded from that range.
            rs = 0x2100 <= codePoint && codePoint <= 0x27ff && codePoint != 0x263b ||
                                    0x2b05 <= codePoint && codePoint <= 0x2b07 ||
                                    0x2934 <= codePoint && codePoint <= 0x2935 ||
                                    0x3297 <= codePoint && codePoint <= 0x3299 ||
                                    codePoint == 0xa9 || codePoint == 0xae ||
                                    codePoint == 0x303d || codePoint == 0x3030 ||
                                    codePoint == 0x2b55 || codePoint == 0x2b1c ||
                                    codePoint == 0x2b1b || codePoint == 0x2b50 ||
                                    codePoint == 0x231a || codePoint == 0x0 ||
                                    codePoint == 0x9 || codePoint == 0xA ||
                                    codePoint == 0xD;
        }
        return rs;
    }

    /**************** 图片&文件附件 ****************/
    private void initAttachment() {
        // The toasts in addAttachToView also use mContext, so this assignment must happen before
        // any attachment is added; initView calls this method early.
        mContext = this;
        mLlDocAttachContainer = (LinearLayout) findViewById(R.id.ll_doc_attachment_container);
        mLlImageAttachContainer = (LinearLayout) findViewById(R.id.ll_image_attachment_container);
        mRlAddAttachment = (RelativeLayout) findViewById(R.id.rl_attachment);
        mRlAddAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Documents and images count together against the 9-attachment cap.
                int attachCount = mDocAttachList.size() + mImageAttachList.size();
                MSLog.e("uploadFile", "文档数为：" + mDocAttachList.size());
                MSLog.e("uploadFile", "图片数为：" + mImageAttachList.size());
                MSLog.e("uploadFile", "总文件数为：" + attachCount);
                // A total of 9 or more blocks the menu.
                if (9 <= attachCount) {
                    Toast.makeText(mContext, "最多可添加9个附件，已达到上限", Toast.LENGTH_LONG).show();
                } else {
                    // This check avoids opening the menu a second time while it is already
                    // showing.
                    if (!mBpmAttachment.isShowing()) {
                        mBpmAttachment.showMenu();
                    }
                }
            }
        });

        mBpmAttachment = new BottomPopupMenu(this);
        mBpmAttachment.addItem(0, "文档");
        mBpmAttachment.addItem(1, "图片");
        // Choosing a menu item first requests camera and storage permissions. The pickers open
        // only in onSucceed, and a denial does nothing.
        mBpmAttachment.setOnMenuClickListener((view, itemId) -> PermissionUtils.requestPermission(mContext, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                int attachCount = mDocAttachList.size() + mImageAttachList.size();
                switch (itemId) {
                    case 0:
                        // Request code 1 here matches case 1 in onActivityResult. The builder
                        // receives the current doc paths and, in a second withFileFilter call, a
                        // list of document extensions.
                        new LFilePicker()
                                .withActivity(mContext)
                                .withRequestCode(1)
                                .withTitle("选择文档")
                                .withFileFilter(mDocPathData.toArray(new String[mDocPathData.size()]))
                                .withNotFoundBooks("至少选择一个文件")
                                .withFileFilter(new String[]{"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"})
                                .start();
                        break;
                    case 1:
                        // The limit is the room left under the cap. For example, 3 docs and 2
                        // images give 9 - 5 = 4. The current image paths are passed in as the
                        // preselected files.
                        FilePickerBuilder.getInstance()
                                .setMaxCount(9 - attachCount)
                                .enableCameraSupport(true)
                                .setSelectedFiles(mImagePathData)
                                .setActivityTheme(R.style.FilePickerTheme)
                                .pickPhoto(mContext);
                        break;
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.TASK_REMIND && resultCode == RESULT_OK) {
            // The reminder text comes back in the "remind" extra and replaces what tixing shows.
            tixing.setText(data.getStringExtra("remind"));
        }
        if (requestCode == RequestCode.SELECT_USER && resultCode == RESULT_OK && data != null) {
            // The returned list replaces fuzerenList, so the picker's whole selection wins. Names
            // are joined with 、, so two users A and B show as A、B.
            fuzerenList = data.getParcelableArrayListExtra("user_list");
            if (fuzerenList != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < fuzerenList.size(); i++) {
                    if (i != 0) {
                        sb.append("、");
                    }
                    sb.append(fuzerenList.get(i).getName());
                }
                fuzeren.setText(sb.toString());
            }
        }
        if (requestCode == RequestCode.SELECT_USER_ && resultCode == RESULT_OK && data != null) {
            // Same handling as for hosts, but the result fills canyurenList and the participant
            // label.
            canyurenList = data.getParcelableArrayListExtra("user_list");
            if (canyurenList != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < canyurenList.size(); i++) {
                    if (i != 0) {
                        sb.append("、");
                    }
                    sb.append(canyurenList.get(i).getName());
                }
                canyuren.setText(sb.toString());
            }
        }
        // Attachment results are matched by request code after the contact and reminder checks.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // 添加文档附件
                case 1:
                    // The doc path list is replaced by the picker's result. addAttachToView then
                    // appends one attachment per accepted path to mDocAttachList.
                    mDocPathData.clear();
                    mDocPathData.addAll(data.getStringArrayListExtra(Constant.RESULT_INFO));
                    addAttachToView(mDocPathData, 0);
                    break;
                // 添加图片附件
                case FilePickerConst.REQUEST_CODE_PHOTO:
                    // The photo picker returns the full selection, since it was given the current
                    // paths as preselected. So the image paths and attachments are cleared and
                    // rebuilt, and paths BitmapFactory cannot decode are dropped without a
                    // message.
                    ArrayList<String> tmpPathList = new ArrayList<>();
                    tmpPathList.clear();
                    tmpPathList.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    // 检测所选图片是否能正常打开，不正常的清除
                    mImagePathData.clear();
                    mImageAttachList.clear();
                    for (String path : tmpPathList) {
                        if (isImgNormal(path)) {
                            mImagePathData.add(path);
                        }
                    }
                    addAttachToView(mImagePathData, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断选择的图片是否可以正常打开
     *
     * @param path 图片路径
     * @return true 可以正常打开，false:打开失败
     */
    private boolean isImgNormal(String path) {
        // BitmapFactory.decodeFile returns null when the file cannot be decoded as an image.
        if (null == BitmapFactory.decodeFile(path)) {
            return false;
        } else {
            return true;
        }
    }

    private void addAttachToView(List<String> pathList, int type) {
        // A null or empty list changes nothing, and no views are rebuilt.
        if (null == pathList || pathList.isEmpty()) {
            return;
        }
        List<String> notNormalFileNames = new ArrayList<>();
        for (String path : pathList) {
            String fileName = UrlTools.getFileName(path);
            String fileSize = "";
            try {
                long fileS = Tools.getFileSizes(new File(path));
                // A file larger than 31457280 bytes is skipped with its own toast and is not
                // counted as abnormal.
                if (fileS > 31457280L) {
                    MSLog.e("uploadFile", fileName + " 文件大小：" + fileS + ", 超过了10M");
                    Toast.makeText(mContext, fileName + "超出了单个文件10M的大小限制，已取消添加", Toast.LENGTH_LONG).show();
                    continue;
                }
                fileSize = String.valueOf(fileS);
                MSLog.i("uploadFile", fileName + " 文件大小size: " + fileSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A zero size puts the file name on the abnormal list instead of adding an attachment.
            if (fileSize.equals("0") || fileSize.equals("0.00") || fileSize.equals("0.00B")) {
                MSLog.e("uploadFile", fileName + " 异常文件大小为：" + fileSize);
                notNormalFileNames.add(fileName);
                continue;
            }
            Attachment attachment = new Attachment();
            attachment.setFileurl(path);
            attachment.setFilename(fileName);
            attachment.setFilesize(fileSize);
            MSLog.e("uploadFile", fileName + "添加正常文件大小为：" + fileSize);
            MSLog.e("uploadFile", fileName + "添加正常文件路径为：" + path);
            // Type 0 adds to the doc list and type 1 to the image list. For any other type, the
            // built Attachment is discarded.
            switch (type) {
                case 0:
                    mDocAttachList.add(attachment);
                    break;
                case 1:
                    mImageAttachList.add(attachment);
                    break;
                default:
                    break;
            }
        }
        // The matching container is rebuilt from its whole list, not only from the paths added
        // here.
        switch (type) {
            case 0:
                addDocAttachView();
                break;
            case 1:
                addImageAttachView();
                break;
            default:
                break;
        }
        // The abnormal names are joined with 、 and reported in a single toast after the views are
        // rebuilt.
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < notNormalFileNames.size(); j++) {
            if (j != 0) {
                sb.append("、");
            }
            sb.append(notNormalFileNames.get(j));
        }
        if (notNormalFileNames.size() > 0) {
            Toast.makeText(mContext, sb.append("文件异常，已取消添加").toString(), Toast.LENGTH_LONG).show();
        }
    }

    private void addImageAttachView() {
        // The container is cleared and one view is created per image attachment, so the views
        // mirror mImageAttachList.
        mLlImageAttachContainer.removeAllViews();
        if (mImageAttachList.size() == 0) {
            return;
        }
        MSLog.i("SendNoticeActivity", "mImageAttachList.size=" + mImageAttachList.size());
        for (int i = 0; i < mImageAttachList.size(); ++i) {
            AttachmentView attachmentView = new AttachmentView(mContext);
            attachmentView.setListener(new AttachmentView.OnDeleteListener() {
                @Override
                public void delete(AttachmentView self) {
                    // Deleting removes every image attachment whose file name equals the view's
                    // title, then removes only this one view.
                    Iterator<Attachment> it = mImageAttachList.iterator();
                    while (it.hasNext()) {
                        Attachment item = it.next();
                        if (item.getFilename().equals(self.getTitle())) {
                            it.remove();
                        }
                    }
                    mLlImageAttachContainer.removeView(self);
                }
            });
            // The displayed size is read again from the file through FileUtil, not taken from the
            // stored filesize.
            String fileSize = FileUtil.getFileSize(mImageAttachList.get(i).getFileurl());
            attachmentView.bindImage(mImageAttachList.get(i).getFileurl(), mImageAttachList.get(i).getFilename(), fileSize);
            mLlImageAttachContainer.addView(attachmentView);
        }
    }

    private void addDocAttachView() {
        // Rebuilds the document views from mDocAttachList in the same way as the image views.
        mLlDocAttachContainer.removeAllViews();
        if (mDocAttachList.size() == 0) return;
        for (int i = 0; i < mDocAttachList.size(); ++i) {
            AttachmentView attachmentView = new AttachmentView(mContext);
            attachmentView.setListener(new AttachmentView.OnDeleteListener() {
                @Override
                public void delete(AttachmentView self) {
                    // Removes every document attachment whose file name matches the view's title,
                    // then removes this view.
                    Iterator<Attachment> it = mDocAttachList.iterator();
                    while (it.hasNext()) {
                        Attachment item = it.next();
                        if (item.getFilename().equals(self.getTitle())) {
                            it.remove();
                        }
                    }
                    mLlDocAttachContainer.removeView(self);
                }
            });
            String fileSize = FileUtil.getFileSize(mDocAttachList.get(i).getFileurl());
            attachmentView.bindDoc(mDocAttachList.get(i).getFileurl(), mDocAttachList.get(i).getFilename(), fileSize);
            mLlDocAttachContainer.addView(attachmentView);
        }
    }

    /**
     * The paths last returned by each picker. The image list is also passed back to the photo
     * picker as its preselection.
     */
    List<String> mDocPathData = new ArrayList<>();
    ArrayList<String> mImagePathData = new ArrayList<>();
    /**
     * Attachments that passed the size checks. The add button and the photo picker's limit keep
     * their combined count at 9 or fewer.
     */
    List<Attachment> mDocAttachList = new ArrayList<>();
    List<Attachment> mImageAttachList = new ArrayList<>();
    /**
     * Docs first, then images, in upload order. It is rebuilt on each submit, so position i
     * matches uploaded url i.
     */
    private List<Attachment> mAttachmentList = new ArrayList<>();
    /**
     * Keeps each attachment's first local path. The map is keyed by object identity, so Attachment
     * equality plays no part.
     */
    private final Map<Attachment, String> mLocalPaths = new IdentityHashMap<>();

    @SuppressLint("SimpleDateFormat")
    private void sendPrepare() {
        // Topic and agenda are trimmed before their lengths are checked.
        zhuti = huiyishi_zhuti.getText().toString().trim();
        remark = yicheng.getText().toString().trim();
        // An empty time text becomes exactly ":00", which the checks below treat as "not chosen".
        time_starta = start_time.getText().toString() + ":00";
        time_enda = end_time.getText().toString() + ":00";
        // The checks run in order, and the first failing one shows a toast and stops the submit.
        // The topic must be 1 to 100 chars, and the agenda may be empty but not over 1000.
        if (TextUtils.isEmpty(zhuti)) {
            MSToast.show("请填写主题");
            return;
        }
        if (zhuti.length() > 100) {
            MSToast.show("主题字数不能大于100");
            return;
        }
        if (remark.length() > 1000) {
            MSToast.show("会议议程字数不能大于1000");
            return;
        }
        // A null or empty list is rejected here.
        if (null == fuzerenList || fuzerenList.isEmpty()) {
            MSToast.show("请选择主持人");
            return;
        }
        if (null == canyurenList || canyurenList.isEmpty()) {
            MSToast.show("请选择参与人");
            return;
        }
        if (time_starta.equals(":00")) {
            MSToast.show("请选择开始时间");
            return;
        }
        if (time_enda.equals(":00")) {
            MSToast.show("请选择结束时间");
            return;
        }
        // 时间格式化
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If parsing fails, formattedStartTime and formattedEndTime keep their previous values (null on the first
            // attempt). shijiancha then cannot parse them and rejects the booking.
            Date date1 = format1.parse(time_starta);
            Date date2 = format1.parse(time_enda);
            formattedStartTime = format2.format(date1);
            formattedEndTime = format2.format(date2);

        } catch (ParseException e) {
            System.out.println("e " + e.toString());
            System.out.println(e.getMessage());
        }

        // The upload runs even when parsing failed, and the later time check decides whether to
        // continue.
        uploadFile();
    }

    private void uploadFile() {
        // urlList and mAttachmentList grow in step, docs first and then images, so their positions
        // line up.
        ArrayList<String> urlList = new ArrayList<>();
        mAttachmentList.clear();

        for (Attachment attachment : mDocAttachList) {
            MSLog.i("uploadFile", "-");
            MSLog.i("uploadFile", "文档附件url: " + attachment.getFileurl());
            MSLog.i("uploadFile", "-");
            // localPathOf is used instead of getFileurl because fileurl is overwritten after an
            // upload. On a repeated submit, the first local path is uploaded again.
            urlList.add(localPathOf(attachment));
            mAttachmentList.add(attachment);
        }

        for (Attachment attachment : mImageAttachList) {
            MSLog.i("uploadFile", "-");
            MSLog.i("uploadFile", "图片附件url: " + attachment.getFileurl());
            MSLog.i("uploadFile", "-");
            urlList.add(localPathOf(attachment));
            mAttachmentList.add(attachment);
        }

        // With no attachments, the chain skips straight to postReservation.
        if (!urlList.isEmpty()) {
            mProgressDialog.setMessage(getString(R.string.uploading_attachment));
            mProgressDialog.show();
            new UploadFileTask(urlList, new UploadFileTask.UploadCallback() {
                @Override
                public void onCompleted(ArrayList<String> urls) {
                    // Copies uploaded url i onto attachment i, so urls must come back in the order
                    // of urlList.
                    for (int i = 0; i < mAttachmentList.size(); i++) {
                        MSLog.i("YuDing", "");
                        MSLog.i("YuDing", "上传成功返回url: " + urls.get(i));
                        MSLog.i("YuDing", "");
                        mAttachmentList.get(i).setFileurl(urls.get(i));
                    }
                    // The booking continues only after every upload has completed.
                    postReservation();
                }

                @Override
                public void onFailed(String errorMsg) {
                    // An upload failure hides the dialog, shows the error and ends this submit
                    // attempt.
                    mProgressDialog.hide();
                    MSToast.show(errorMsg);
                }
            }).start();
        } else {
            postReservation();
        }
    }

    private String localPathOf(Attachment attachment) {
        // The first call stores the current fileurl. Later calls return that stored path, even
        // after setFileurl has changed the object.
        if (!mLocalPaths.containsKey(attachment)) {
            mLocalPaths.put(attachment, attachment.getFileurl());
        }
        return mLocalPaths.get(attachment);
    }

    private String date;

    private void postReservation() {
        // The dialog stays shown until shijiancha or the createMeetingOrder callbacks hide it.
        mProgressDialog.show();
        NetApi.meetingOrder.getCurrentTime(new NoHttpCallback<CurrenttimeResponse>() {
            @Override
            public void run(CurrenttimeResponse response) {
                // The server time is used when it is non-empty. Otherwise the device clock is
                // formatted as yyyy-MM-dd HH:mm:ss with Locale.CHINA.
                if (!TextUtils.isEmpty(response.data)) {
                    date = response.data;
                } else {
                    date =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
                }

            }

            @Override
            public void onFailed(CurrenttimeResponse response) {
                date =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
            }

            @Override
            public void onFinish(int responseCode) {
                // Runs the time check with whatever date holds at this point, using the start and
                // end strings from sendPrepare's fields.
                shijiancha(date, formattedStartTime, formattedEndTime);
            }
        });
    }
    @SuppressLint("SimpleDateFormat")
    private void shijiancha(String waitdate, String start, String end) {
        // Both differences start at 0, so a null or malformed string makes parsing fail and leaves
        // a value that fails the > 0 test.
        long dt1 = 0;
        long dt2 = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            Date date0 = sdf.parse(waitdate);
            Date date1 = sdf.parse(start);
            Date date2 = sdf.parse(end);
            // Example: now 10:00:00, start 10:30:00 and end 11:00:00 give dt1 = 1,800,000 ms and
            // dt2 = 1,800,000 ms. Both are positive, so the booking proceeds. An end equal to the
            // start gives dt2 = 0 and is rejected.
            dt1 = date1.getTime() - date0.getTime();//转化为时间戳之后做差，返回的是毫秒
            dt2 = date2.getTime() - date1.getTime();
        }catch (Exception e) {
        }
        if ( dt1 > 0 && dt2 > 0){
            createSetting();
        }else{
            MSToast.show("开始时间应大于当前时间并且结束时间大于开始时间");
            mProgressDialog.hide();
        }
    }


    private void createSetting() {

        // Turns yyyy年MM月dd日 HH:mm:ss into yyyy-MM-dd HH:mm:ss. These strings, not
        // formattedStartTime, are what createMeetingOrder receives.
        time_starta = time_starta.replace("年", "-").replace("月", "-").replace("日", "");
        time_enda = time_enda.replace("年", "-").replace("月", "-").replace("日", "");
        // Every flag is reset before the checkboxes are read, so values from an earlier submit
        // never carry over.
        equipment = "0";
        flower = "0";
        tea = "0";
        fruit = "0";
        mTableTag = "0";
        // 设备准备
        if (check_one.isChecked()) {
            equipment = "1";
        }
        // 鲜花
        if (check_two.isChecked()) {
            flower = "1";
        }
        // 茶点
        if (check_three.isChecked()) {
            tea = "1";
        }
        // 果盘
        if (check_four.isChecked()) {
            fruit = "1";
        }

        if (check_five.isChecked()) {
            // "1" when the table-tag box is checked.
            mTableTag = "1";
        }

        mProgressDialog.setMessage("正在加载");
        mProgressDialog.show();

        // 带数据参数
        for (int i = 0; i < fuzerenList.size(); i++) {
            leaders.add(fuzerenList.get(i).getUserid());
        }
        if (canyurenList != null) {
            for (int i = 0; i < canyurenList.size(); i++) {
                participants.add(canyurenList.get(i).getUserid());
            }
        }
        // The emoji check runs after the lists were filled, which is why both are reset on this
        // path.
        if (isContainsEmoji(zhuti)) {
            MSToast.show("不能含有特殊字符");
            mProgressDialog.hide();
            leaders = new ArrayList<>();
            participants = new ArrayList<>();
            return;
        }

        // The order is sent only when App.EASEUSER is set. Otherwise the method returns with the
        // dialog still showing.
        if (App.EASEUSER != null) {
            NetApi.meetingOrder.createMeetingOrder(roomid, zhuti, time_starta, time_enda, App.EASEUSER.getUserid(),
                    participants, leaders, remark, tixing.getText().toString(), mAttachmentList,
                    equipment, fruit, tea, flower, mTableTag, App.EASEUSER.getCompanyid(),
                    new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse baseResponse) {
                            mProgressDialog.hide();
                            // The outcome is judged by the message text. Only this exact "time
                            // slot occupied" message keeps the form open with the lists reset. Any
                            // other message is shown, RESULT_OK is set and the activity closes.
                            if (baseResponse.msg.equals("当前时间段被占用，请重设后再试")) {
                                leaders = new ArrayList<>();
                                participants = new ArrayList<>();
                                MSToast.show(baseResponse.msg);
                            } else {
                                MSToast.show(baseResponse.msg);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void onFailed(BaseResponse baseResponse) {
                            // A request failure resets both id lists and shows the network error,
                            // leaving the form open for another try.
                            mProgressDialog.hide();
                            leaders = new ArrayList<>();
                            participants = new ArrayList<>();
                            MSToast.show(R.string.network_error);
                        }
                    });
        }

    }

}
