/*
 * Runs a screen for assigning a question: the user enters a description, picks a category, picks
 * two contacts and may attach up to nine documents and images, then submits. Picker screens are
 * started from click handlers and their results come back through onActivityResult, which fills
 * the contact fields, the category and the two attachment lists. Submitting runs a chain:
 * sendPrepare validates the input, uploadFile uploads any attachments and swaps their local paths
 * for the returned URLs, and submitDistribute sends everything through NetApi and finishes with
 * RESULT_OK. The Attachment objects are shared between the doc or image lists and mAttachmentList,
 * so an upload changes the entries the screen shows.
 */
package com.quadebex.mtym.module.supervise.detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilevex.controls.ImageFrame;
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
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.notice.bean.Attachment;
import com.quadebex.mtym.module.notice.sendnotice.AttachmentView;
import com.quadebex.mtym.module.supervise.other.SelectCategoryActivity;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionDistributeActivity extends BaseBxyActivity {
    /**
     * Request codes for the screens started here. REQUEST_CODE_PHOTO and REQUEST_CODE_DOC in onActivityResult are handled as
     * the photo and document picker results.
     */
    private static final int REQUEST_CATEGORY = 0;
    /**
     * All results arrive in one switch in onActivityResult, so these values must stay distinct
     * from the file picker's photo and document request codes.
     */
    private static final int REQUEST_PERSON = 1;
    private static final int REQUEST_PERSON2 = 2;

    @BindView(R.id.if_user_avatar)
    ImageFrame mIfAvatar;
    @BindView(R.id.if_user_avatar2)
    ImageFrame mIfAvatar2;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.ll_doc_attachment_container)
    LinearLayout mLlDocAttachContainer;
    @BindView(R.id.ll_image_attachment_container)
    LinearLayout mLlImageAttachContainer;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    @BindView(R.id.tv_user_name)
    TextView mTvName;
    @BindView(R.id.tv_user_name2)
    TextView mTvName2;
    @BindView(R.id.tv_user_position)
    TextView mTvPostion;
    @BindView(R.id.tv_user_position2)
    TextView mTvPostion2;
    @BindView(R.id.tv_user_department)
    TextView mTvDepartment;
    @BindView(R.id.tv_user_department2)
    TextView mTvDepartment2;
    @BindView(R.id.tv_selected_category)
    TextView mTvSelectedCategory;

    /**
     * First contact from the REQUEST_PERSON selection; submitDistribute sends its user id as
     * zpmt_copyuser, and sendPrepare refuses to submit while it is null.
     */
    private EaseUser mUser;
    /**
     * First contact from the REQUEST_PERSON2 selection; its user id is sent as zpmt_creategroupid.
     */
    private EaseUser mUser2;
    private BottomPopupMenu mBpmBack;
    private BottomPopupMenu mBpmAttachment;
    /**
     * Replaced with whatever list the contact picker returns, even an empty one, while mUser keeps
     * the previous choice in that case.
     */
    private ArrayList<EaseUser> mSelectedPersonData = new ArrayList<>(); // 已选择人员
    private ArrayList<EaseUser> mSelectedPersonData2 = new ArrayList<>(); // 已选择人员
    /**
     * Scratch lists refilled on each picker result; accepted files are copied into the attachment
     * lists below as Attachment objects.
     */
    private List<String> mDocPathData = new ArrayList<>();
    private List<String> mImagePathData = new ArrayList<>();
    /**
     * Accepted attachments. The doc and image counts together are kept at nine or fewer by
     * selectAttachment and the picker's max count.
     */
    private List<Attachment> mDocAttachList = new ArrayList<>();
    private List<Attachment> mImageAttachList = new ArrayList<>();
    private String mQuestionId;
    private String mSelectCategoryId;
    private String mSelectCategoryName;
    private String mSupervisionUserId;   // 督查用户id
    private String mContent;
    /**
     * Upload order of the current submission, documents first, then images; holds the same
     * Attachment objects as the two lists above.
     */
    private List<Attachment> mAttachmentList = new ArrayList<>();
    /**
     * Local paths in the same order as mAttachmentList, kept so uploadFile can put them back
     * before a retry.
     */
    private List<String> mUploadPathData = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activty_question_distribute;
    }

    @Override
    protected void initView() {
        // The "id" extra is the question id later passed to distributeSupervisionExt.
        mQuestionId = getIntent().getStringExtra("id");
        mSupervisionUserId = getIntent().getStringExtra("user_id");
        // Both popup menus are built here; selectAttachment and the title bar's back handler call
        // isShowing on them, so initView must run before those clicks.
        initTitleBar();
        initPopupMenu();
        initContent();
    }

    @OnClick(R.id.ll_select_category)
    public void selectCategory() {
        ActivitysManager.start(mContext, SelectCategoryActivity.class, REQUEST_CATEGORY);
    }

    @OnClick(R.id.ll_distribute_person)
    public void selectPerson() {
        // The current contact, if any, is passed as the preselected list; null means nothing is
        // chosen yet.
        ArrayList<EaseUser> temp = null;
        if (mUser != null) {
            temp = new ArrayList<>();
            temp.add(mUser);
        }
        SelectContactActivity.selectUserStartActivity(this, false, true, temp, REQUEST_PERSON);
    }

    @OnClick(R.id.ll_verify_person)
    public void selectPerson2() {
        ArrayList<EaseUser> temp = null;
        if (mUser2 != null) {
            temp = new ArrayList<>();
            temp.add(mUser2);
        }
        SelectContactActivity.selectUserStartActivity(this, false, true, temp, REQUEST_PERSON2);
    }

    @OnClick(R.id.rl_attachment)
    public void selectAttachment() {
        // Example: 3 documents and 2 images give 5, so the menu opens and the picker later allows
        // 4 more files.
        int fileCount = mDocAttachList.size() + mImageAttachList.size();
        MSLog.e("uploadFile", "文档数为：" + mDocAttachList.size());
        MSLog.e("uploadFile", "图片数为：" + mImageAttachList.size());
        MSLog.e("uploadFile", "总文件数为：" + fileCount);
        if (9 == fileCount) {
            Toast.makeText(mContext, "最多可添加9个附件，已达到上限", Toast.LENGTH_LONG).show();
            return;
        }
        if (!mBpmAttachment.isShowing()) {
            mBpmAttachment.showMenu();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns here, so every earlier choice and attachment stays as it was.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CATEGORY:
                mSelectCategoryId = data.getStringExtra("typeid");
                mSelectCategoryName = data.getStringExtra("typename");
                mTvSelectedCategory.setText(mSelectCategoryName);
                break;

            case REQUEST_PERSON:
                mSelectedPersonData = data.getParcelableArrayListExtra("user_list");
                // An empty or missing list ends the method without touching mUser or the fields on
                // screen.
                if (null == mSelectedPersonData || mSelectedPersonData.isEmpty()) {
                    return;
                }

                // Only the first selected contact is used.
                mUser = mSelectedPersonData.get(0);

                if (!TextUtils.isEmpty(mUser.getName())) {
                    mTvName.setText(mUser.getName());
                } else {
                    // Empty fields are written as "" so text from an earlier pick does not remain.
                    mTvName.setText("");
                }
                if (!TextUtils.isEmpty(mUser.getPosition())) {
                    mTvPostion.setText(mUser.getPosition());
                } else {
                    mTvPostion.setText("");
                }
                if (!TextUtils.isEmpty(mUser.getDeptname())) {
                    mTvDepartment.setText(mUser.getDeptname());
                } else {
                    mTvDepartment.setText("");
                }
                mIfAvatar.setShape(ImageFrame.Shape.Circle);
                if (!TextUtils.isEmpty(mUser.getImgurl())) {
                    // The limit is density × 200 × 50 × density; at density 2 that is 2 × 200 × 50
                    // × 2 = 40000.
                    mIfAvatar.getSource().setLimitSize((int) (AppInfo.SCREEN_DENSITY * 200 * 50 * AppInfo.SCREEN_DENSITY));
                    mIfAvatar.getSource().setImageUrl(UrlTools.urlAppend(mUser.getImgurl()), UrlTools.getImageSuffix(mUser.getImgurl()));
                } else {
                    mIfAvatar.getSource().setImageResourceID(R.drawable.avatar_round_default);
                }
                break;

            case REQUEST_PERSON2:
                // Mirrors the REQUEST_PERSON case for the second contact and its own set of views.
                mSelectedPersonData2 = data.getParcelableArrayListExtra("user_list");
                if (null == mSelectedPersonData2 || mSelectedPersonData2.isEmpty()) {
                    return;
                }

                mUser2 = mSelectedPersonData2.get(0);

                if (!TextUtils.isEmpty(mUser2.getName())) {
                    mTvName2.setText(mUser2.getName());
                } else {
                    mTvName2.setText("");
                }
                if (!TextUtils.isEmpty(mUser2.getPosition())) {
                    mTvPostion2.setText(mUser2.getPosition());
                } else {
                    mTvPostion2.setText("");
                }
                if (!TextUtils.isEmpty(mUser2.getDeptname())) {
                    mTvDepartment2.setText(mUser2.getDeptname());
                } else {
                    mTvDepartment2.setText("");
                }
                mIfAvatar2.setShape(ImageFrame.Shape.Circle);
                if (!TextUtils.isEmpty(mUser2.getImgurl())) {
                    mIfAvatar2.getSource().setLimitSize((int) (AppInfo.SCREEN_DENSITY * 200 * 50 * AppInfo.SCREEN_DENSITY));
                    mIfAvatar2.getSource().setImageUrl(UrlTools.urlAppend(mUser2.getImgurl()), UrlTools.getImageSuffix(mUser2.getImgurl()));
                } else {
                    mIfAvatar2.getSource().setImageResourceID(R.drawable.avatar_round_default);
                }
                break;

            case FilePickerConst.REQUEST_CODE_PHOTO: // 选择图片返回
                ArrayList<String> imgPath = new ArrayList<>();
                imgPath.clear();
                imgPath.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                // The previous scratch paths are dropped, but accepted images stay in
                // mImageAttachList, so each pick adds to the existing attachments.
                mImagePathData.clear();

                // 筛选
                for (String path : imgPath) {
                    // Paths that cannot be decoded as a bitmap are dropped here without any
                    // message, unlike files rejected in addAttachToView.
                    if (isImgNormal(path)) {
                        mImagePathData.add(path);
                    }
                }

                addAttachToView(mImagePathData, 1);
                break;

            // Documents get no decode check; they only go through the size checks in
            // addAttachToView.
            case FilePickerConst.REQUEST_CODE_DOC: // 选择文档返回
                mDocPathData.clear();
                mDocPathData.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                addAttachToView(mDocPathData, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 是否是正常的图片
     */
    private boolean isImgNormal(String path) {
        return (BitmapFactory.decodeFile(path) != null);
    }

    /**
     * attachType: 0 文档, 1 图片
     */
    private void addAttachToView(List<String> path, int attachType) {
        if (path == null || path.isEmpty()) {
            return;
        }

        List<String> strList = new ArrayList<>();

        for (String temp : path) {
            String fileName = UrlTools.getFileName(temp);
            String size = "";
            try {
                long fileSizes = Tools.getFileSizes(new File(temp));

                // 31457280 is 30 × 1024 × 1024, the 30M limit from the message. Oversized files
                // get their own toast and are not added to strList.
                if (fileSizes > 31457280) { // 30M
                    MSLog.e("uploadFile", fileName + " 文件大小：" + fileSizes + ", 超过了30M");
                    Toast.makeText(mContext, fileName + "超出了单个文件30M的大小限制，已取消添加", Toast.LENGTH_LONG).show();
                    continue;
                }

                size = String.valueOf(fileSizes);
                MSLog.i("uploadFile", fileName + " 文件大小size: " + size);
            } catch (Exception e) {
                e.printStackTrace();
                strList.add(fileName);
                continue;
            }

            // The size string comes from String.valueOf(long), so a zero-byte file arrives as "0"
            // and is reported as abnormal.
            if (size.equals("0") || size.equals("0.00") || size.equals("0.00B")) {
                MSLog.e("uploadFile", fileName + " 异常文件大小为：" + size);
                strList.add(fileName);
                continue;
            }

            Attachment bean = new Attachment();
            bean.setFileurl(temp);
            bean.setFilename(fileName);
            bean.setFilesize(size);
            MSLog.e("uploadFile", fileName + "添加正常文件大小为：" + size);
            MSLog.e("uploadFile", fileName + "添加正常文件路径为：" + temp);

            switch (attachType) {
                case 0:
                    mDocAttachList.add(bean);
                    break;
                case 1:
                    mImageAttachList.add(bean);
                    break;
            }
        }

        // The whole container for this type is rebuilt, covering earlier attachments as well as
        // the new ones.
        switch (attachType) {
            case 0:
                addDocAttachView();
                break;
            case 1:
                addImageAttachView();
                break;
        }


        StringBuilder sb = new StringBuilder();
        // Names are joined with "、"; for example a.pdf and b.pdf give "a.pdf、b.pdf文件异常，已取消添加".
        for (int i = 0; i < strList.size(); i++) {
            if (i != 0) {
                sb.append("、");
            }
            sb.append(strList.get(i));
        }

        if (strList.size() > 0) {
            sb.append("文件异常，已取消添加");
            Toast.makeText(mContext, sb.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the image container and adds one AttachmentView per entry in mImageAttachList, each
     * with a delete handler that updates the list and the container together.
     */
    private void addImageAttachView() {
        mLlImageAttachContainer.removeAllViews();
        if (mImageAttachList.size() == 0) {
            return;
        }

        MSLog.i("SendNoticeActivity", "mImageAttachList.size=" + mImageAttachList.size());
        for (int i = 0; i < mImageAttachList.size(); i++) {
            AttachmentView item = new AttachmentView(mContext);
            item.setListener(new AttachmentView.OnDeleteListener() {
                @Override
                public void delete(AttachmentView item) {
                    Iterator<Attachment> it = mImageAttachList.iterator();
                    while (it.hasNext()) {
                        // Matching is by file name against the view's title, so every entry with
                        // that name leaves the list, including duplicates picked more than once.
                        if (it.next().getFilename().equals(item.getTitle())) {
                            it.remove();
                        }
                    }
                    mLlImageAttachContainer.removeView(item);
                }
            });
            // The size shown is computed again from the path by FileUtil rather than taken from
            // the stored filesize.
            String filesize = FileUtil.getFileSize(mImageAttachList.get(i).getFileurl());
            item.bindImage(mImageAttachList.get(i).getFileurl(), mImageAttachList.get(i).getFilename(), filesize);
            mLlImageAttachContainer.addView(item);
        }
    }

    /**
     * Same rebuild as addImageAttachView, for documents, using bindDoc and mDocAttachList.
     */
    private void addDocAttachView() {
        mLlDocAttachContainer.removeAllViews();
        if (mDocAttachList.size() == 0) {
            return;
        }

        for (int i = 0; i < mDocAttachList.size(); i++) {
            AttachmentView item = new AttachmentView(mContext);
            item.setListener(new AttachmentView.OnDeleteListener() {
                @Override
                public void delete(AttachmentView item) {
                    Iterator<Attachment> it = mDocAttachList.iterator();
                    while (it.hasNext()) {
                        if (it.next().getFilename().equals(item.getTitle())) {
                            it.remove();
                        }
                    }
                    mLlDocAttachContainer.removeView(item);
                }
            });
            String filesize = FileUtil.getFileSize(mDocAttachList.get(i).getFileurl());
            item.bindDoc(mDocAttachList.get(i).getFileurl(), mDocAttachList.get(i).getFilename(), filesize);
            mLlDocAttachContainer.addView(item);
        }
    }

    /**
     * 处理 et_content ScrollView 滑动冲突
     */
    private void initContent() {
        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text can scroll, the parent is told not to intercept, so the drag
                // scrolls the EditText and not the enclosing view; interception is allowed again
                // on ACTION_UP.
                if (v.getId() == R.id.et_content && canVerticalScroll(mEtContent)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the touch to the EditText's own handling, such as cursor
                // placement and focus.
                return false;
            }

        });
    }

    /**
     * 是否能上下滑动
     */
    private boolean canVerticalScroll(EditText editText) {
        // -1 checks whether it can scroll up and 1 whether it can scroll down; text that fits in
        // the box returns false, and the parent keeps normal scrolling.
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }

    private void initPopupMenu() {
        // Confirmation menu shown by the title bar's back button; its only item closes the screen
        // without assigning.
        mBpmBack = new BottomPopupMenu(this);
        mBpmBack.addItem(1, "暂时不分配了");
        mBpmBack.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View view, int itemId) {
                if (itemId == 1) {
                    finish();
                }
            }
        });

        mBpmAttachment = new BottomPopupMenu(this);
        mBpmAttachment.addItem(0, "文档");
        mBpmAttachment.addItem(1, "图片");
        mBpmAttachment.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View view, final int itemId) {
                // 申请需要的权限
                PermissionUtils.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // The count is taken again when permission is granted, so the picker's max
                        // reflects any attachments deleted in the meantime.
                        int fileCount = mDocAttachList.size() + mImageAttachList.size();
                        switch (itemId) {
                            case 0:
                                // The picker's results come back to onActivityResult under the
                                // picker's document or photo request code.
                                FilePickerBuilder.getInstance().setMaxCount(9 - fileCount)
                                        .setActivityTheme(R.style.FilePickerTheme)
                                        .pickFile(mContext);
                                break;
                            case 1:
                                // The photo picker also offers the camera, which is why CAMERA is
                                // requested along with storage.
                                FilePickerBuilder.getInstance()
                                        .setMaxCount(9 - fileCount)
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
        mTitleBar.setTitle(getString(R.string.question_distribute_person_btn));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap shows the confirmation menu; a tap while it is already showing
                // closes the screen directly.
                if (!mBpmBack.isShowing()) {
                    mBpmBack.showMenu();
                } else {
                    finish();
                }
            }
        });
        mTitleBar.setRightText(getString(R.string.question_distribute_submit));
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                sendPrepare();
            }
        });
    }


    /**
     * Checks run in a fixed order (description, category, first contact, second contact), and only
     * the first failure is shown before returning.
     */
    private void sendPrepare() {
        // Guards against repeated taps starting a second upload and submission while one is in
        // progress.
        if (Tools.isFastClick()) {
            MSToast.show("请不要多次点击");
            return;
        }

        // The trimmed text is kept in mContent, which submitDistribute sends, so only whitespace
        // counts as empty.
        mContent = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(mContent)) {
            MSToast.show("请输入分配描述");
            return;
        }

        if (TextUtils.isEmpty(mSelectCategoryId)) {
            MSToast.show("请选择问题类别");
            return;
        }

        if (mUser == null || TextUtils.isEmpty(mUser.getUserid().trim())) {
            MSToast.show(getString(R.string.question_select_user_hint));
            return;
        }
        if (mUser2 == null || TextUtils.isEmpty(mUser2.getUserid().trim())) {
            MSToast.show(getString(R.string.question_select_user2_hint));
            return;
        }

        uploadFile();
    }

    /**
     * Collects every attachment, documents first and then images, uploads them when there are any,
     * and moves on to submitDistribute either on success or at once when there are none. On upload
     * failure it hides the progress dialog, shows the message and stops.
     */
    private void uploadFile() {
        ArrayList<String> filesUrlList = new ArrayList<>();

        // 清空原有的
        for (int i = 0; i < mAttachmentList.size() && i < mUploadPathData.size(); i++) {
            mAttachmentList.get(i).setFileurl(mUploadPathData.get(i));
        }
        mAttachmentList.clear();

        for (Attachment bean : mDocAttachList) {
            MSLog.i("uploadFile", "-");
            MSLog.i("uploadFile", "文档附件url: " + bean.getFileurl());
            MSLog.i("uploadFile", "-");
            filesUrlList.add(bean.getFileurl());
            mAttachmentList.add(bean);
        }
        for (Attachment bean : mImageAttachList) {
            MSLog.i("uploadFile", "-");
            MSLog.i("uploadFile", "图片附件url: " + bean.getFileurl());
            MSLog.i("uploadFile", "-");
            filesUrlList.add(bean.getFileurl());
            mAttachmentList.add(bean);
        }

        // Records the local paths in upload order for the restore step of a later attempt.
        mUploadPathData = new ArrayList<>(filesUrlList);
        if (!filesUrlList.isEmpty()) {
            mProgressDialog.setMessage(getString(R.string.uploading_attachment));
            mProgressDialog.show();
            UploadFileTask uploader = new UploadFileTask(filesUrlList, new UploadFileTask.UploadCallback() {
                @Override
                public void onCompleted(ArrayList<String> successUrlList) {
                    // Assumes successUrlList has one URL per attachment, in the order of
                    // filesUrlList, so index i matches mAttachmentList entry i.
                    for (int i = 0; i < mAttachmentList.size(); i++) {
                        MSLog.i(mContent, "");
                        MSLog.i(mContent, "上传成功返回url: " + successUrlList.get(i));
                        MSLog.i(mContent, "");
                        mAttachmentList.get(i).setFileurl(successUrlList.get(i));
                    }

                    submitDistribute();
                }

                @Override
                public void onFailed(String errorMsg) {
                    mProgressDialog.hide();
                    MSToast.show(errorMsg);
                }
            });

            uploader.start();
        } else {
            submitDistribute();
        }
    }

    /**
     * Sends the question id, the two contacts' user ids, the description, the category id and the
     * attachment list, whose fileurl values now hold the upload results.
     */
    private void submitDistribute() {
        mProgressDialog.setMessage(getString(R.string.question_distribute_ing));
        mProgressDialog.show();

        String zpmt_copyuser = mUser.getUserid();
        String zpmt_creategroupid = mUser2.getUserid();

        NetApi.supervision.distributeSupervisionExt(mQuestionId, zpmt_copyuser, mContent, mSelectCategoryId,
                zpmt_creategroupid, mAttachmentList, new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }

                        // A null response or a non-zero status only hides the dialog; no message
                        // is shown and the screen stays open.
                        if (null == response || response.status != 0) {
                            return;
                        }

                        MSToast.show("分配成功");
                        // RESULT_OK with an empty intent tells the calling screen the assignment
                        // went through.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        MSToast.show("分配失败");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // System back goes straight to the default handling and skips the confirmation menu used
        // by the title bar.
        super.onBackPressed();
    }

    @Override
    public int getTypeRes() {
        return R.string.module_question_reflection;
    }
}
