/*
 * Lets the user compose and send a notice. The user enters a title and content and picks
 * recipients: everyone, or departments, people and groups chosen on other screens. They can also
 * add a signing unit with a date, pick a level, and attach up to nine documents or images. Picker
 * screens report back through onActivityResult, which updates the selection lists and the
 * attachment lists that the attachment views are rebuilt from. Sending runs in a fixed order:
 * sendPrepare validates input and builds comma-joined ID strings, uploadFile uploads any
 * attachments and swaps their local paths for the returned URLs, then postNotice submits
 * everything and closes with RESULT_OK when the server reports status 0.
 */
package com.quadebex.mtym.module.notice.sendnotice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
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
import com.quadebex.mtym.model.response.StringDataResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.notice.bean.Attachment;
import com.quadebex.mtym.module.notice.bean.Depart;
import com.quadebex.mtym.module.notice.bean.Group;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 发公告
 */

public class SendNoticeActivity extends BaseBxyActivity {

    /**
     * Request codes that tell onActivityResult which picker returned. They share one switch with
     * the file picker's photo and document codes, so all five values must differ.
     */
    private static final int REQUEST_DEPART = 0;
    private static final int REQUEST_PERSON = 1;
    private static final int REQUEST_GROUP = 2;

    // 附件总数上限
    private static final int MAX_FILE_COUNT = 9;
    // 单个文件大小上限（30M）
    private static final long MAX_FILE_SIZE = 31457280L;

