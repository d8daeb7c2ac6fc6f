/*
 * Collects a new audit question (title, description, an anonymity flag, a responsible person, a
 * supervisor and up to nine images) and submits it. Contacts come back from SelectContactActivity
 * and images from the file picker through onActivityResult. That method fills mPrincipal,
 * mSupervisor and the index-matched lists mSelectedImgList and mImageAttachList. On submit the
 * fields are validated, each image is compressed asynchronously with Luban, and once every
 * compression callback has arrived the files are uploaded by UploadFileTask. The returned URLs
 * replace the local paths in mAttachmentList before NetApi.audit.startAudit sends the question,
 * and the progress dialog stays up from passed validation until the request finishes or the upload
 * fails.
 */
package com.quadebex.mtym.module.audit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.adapter.SelectImagesAdapter;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.ListUtils;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.notice.bean.Attachment;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CreateQuestionActivity extends BxySwipeBackActivity {

    @BindView(R.id.cb_question_anonymous)
    CheckBox mCbAnonymous;//匿名复选框

    /**
     * Anonymity flag sent to the server as "0" or "1"; it starts at 0 and isCheck keeps it in step
     * with mCbAnonymous.
     */
    private int isAnonymous;
    /**
     * 启动类
     *
     * @param from from类型
     * @param type type类型
     */
    public static void show(Object from, int type) {
        // Delegates the launch to ActivitysManager, passing the caller and the type value through
        // unchanged.
        ActivitysManager.startObject(from, CreateQuestionActivity.class, type);
    }

    @BindView(R.id.et_title)
    EditText editText;
    @BindView(R.id.et_content)
    EditText contentEt;

    @BindView(R.id.iv_user_avatar)
    ImageView iv_user_avatar;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_position)
    TextView tv_user_position;
    @BindView(R.id.tv_user_department)
    TextView tv_user_department;

    @BindView(R.id.iv_user_avatar2)
    ImageView iv_user_avatar2;
    @BindView(R.id.tv_user_name2)
    TextView tv_user_name2;
    @BindView(R.id.tv_user_position2)
    TextView tv_user_position2;
    @BindView(R.id.tv_user_department2)
    TextView tv_user_department2;


    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;

    @BindView(R.id.recycle_view_pic)
    RecyclerView recycleViewPic;                        // 图片展示
    private SelectImagesAdapter mImageAdapter;

    /**
     * The two contact pickers and the photo picker all report through one switch in
     * onActivityResult, so these codes must differ from each other and from
     * FilePickerConst.REQUEST_CODE_PHOTO.
     */
    private static final int REQUEST_PERSON = 0x01;
    private static final int REQUEST_PERSON2 = 0x02;

    /**
     * mSelectedImgList and mImageAttachList are filled in the same loop of addAttachToView, so
     * entry i of one describes entry i of the other; submit relies on this to write compressed
     * paths back by index.
     */
    private ArrayList<String> mSelectedImgList = new ArrayList<>();     // 真正选择的显示图片列表
    private ArrayList<String> mCompressedImageList = new ArrayList<>(); // 压缩后图片的URL
    private List<Attachment> mImageAttachList = new ArrayList<>(); // 已选图片的附件
    /**
     * Rebuilt on every submit; its attachments' URLs are rewritten first to compressed paths and
     * then to uploaded URLs before being sent.
     */
    private List<Attachment> mAttachmentList = new ArrayList<>(); // 图片附件

    private int mCount; //上传时可监听压缩的图片数量，从0递增
    /**
     * Used only as the log tag for upload results.
     */
    private String mContent = CreateQuestionActivity.class.getName();

    private EaseUser mPrincipal;   //负责人
    private EaseUser mSupervisor; //监督人

    @BindView(R.id.titlebar)
    TitleBar titleBar;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        initTitleBar();
        final CreateQuestionActivity activity = this;
        // When the description field holds more text than fits, the touch is kept from the
        // scrolling parent so the field scrolls its own text instead of the page.
        contentEt.setOnTouchListener((v, event) -> {
            int id = v.getId();
            if (id == R.id.et_content) {
                if (canVerticalScroll(contentEt)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // On finger lift the parent may intercept again, so later gestures outside
                        // the field scroll the page as usual.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            // Returning false lets the EditText still handle the touch itself, for focus and
            // cursor placement.
            return false;
        });
        initImgRecyclerView();
        findViewById(R.id.iv_attachment).setOnClickListener( (v)->{
            activity.selectImage();
        });

        findViewById(R.id.rl_select_person).setOnClickListener((v)->{
            activity.selectPerson();
        });

        findViewById(R.id.rl_selected).setOnClickListener((v)->{
            activity.selectPerson();
        });

        findViewById(R.id.rl_select_person2).setOnClickListener((v)->{
            activity.selectPerson2();
        });

        findViewById(R.id.rl_selected2).setOnClickListener((v)->{
            activity.selectPerson2();
        });
    }

    private boolean canVerticalScroll(EditText editText) {
        // Direction -1 checks whether the field can scroll up and 1 whether it can scroll down;
        // either means its content overflows.
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }

    private void initTitleBar() {
        titleBar.setTitle("发起问题");
        final CreateQuestionActivity activity = this;
        titleBar.setLeftClickListener( (v)->{
            activity.finish();
        });
        titleBar.setRightText("提交");
        titleBar.setRightClickListener(v -> {
            // A repeated tap that Tools.isFastClick flags is dropped with a toast, so one
            // submission does not start twice.
            if (Tools.isFastClick()) {
                MSToast.show("请不要多次提交");
                return;
            }
            activity.submit();
        });
    }

    private void initImgRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recycleViewPic.setLayoutManager(layoutManager);
        // Forces zero items while no image is selected, whatever the base adapter would otherwise
        // count.
        mImageAdapter = new SelectImagesAdapter(mSelectedImgList) {
            @Override
            public int getItemCount() {
                if (ListUtils.isEmpty(mSelectedImgList)) {
                    return 0;
                }
                return super.getItemCount();
            }
        };
        mImageAdapter.setVerticalSize(3);
        mImageAdapter.setAddIcon(R.drawable.icon_dynamic_add_img);
        mImageAdapter.setOnClickListener(new SelectImagesAdapter.OnClickListener() {
            @Override
            public void onAddClick() {
                selectImage();
            }

            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes the attachment at the tapped position, and the bounds check skips a
                // position past the end of the list.
                if (mImageAttachList != null && position < mImageAttachList.size()) {
                    mImageAttachList.remove(position);
                }
                // Hides the grid once the image list given to the adapter is empty.
                if (mSelectedImgList == null || mSelectedImgList.size() == 0) {
                    recycleViewPic.setVisibility(View.GONE);
                }
            }
        });
        recycleViewPic.setAdapter(mImageAdapter);
    }


    private void selectImage() {
        // The limit toast shows only when the adapter reports more than nine items; otherwise the
        // picker is opened.
        if (mImageAdapter.getItemCount() > 9) {
            MSToast.show(getString(R.string.upload_img_max_limit));
            return;
        }
        PermissionUtils.requestPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // Runs only after camera and storage permissions are granted. The picker gets the
                // current selection preselected and a cap of nine photos, and a denial does
                // nothing.
                FilePickerBuilder.getInstance().setSelectedFiles(mSelectedImgList).setMaxCount(9)
                        .enableCameraSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(CreateQuestionActivity.this);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void selectPerson(){
        // The current responsible person, if any, is passed as the preselected contact; with none
        // the list stays null.
        ArrayList<EaseUser> easeUsers = null;
        if (mPrincipal!=null){
            easeUsers = new ArrayList<>();
            easeUsers.add(mPrincipal);
        }
        SelectContactActivity.selectUserStartActivity(this,false,true,easeUsers, REQUEST_PERSON);
    }

    public void selectPerson2(){
        ArrayList<EaseUser> easeUsers = null;
        if (mSupervisor!=null){
            easeUsers = new ArrayList<>();
            easeUsers.add(mSupervisor);
        }
        SelectContactActivity.selectUserStartActivity(this,false,true,easeUsers, REQUEST_PERSON2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave every field as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PERSON:
                ArrayList<EaseUser> easeUsers = data.getParcelableArrayListExtra("user_list");
                if (easeUsers == null || easeUsers.isEmpty()) return;
                // Only the first returned contact is kept, and an empty or missing list leaves the
                // previous choice in place.
                mPrincipal = easeUsers.get(0);

                //显示数据
                if (!TextUtils.isEmpty(mPrincipal.getName())) {
                    tv_user_name.setText(mPrincipal.getName());
                } else {
                    tv_user_name.setText("");
                }

                if (!TextUtils.isEmpty(mPrincipal.getPosition())) {
                    tv_user_position.setText(mPrincipal.getPosition());
                } else {
                    tv_user_position.setText("");
                }

                if (!TextUtils.isEmpty(mPrincipal.getDeptname())) {
                    tv_user_department.setText(mPrincipal.getDeptname());
                } else {
                    tv_user_department.setText("");
                }

                // A blank image path shows the default round avatar; otherwise the path is
                // expanded by UrlTools.urlAppend and loaded with that avatar as placeholder.
                if (!TextUtils.isEmpty(mPrincipal.getImgurl())) {
                    ImageLoader.loaderImage(iv_user_avatar, UrlTools.urlAppend(mPrincipal.getImgurl()), R.drawable.avatar_round_default);
                } else {
                    iv_user_avatar.setImageResource(R.drawable.avatar_round_default);
                }
                break;
            case REQUEST_PERSON2:
                ArrayList<EaseUser> easeUsers2 = data.getParcelableArrayListExtra("user_list");
                if (easeUsers2 == null || easeUsers2.isEmpty()) return;
                mSupervisor = easeUsers2.get(0);

                //显示数据
                if (!TextUtils.isEmpty(mSupervisor.getName())) {
                    tv_user_name2.setText(mSupervisor.getName());
                } else {
                    tv_user_name2.setText("");
                }

                if (!TextUtils.isEmpty(mSupervisor.getPosition())) {
                    tv_user_position2.setText(mSupervisor.getPosition());
                } else {
                    tv_user_position2.setText("");
                }

                if (!TextUtils.isEmpty(mSupervisor.getDeptname())) {
                    tv_user_department2.setText(mSupervisor.getDeptname());
                } else {
                    tv_user_department2.setText("");
                }

                if (!TextUtils.isEmpty(mSupervisor.getImgurl())) {
                    ImageLoader.loaderImage(iv_user_avatar2, UrlTools.urlAppend(mSupervisor.getImgurl()), R.drawable.avatar_round_default);
                } else {
                    iv_user_avatar2.setImageResource(R.drawable.avatar_round_default);
                }
                break;
            case FilePickerConst.REQUEST_CODE_PHOTO: // 图片选择返回
                ArrayList<String> tmpSelectImgList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Photo results without the "SELECTED_PHOTOS" list are ignored.
                if (tmpSelectImgList == null) {
                    break;
                }
                List<String> mPicNormalList = new ArrayList<>();
                for (String data1 : tmpSelectImgList) {
                    // Drops empty paths and paths whose file no longer exists before any size
                    // check.
                    if (isImgNormal(data1)) {
                        mPicNormalList.add(data1);
                    }
                }
                addAttachToView(mPicNormalList);
                break;

        }
    }

    private void addAttachToView(List<String> list) {
        if (list == null) {
            return;
        }

        // The picker result replaces the selection, not appends to it, so both index-matched lists
        // are cleared together.
        mSelectedImgList.clear();
        mImageAttachList.clear();
        List<String> badFiles = new ArrayList<>();

        for (String filePath : list) {
            String fileName = UrlTools.getFileName(filePath);
            String fileSize = "";
            try {
                long fileSizeL = Tools.getFileSizes(new File(filePath));
                // 31457280 is 30 × 1024 × 1024 bytes: a file of 31457280 bytes is kept, and one of
                // 31457281 bytes is skipped with its own toast.
                if (fileSizeL > 31457280L) { // 单个文件上限 30M
                    MSLog.e("uploadFile", fileName + " 文件大小：" + fileSizeL + ", 超过了30M");
                    Toast.makeText(mContext, fileName + "超出了单个文件30M的大小限制，已取消添加", Toast.LENGTH_LONG).show();
                    continue;
                } else {
                    fileSize = String.valueOf(fileSizeL);
                    MSLog.i("uploadFile", fileName + " 文件大小size: " + fileSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A file whose size cannot be read is skipped and named in the summary toast.
                badFiles.add(fileName);
                continue;
            }

            // A zero size marks an unusable file; it is skipped and named in the summary toast.
            if (fileSize.equals("0") || fileSize.equals("0.00") || fileSize.equals("0.00B")) {
                MSLog.e("uploadFile", fileName + " 异常文件大小为：" + fileSize);
                badFiles.add(fileName);
                continue;
            }

            Attachment attachment = new Attachment();
            attachment.setFileurl(filePath);
            attachment.setFilename(fileName);
            attachment.setFilesize(fileSize);
            MSLog.e("uploadFile", fileName + "添加正常文件大小为：" + fileSize);
            MSLog.e("uploadFile", fileName + "添加正常文件路径为：" + filePath);
            mImageAttachList.add(attachment);
            mSelectedImgList.add(filePath);
        }
        mImageAdapter.notifyDataSetChanged();

        // The grid is shown only when at least one file passed the checks.
        if (mSelectedImgList.size() > 0) {
            recycleViewPic.setVisibility(View.VISIBLE);
        } else {
            recycleViewPic.setVisibility(View.GONE);
        }
        StringBuilder fileNames = new StringBuilder();  //提示异常文件的文案
        for (int i = 0; i < badFiles.size(); i++) {
            // A separator is added before every name except the first, so ["a.jpg", "b.jpg"]
            // becomes "a.jpg、b.jpg".
            fileNames = i == 0 ? fileNames : fileNames.append("、");
            fileNames.append(badFiles.get(i));
        }
        if (badFiles.size() > 0) {
            Toast.makeText(mContext, fileNames + "文件异常，已取消添加" , Toast.LENGTH_LONG).show();
        }
    }

    private void submit() {
        final String title = editText.getText().toString().trim();
        final String content = contentEt.getText().toString().trim();

        // Checks run in order (title, description, responsible person, supervisor), and only the
        // first failing one is reported.
        if (TextUtil.isEmpty(title)) {
            MSToast.show("请输入问题标题");
            return;
        }
        if (TextUtil.isEmpty(content)) {
            MSToast.show("请输入问题描述");
            return;
        }
        if (mPrincipal == null){
            MSToast.show("请选择负责人");
            return;
        }
        if (mSupervisor == null){
            MSToast.show("请选择监督人");
            return;
        }
        // From here the dialog is hidden only by an upload failure or by the onFinish of the final
        // request.
        progressDialog.show();
        mAttachmentList.clear();
        // The loop copies references, so later setFileurl calls on mAttachmentList also change the
        // same objects held in mImageAttachList.
        for (Attachment attachment : mImageAttachList) {
            MSLog.i("uploadFile", "-");
            MSLog.i("uploadFile", "图片附件url: " + attachment.getFileurl());
            MSLog.i("uploadFile", "-");
            mAttachmentList.add(attachment);
        }

        final ArrayList<String> imgList = mSelectedImgList;
        if (imgList == null || imgList.isEmpty()) {
            // Without images the compression and upload steps are skipped and the question is sent
            // directly.
            uploadFile(null);
            return;
        } else {
            mCompressedImageList.clear();
            final int size = imgList.size();
            // Counts finished compressions, successes and failures alike, so upload starts exactly
            // when the last of the size callbacks arrives.
            mCount = 0;
            for (int i = 0; i < imgList.size(); i++) {
                MSLog.e("PostDynamicActivity", "---压缩前图片大小为img：" + FileUtil.getFileSize(imgList.get(i)));
                final int index = i;
                Luban.with(this)
                        .load(new File(imgList.get(i)))
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Callbacks can arrive in any order; with three images the third
                                // callback to arrive, whichever image it belongs to, triggers the
                                // upload.
                                mCount++;
                                MSLog.i("PostDynamicActivity", "---" + mCount + "是否等于" + size);
                                // 压缩成功后调用，返回压缩后的图片文件
                                MSLog.i("PostDynamicActivity", "---压缩后图片地址为：" + file.getAbsolutePath());
                                MSLog.e("PostDynamicActivity", "---压缩后图片大小为：" + FileUtil.getFileSize(file.getAbsolutePath()));
                                // index is the image's position captured by this loop, so the
                                // compressed path lands on the attachment that describes the same
                                // image.
                                mAttachmentList.get(index).setFileurl(file.getAbsolutePath());
                                mAttachmentList.get(index).setFilesize("" + FileUtil.getFileLength(file.getAbsolutePath()));
                                // mCompressedImageList was cleared before the loop, so it ends
                                // with one URL per attachment in the sorted order of
                                // mAttachmentList.
                                if (mCount == size) {
                                    Collections.sort(mAttachmentList);
                                    for (Attachment a : mAttachmentList) {
                                        mCompressedImageList.add(a.getFileurl());
                                    }
                                    uploadFile(mCompressedImageList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed compression still counts toward size, and its
                                // attachment keeps the original path and size.
                                mCount++;
                                MSLog.i("PostDynamicActivity", "---" + mCount + "是否等于" + size);
                                // 压缩失败时沿用原图
                                MSLog.e("PostDynamicActivity", "---压缩失败了, 只能使用原图");
                                if (mCount == size) {
                                    Collections.sort(mAttachmentList);
                                    for (Attachment a : mAttachmentList) {
                                        mCompressedImageList.add(a.getFileurl());
                                    }
                                    uploadFile(mCompressedImageList);
                                }
                            }
                        }).launch();
            }
        }
    }

    private void uploadFile(ArrayList<String> imgList) {
        // An empty list goes straight to sending the question.
        if (imgList == null || imgList.isEmpty()) {
            uploadContent();
            return;
        }
        new UploadFileTask(imgList, new UploadFileTask.UploadCallback() {
            @Override
            public void onCompleted(ArrayList<String> list) {
                // The uploaded URLs are assigned by position, so the callback's list must have at
                // least one entry per attachment, in the same order as the paths passed in.
                for (int i = 0; i < mAttachmentList.size(); i++) {
                    MSLog.i(mContent, "");
                    MSLog.i(mContent, "上传成功返回url: " + list.get(i));
                    MSLog.i(mContent, "");
                    mAttachmentList.get(i).setFileurl(list.get(i));
                }
                uploadContent();
            }

            @Override
            public void onFailed(String msg) {
                // A failed upload hides the dialog and shows the task's message, and the question
                // is not sent.
                progressDialog.hide();
                MSToast.show(msg);
            }
        }).start();
    }

    private void uploadContent() {
        // Title and description are read again from the fields rather than passed from submit.
        String title = editText.getText().toString().trim();
        String content = contentEt.getText().toString().trim();
        // The empty-string fallback applies only if a contact is missing, which submit's checks
        // prevent on that path.
        String principal = mPrincipal==null?"":mPrincipal.getUserid();
        String supervisor = mSupervisor==null?"":mSupervisor.getUserid();

        NetApi.audit.startAudit(title
                , content
                , String.valueOf(isAnonymous)
                , principal
                , supervisor
                , mAttachmentList
                , new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        if (response != null) {
                            // Status 0 means success: the server message is shown, RESULT_OK is
                            // returned to the caller and the screen closes. Any other status shows
                            // the message and keeps the form open, and a null response does
                            // nothing here.
                            if (response.status == 0) {
                                MSToast.show(response.msg);
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                MSToast.show(response.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse bean) {
                        MSToast.show(getString(R.string.network_error));
                    }

                    @Override
                    public void onFinish(int what) {
                        // Hides the dialog after success and after failure alike.
                        if (progressDialog != null) {
                            progressDialog.hide();
                        }
                    }
                });

    }

    private boolean isImgNormal(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File image = new File(path);
        // A path counts as usable only when it is non-empty and the file exists on disk.
        return image.exists();
    }


    @OnClick(R.id.tv_question_anonymous)
    public void changeCheckBoxState() {
        // Tapping the label toggles the box, which in turn fires isCheck, so the flag is updated
        // in one place.
        mCbAnonymous.setChecked(!mCbAnonymous.isChecked());
    }

    @OnCheckedChanged(R.id.cb_question_anonymous)
    public void isCheck() {
        // Maps the checkbox state to 1 when checked and 0 when not.
        if (mCbAnonymous.isChecked()) {
            isAnonymous = 1;
        } else {
            isAnonymous = 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Calls hideIM on every touch, before the event reaches any view.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_create_question;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_audit_main;
    }
}