    /**
     * Views injected by the binding library once the layout from getContentView is set; initView
     * and everything after it relies on them.
     */
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.et_title) EditText mEtTitle;
    @BindView(R.id.cb_select_all) CheckBox mCbSelectAll;
    @BindView(R.id.ll_department) LinearLayout mLlDepartment;
    @BindView(R.id.ll_person) LinearLayout mLlPerson;
    @BindView(R.id.ll_group) LinearLayout mLlGroup;
    @BindView(R.id.tv_selected_department) TextView mTvSelectedDepart;
    @BindView(R.id.tv_selected_person) TextView mTvSelectedPerson;
    @BindView(R.id.tv_selected_group) TextView mTvSelectedGroup;
    @BindView(R.id.et_content) EditText mEtContent;
    @BindView(R.id.v_attachment_line) View mAttachmentLine;
    @BindView(R.id.ll_image_attachment_container) LinearLayout mLlImageAttachContainer;
    @BindView(R.id.ll_doc_attachment_container) LinearLayout mLlDocAttachContainer;
    @BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;
    @BindView(R.id.et_company) EditText etCompany;
    @BindView(R.id.tv_company_time) TextView tvCompanyTime;
    @BindView(R.id.ll_company) View llCompany;
    @BindView(R.id.cb_add_sender) CheckBox cbAddSender;
    @BindView(R.id.rg_level) RadioGroup rgLevel;


    /**
     * Signing date in epoch milliseconds. It starts as the current time and the date picker
     * changes it. It is shown as a Chinese-style date and sent as yyyy-MM-dd HH:mm:ss, but only
     * when the signing unit is enabled.
     */
    private long companyTime;
    /**
     * Current recipient selections. Each is replaced by the matching picker's result and passed
     * back into that picker, so the picker opens with the previous choice.
     */
    private ArrayList<EaseUser> mSelectedPersonData = new ArrayList<>();
    private List<Depart> mSelectedDepartData = new ArrayList<>();
    private List<Group> mSelectedGroupData = new ArrayList<>();
    /**
     * Per-kind ID lists and the comma-joined strings that sendPrepare builds from them. postNotice
     * sends the strings; the lists only feed the empty-recipients check.
     */
    private List<String> mDepartIds = new ArrayList<>();
    private List<String> mPersonIds = new ArrayList<>();
    private List<String> mGroupIds = new ArrayList<>();
    private String mDepartIdStr = "";
    private String mPersonIdStr = "";
    private String mGroupIdStr = "";
    /**
     * Trimmed title and content captured by sendPrepare; both stay empty until the first send
     * attempt.
     */
    private String mTitle = "";
    private String mContent = "";
    /**
     * Paths from the most recent photo or document pick only; each pick clears them before
     * refilling.
     */
    private List<String> mDocPathData = new ArrayList<>();
    private List<String> mImagePathData = new ArrayList<>();
    /**
     * Attachments accepted so far, per kind. New picks are appended, deletions remove entries, and
     * the attachment views are rebuilt from these lists.
     */
    private List<Attachment> mDocAttachList = new ArrayList<>();
    private List<Attachment> mImageAttachList = new ArrayList<>();
    /**
     * Attachments of the last send attempt in upload order (documents first, then images), plus
     * the local paths they were uploaded from at the same indexes. uploadFile uses the pair to
     * restore local paths before a retry.
     */
    private List<Attachment> mAttachmentList = new ArrayList<>();
    private List<String> mUploadPathData = new ArrayList<>();

    /**
     * Confirmation menu for leaving with input, and the menu that chooses between documents and
     * images.
     */
    private BottomPopupMenu mBpmBack;
    private BottomPopupMenu mBpmAttachment;

    /**
     * 跳转
     *
     * @param requestCode 标识码
     */
    public static void show(Object object, int requestCode) {
        // Opens this screen for a result under the given request code; the screen returns
        // RESULT_OK after a notice is saved.
        ActivitysManager.startObject(object, SendNoticeActivity.class, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activty_send_notice;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        initTitleBar();
        initPopupMenu();
        // While the content box has text to scroll, the parent is asked not to intercept touches,
        // so drags scroll the box instead of the page. The request is released on ACTION_UP, and
        // returning false keeps normal EditText handling.
        mEtContent.setOnTouchListener((view, event) -> {
            if (view.getId() == R.id.et_content && canVerticalScroll(mEtContent)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        // Format for the shown date. The picker callback both stores the chosen time and refreshes
        // the label with this same format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        companyTime = System.currentTimeMillis();
        tvCompanyTime.setText(sdf.format(companyTime));
        tvCompanyTime.setOnClickListener(v -> {
            hideIM();
            DateTools.selectDate(this, companyTime, time -> {
                this.companyTime = time;
                tvCompanyTime.setText(sdf.format(this.companyTime));
            });
        });
        // Tapping the label toggles the checkbox, and the checkbox listener then shows or hides
        // the signing-unit row.
        findViewById(R.id.tv_add_sender).setOnClickListener(v -> {
            hideIM();
            cbAddSender.setChecked(!cbAddSender.isChecked());
        });

        cbAddSender.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hideIM();
            llCompany.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });

        // setChecked(false) on a box that is already unchecked does not fire the listener, so the
        // row is also hidden explicitly.
        cbAddSender.setChecked(false);
        llCompany.setVisibility(View.GONE);

        // Tapping a level label checks its radio button; postNotice later maps the checked id to a
        // level string.
        findViewById(R.id.tv_level_1).setOnClickListener(v -> rgLevel.check(R.id.rb_level_1));
        findViewById(R.id.tv_level_2).setOnClickListener(v -> rgLevel.check(R.id.rb_level_2));
        findViewById(R.id.tv_level_3).setOnClickListener(v -> rgLevel.check(R.id.rb_level_3));
        // Prefills the signing unit with the top department name fetched from the server.
        getCompanyName();
    }

    /**
     * 改变多选框的值
     */
    @OnClick(R.id.ll_select_all)
    public void changeCheckBoxState() {
        hideIM();
        // Toggling the checkbox fires selectAll through the checked-change binding.
        mCbSelectAll.setChecked(!mCbSelectAll.isChecked());
    }

    /**
     * 发送范围选全部
     */
    @OnCheckedChanged(R.id.cb_select_all)
    public void selectAll() {
        hideIM();
        // Sending to everyone hides the three picker rows. The previous selections stay in memory,
        // but sendPrepare skips them and postNotice sends empty ID strings.
        if (mCbSelectAll.isChecked()) {
            mLlDepartment.setVisibility(View.GONE);
            mLlPerson.setVisibility(View.GONE);
            mLlGroup.setVisibility(View.GONE);
        } else {
            mLlDepartment.setVisibility(View.VISIBLE);
            mLlPerson.setVisibility(View.VISIBLE);
            mLlGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送范围选择部门
     */
    @OnClick(R.id.ll_department)
    public void selectDepartment() {
        // The department picker receives the current selection and a root flag. It returns its
        // list under the same all_depart_list key, which onActivityResult reads.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_root_depart", true);
        bundle.putSerializable("all_depart_list", (Serializable) mSelectedDepartData);
        ActivitysManager.start(this, SelectDepartActivity.class, bundle,REQUEST_DEPART);
    }

    /**
     * 选择人员
     */
    @OnClick(R.id.ll_person)
    public void selectPerson() {
        // Passes the current selected users; the result comes back under user_list with
        // REQUEST_PERSON.
        SelectContactActivity.selectUserStartActivity(this, mSelectedPersonData, true, false, REQUEST_PERSON);
    }

    /**
     * 选择群组
     */
    @OnClick(R.id.ll_group)
    public void selectGroup() {
        Bundle bundle = new Bundle();
        // The group picker receives the current selection under group_list and returns its choice
        // under the same key.
        bundle.putSerializable("group_list", (Serializable) mSelectedGroupData);
        ActivitysManager.start(this, SelectGroupActivity.class, bundle, REQUEST_GROUP);
    }

    @OnClick(R.id.ll_attachment)
    public void selectAttachment() {
        // Counts both kinds of accepted attachments. The menu opens only below the cap of nine,
        // and the picker limit set in initPopupMenu keeps a pick from pushing the total past nine.
        int fileCount = mDocAttachList.size() + mImageAttachList.size();
        MSLog.e ("uploadFile", "文档数为：" + mDocAttachList.size());
        MSLog.e ("uploadFile", "图片数为：" + mImageAttachList.size());
        MSLog.e ("uploadFile", "总文件数为：" + fileCount);
        // 限制文件上传数量最多为9个
        if (MAX_FILE_COUNT == fileCount){
            Toast.makeText(mContext, "最多可添加" + MAX_FILE_COUNT + "个附件，已达到上限", Toast.LENGTH_LONG).show();
            return;
        }
        if (!mBpmAttachment.isShowing()) {
            mBpmAttachment.showMenu();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave all state untouched.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_DEPART:
                    // A null list keeps the old selection, but the label is still rebuilt. Names
                    // are joined with the Chinese enumeration comma, so A and B become A、B.
                    if (data != null && data.getExtras() != null) {
                        List<Depart> list = (List<Depart>) data.getExtras().getSerializable("all_depart_list");
                        if (list != null) {
                            mSelectedDepartData.clear();
                            mSelectedDepartData.addAll(list);
                        }
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < mSelectedDepartData.size(); i++) {
                            MSLog.i("SendNoticeActivity", "选择的部门机构有：" + mSelectedDepartData.get(i).getName());
                            if (i != 0) {
                                sb.append("、");
                            }
                            sb.append(mSelectedDepartData.get(i).getName());
                        }
                        mTvSelectedDepart.setText(sb.toString());
                    }
                    break;
                case REQUEST_PERSON:
                    // The returned list replaces the selection outright; only a non-null list
                    // refreshes the label.
                    mSelectedPersonData = data.getParcelableArrayListExtra("user_list");
                    if (mSelectedPersonData != null) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < mSelectedPersonData.size(); i++) {
                            if (i != 0) {
                                sb.append("、");
                            }
                            sb.append(mSelectedPersonData.get(i).getName());
                        }
                        mTvSelectedPerson.setText(sb.toString());
                    }
                    break;
                case REQUEST_GROUP:
                    // Same handling as departments, using group titles for the label.
                    if (data != null && data.getExtras() != null) {
                        List<Group> list = (List<Group>) data.getExtras().getSerializable("group_list");
                        if (list != null) {
                            mSelectedGroupData.clear();
                            mSelectedGroupData.addAll(list);
                        }
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < mSelectedGroupData.size(); i++) {
                            MSLog.i("SendNoticeActivity", "选择的群组有：" + mSelectedGroupData.get(i).getTitle());
                            if (i != 0) {
                                sb.append("、");
                            }
                            sb.append(mSelectedGroupData.get(i).getTitle());
                        }
                        mTvSelectedGroup.setText(sb.toString());
                    }
                    break;
                case FilePickerConst.REQUEST_CODE_PHOTO:
                    // Images that BitmapFactory cannot decode are dropped silently, before the
                    // size checks in addAttachToView run.
                    List<String> tempPhotoPaths = new ArrayList<>();
                    tempPhotoPaths.clear();
                    tempPhotoPaths.addAll(data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_PHOTOS));
                    mImagePathData.clear();
                    for (String imagePath : tempPhotoPaths) {
                        if (isImgNormal(imagePath)) {
                            // 如果图片正常显示，则加入附件
                            mImagePathData.add(imagePath);
                        }
                    }
                    addAttachToView(mImagePathData, FilePickerConst.REQUEST_CODE_PHOTO);
                    break;

                // Documents skip the decode check and go straight to the size checks.
                case FilePickerConst.REQUEST_CODE_DOC:
                    mDocPathData.clear();
                    mDocPathData.addAll(data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS));
                    addAttachToView(mDocPathData, FilePickerConst.REQUEST_CODE_DOC);
                    break;
            }
        }
    }

    /**
     * 判断选择的图片文件是否正常
     */
    private boolean isImgNormal(String imagePath) {
        Bitmap bitmap;
        // Decodes the whole image just to test it; a null bitmap means the file is not a readable
        // image.
        bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks each picked path and appends the good ones to the image or document list chosen by
     * requestCode, then rebuilds that kind's views. Oversized files get their own toast and are
     * skipped. Files whose size could not be read, or is zero, are collected and reported together
     * in one toast at the end.
     */
    private void addAttachToView(List<String> pathData, int requestCode) {
        // An empty pick changes nothing, not even the views.
        if (pathData == null || pathData.isEmpty()) return;
        List<String> errorFilePathData = new ArrayList<>();
        String path;
        String filename;
        String fileSize;
        for (int i = 0; i < pathData.size(); i++) {
            path = pathData.get(i);
            filename = UrlTools.getFileName(path);
            fileSize = "";
            try {
                long fileSizeByte = Tools.getFileSizes(new File(path));
                // The limit is 31457280 bytes, so the toast's MAX_FILE_SIZE / 1024 / 1024 reads
                // 30. A file of 31457281 bytes is rejected; one of exactly 31457280 bytes is kept.
                if(fileSizeByte > MAX_FILE_SIZE) {
                    MSLog.e ("uploadFile", filename + " 文件大小：" + fileSizeByte + ", 超过了30M");
                    Toast.makeText(mContext, filename + "超出了单个文件" + MAX_FILE_SIZE / 1024 / 1024 +"M的大小限制，已取消添加", Toast.LENGTH_LONG).show();
                    continue;
                }
                fileSize = String.valueOf(fileSizeByte);
                MSLog.i ("uploadFile", filename + " 文件大小size: " + fileSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 文件大小异常的判断
            if (fileSize.isEmpty() || fileSize.equals("0") || fileSize.equals("0.00") || fileSize.equals("0.00B")) {
                MSLog.e ("uploadFile", filename + " 异常文件大小为：" + fileSize);
                errorFilePathData.add(filename);
                continue;
            }
            // The attachment keeps its local path as the URL until uploadFile replaces it with the
            // uploaded URL.
            Attachment attachment = new Attachment();
            attachment.setFileurl(path);
            attachment.setFilename(filename);
            attachment.setFilesize(fileSize);
            MSLog.e ("uploadFile", filename + "添加正常文件大小为：" + fileSize);
            MSLog.e ("uploadFile", filename + "添加正常文件路径为：" + path);

            switch (requestCode) {
                case FilePickerConst.REQUEST_CODE_PHOTO:
                    mImageAttachList.add(attachment);
                    break;
                case FilePickerConst.REQUEST_CODE_DOC:
                    mDocAttachList.add(attachment);
                    break;
            }
        }
        // Views are rebuilt once per pick from the whole list of that kind, so attachments from
        // earlier picks stay shown.
        switch (requestCode) {
            case FilePickerConst.REQUEST_CODE_PHOTO:
                addImageAttachView();
                break;
            case FilePickerConst.REQUEST_CODE_DOC:
                addDocAttachView();
                break;
        }
        // Error names are joined with 、 and followed by a message saying they were not added, e.g.
        // a.pdf、b.doc文件异常，已取消添加.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < errorFilePathData.size(); i++) {
            if (i != 0) {
                sb.append("、");
            }
            sb.append(errorFilePathData.get(i));
        }
        if (errorFilePathData.size() > 0) {
            Toast.makeText(mContext, sb.append("文件异常，已取消添加").toString() , Toast.LENGTH_LONG).show();
        }
    }

    private void addImageAttachView() {
        // Clears the container, then creates one AttachmentView per image attachment, so calling
        // it again never duplicates rows.
        mLlImageAttachContainer.removeAllViews();
        if (mImageAttachList.size() == 0) return;
        MSLog.i("SendNoticeActivity", "mImageAttachList.size=" + mImageAttachList.size());
        AttachmentView attachmentView;
        String filesize;
        for (int i = 0; i < mImageAttachList.size(); i++) {
            attachmentView = new AttachmentView(mContext);
            attachmentView.setListener(new AttachmentView.OnDeleteListener() {
                @Override
                public void delete(AttachmentView attachmentView) {
                    // Deleting removes every image attachment whose file name equals the view's
                    // title, then removes just this view without a rebuild.
                    Iterator<Attachment> it = mImageAttachList.iterator();
                    while (it.hasNext()) {
                        if (it.next().getFilename().equals(attachmentView.getTitle())) {
                            it.remove();
                        }
                    }
                    mLlImageAttachContainer.removeView(attachmentView);
                }
            });
            // The displayed size is computed again from the local path by FileUtil rather than
            // taken from the stored byte count.
            filesize = FileUtil.getFileSize(mImageAttachList.get(i).getFileurl());
            attachmentView.bindImage(mImageAttachList.get(i).getFileurl(), mImageAttachList.get(i).getFilename(), filesize);
            mLlImageAttachContainer.addView(attachmentView);
        }
    }

    private void addDocAttachView() {
        // Same rebuild as for images, on the document list and container, binding rows with
        // bindDoc.
        mLlDocAttachContainer.removeAllViews();
        if (mDocAttachList.size() == 0) return;
        AttachmentView attachmentView;
        String filesize;
        for (int i = 0; i < mDocAttachList.size(); i++) {
            attachmentView = new AttachmentView(mContext);
            attachmentView.setListener(new AttachmentView.OnDeleteListener() {
                @Override
                public void delete(AttachmentView attachmentView) {
                    Iterator<Attachment> it = mDocAttachList.iterator();
                    while (it.hasNext()) {
                        if (it.next().getFilename().equals(attachmentView.getTitle())) {
                            it.remove();
                        }
                    }
                    mLlDocAttachContainer.removeView(attachmentView);
                }
            });
            filesize = FileUtil.getFileSize(mDocAttachList.get(i).getFileurl());
            attachmentView.bindDoc(mDocAttachList.get(i).getFileurl(), mDocAttachList.get(i).getFilename(), filesize);
            mLlDocAttachContainer.addView(attachmentView);
        }
    }

    private void getCompanyName() {
        // Reads the name field of the JSON object in response.data into the signing-unit box.
        // Parse errors and request failures leave the box as it was.
        NetApi.dept.getTopDept(new NoHttpCallback<StringDataResponse>() {
            @Override
            public void run(StringDataResponse response) {
                try {
                    JSONObject data = new JSONObject(response.data);
                    etCompany.setText(data.getString("name"));
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailed(StringDataResponse response) {

            }
        });
    }

    private boolean canVerticalScroll(EditText editText) {
        // True when the text can scroll up or down: -1 checks upward and 1 checks downward.
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }

    private void initPopupMenu() {
        // Item 1 of the back menu discards the notice by finishing the screen.
        mBpmBack = new BottomPopupMenu(this);
        mBpmBack.addItem(1, "放弃此通知");
        mBpmBack.setOnMenuClickListener((view, menuItemId) -> {
            if (menuItemId == 1) finish();
        });

        // Item 0 opens the document picker and item 1 opens the photo picker with camera. Both
        // open only after camera and storage permissions are granted; a denial does nothing.
        mBpmAttachment = new BottomPopupMenu(this);
        mBpmAttachment.addItem(0, "文档");
        mBpmAttachment.addItem(1, "图片");
        mBpmAttachment.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View view, int itemId) {
                PermissionUtils.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // The remaining room is counted again when permission arrives. With 3
                        // documents and 2 images the picker allows 9 - 5 = 4 more files.
                        int fileCount = mDocAttachList.size() + mImageAttachList.size();
                        switch (itemId) {
                            case 0:
                                FilePickerBuilder.getInstance()
                                        .setMaxCount(MAX_FILE_COUNT - fileCount)
                                        .setActivityTheme(R.style.FilePickerTheme)
                                        .pickFile(mContext);
                                break;
                            case 1:
                                FilePickerBuilder.getInstance().setMaxCount(MAX_FILE_COUNT - fileCount)
                                        .enableCameraSupport(true)
                                        .setActivityTheme(R.style.FilePickerTheme)
                                        .pickPhoto(mContext);
                                break;
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);
        mTitleBar.setTitle(getString(R.string.send_notice));
        // The back button asks for confirmation only when isHasInput reports something and the
        // menu is not already open; otherwise it finishes directly. The right button starts
        // sending.
        mTitleBar.setLeftClickListener(view -> {
            if (isHasInput() && !mBpmBack.isShowing()) {
                mBpmBack.showMenu();
            } else {
                finish();
            }
        });
        mTitleBar.setRightText(getString(R.string.create_send));
        mTitleBar.setRightClickListener(view -> sendPrepare());
    }

    /**
     * 发送前的准备
     */
    private void sendPrepare() {
        // Checks run in order and stop at the first failure: title, content, signing unit when
        // enabled, then recipients when not sending to everyone.
        mTitle = mEtTitle.getText().toString().trim();
        mContent = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(mTitle)) {
            Toast.makeText(mContext, "请填写通知标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mContent)) {
            Toast.makeText(mContext, "请填写通知内容", Toast.LENGTH_SHORT).show();
            return;
        }

        // The signing unit is not trimmed here, so a box containing only spaces passes.
        if (cbAddSender.isChecked() && TextUtils.isEmpty(etCompany.getText().toString())) {
            Toast.makeText(mContext, "请填写落款单位", Toast.LENGTH_SHORT).show();
            return;
        }

        // IDs are rebuilt from scratch on each attempt, so changed selections are picked up. For
        // example, departments with IDs 3 and 7 give "3,7".
        if (!mCbSelectAll.isChecked()) {
            mDepartIds.clear();
            mPersonIds.clear();
            mGroupIds.clear();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mSelectedDepartData.size(); i++) {
                mDepartIds.add(mSelectedDepartData.get(i).getId());
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(mSelectedDepartData.get(i).getId());
            }
            mDepartIdStr = sb.toString();
            sb = new StringBuilder();
            for (int i = 0; i < mSelectedPersonData.size(); i++) {
                mPersonIds.add(mSelectedPersonData.get(i).getUserid());
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(mSelectedPersonData.get(i).getUserid());
            }
            mPersonIdStr = sb.toString();
            sb = new StringBuilder();
            for (int i = 0; i < mSelectedGroupData.size(); i++) {
                mGroupIds.add(mSelectedGroupData.get(i).getId());
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(mSelectedGroupData.get(i).getId());
            }
            mGroupIdStr = sb.toString();
            // At least one department, person or group is required. The ID strings are already
            // stored even when this check fails.
            if (mDepartIds.isEmpty() && mPersonIds.isEmpty() && mGroupIds.isEmpty()) {
                Toast.makeText(mContext, "请选择发送对象", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Reached only when every check passes.
        uploadFile();
    }

    /**
     * Collects documents, then images, into mAttachmentList and their current URLs into the upload
     * list. It uploads them when there are any and then hands over to postNotice; with no
     * attachments, postNotice runs straight away.
     */
    private void uploadFile() {
        ArrayList<String> attachments = new ArrayList<>();
        // Restores the local paths saved on the previous attempt. A successful upload overwrote
        // each URL with the server's, so without this a retry after a failed post would pass
        // server URLs as upload paths.
        for (int i = 0; i < mAttachmentList.size() && i < mUploadPathData.size(); i++) {
            mAttachmentList.get(i).setFileurl(mUploadPathData.get(i));
        }
        mAttachmentList.clear();
        for (Attachment attachment : mDocAttachList) {
            MSLog.i("uploadFile", "-");
            MSLog.i("uploadFile", "文档附件url: " + attachment.getFileurl());
            MSLog.i("uploadFile", "-");
            attachments.add(attachment.getFileurl());
            mAttachmentList.add(attachment);
        }
        for (Attachment attachment : mImageAttachList) {
            MSLog.i("uploadFile", "-");
            MSLog.i("uploadFile", "图片附件url: " + attachment.getFileurl());
            MSLog.i("uploadFile", "-");
            attachments.add(attachment.getFileurl());
            mAttachmentList.add(attachment);
        }

        // Saved copy of the local paths, index-aligned with mAttachmentList, used on the next
        // retry.
        mUploadPathData = new ArrayList<>(attachments);
        if (!attachments.isEmpty()) {
            mProgressDialog.setMessage(getString(R.string.uploading_attachment));
            mProgressDialog.show();
            new UploadFileTask(attachments, new UploadFileTask.UploadCallback() {
                @Override
                public void onCompleted(ArrayList<String> data) {
                    // The i-th returned URL is assigned to the i-th attachment, the same order in
                    // which the paths were passed in.
                    for (int i = 0; i < mAttachmentList.size(); i++) {
                        MSLog.i(mContent, "");
                        MSLog.i(mContent, "上传成功返回url: " + data.get(i));
                        MSLog.i(mContent, "");
                        mAttachmentList.get(i).setFileurl(data.get(i));
                    }
                    postNotice();
                }

                @Override
                public void onFailed(String errorMsg) {
                    // On upload failure the dialog is hidden and the error shown, and the
                    // attachments keep their local paths.
                    if (mProgressDialog != null) mProgressDialog.hide();
                    MSToast.show(errorMsg);
                }
            }).start();
        } else {
            postNotice();
        }
    }

    private void postNotice() {
        // Submits the notice using the strings captured by sendPrepare and the attachments, which
        // now hold uploaded URLs. The dialog is hidden on both outcomes, and the screen closes
        // with RESULT_OK only for status 0.
        mProgressDialog.setMessage(getString(R.string.sending_notice));
        mProgressDialog.show();
        String sendCompanyName = "";
        String sendCompanyTime = "";
        // The signing unit and time are sent only when enabled; otherwise both are empty strings.
        if (cbAddSender.isChecked()) {
            sendCompanyName = etCompany.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            sendCompanyTime = sdf.format(companyTime);
        }

        String level;
        // With no button checked the id is -1, which falls to the default, so level 3 is used.
        int checkId = rgLevel.getCheckedRadioButtonId();
        switch (checkId) {
            case R.id.rb_level_1:
                level = "1";
                break;
            case R.id.rb_level_2:
                level = "2";
                break;
            case R.id.rb_level_3:
            default:
                level = "3";
                break;
        }

        // With everyone selected, sendAll is 1 and the three ID strings are sent empty even if
        // selections remain.
        int sendAll = mCbSelectAll.isChecked() ? 1 : 0;
        NetApi.notice.saveNoticev2(mTitle, mContent,sendCompanyName, sendCompanyTime, sendAll, sendAll == 1 ? "" : mDepartIdStr, sendAll == 1 ? "" : mPersonIdStr,
                sendAll == 1 ? "" : mGroupIdStr, level, mAttachmentList, new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        if (mProgressDialog != null) mProgressDialog.hide();
                        // The server message is shown for every response; any non-zero status
                        // keeps the screen open for another try.
                        MSToast.show(response.msg);
                        if (response.status != 0) return;
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        if (mProgressDialog != null) mProgressDialog.hide();
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title bar's back button: confirm when there is input, otherwise leave.
        if (isHasInput() && !mBpmBack.isShowing()) {
            mBpmBack.showMenu();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isHasInput() {
        // Counts as input when the title or content captured by sendPrepare is non-empty, or when
        // any recipient or attachment is selected.
        return !TextUtils.isEmpty(mTitle) || !TextUtils.isEmpty(mContent) || !mSelectedDepartData.isEmpty() || !mSelectedPersonData.isEmpty() || !mSelectedGroupData.isEmpty()
                || !mDocAttachList.isEmpty() || !mImageAttachList.isEmpty();
    }
}
