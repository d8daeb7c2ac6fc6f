/*
 * Screen for recording one audit step: the user enters a required description, picks up to nine
 * photos, and submits, after which the screen returns RESULT_OK to its caller. Picked paths go
 * through addAttachToView, which fills mSelectedImgList (shown in the grid) and mImageAttachList
 * in step. On submit, compressImages copies those attachments into mAttachmentList and compresses
 * each image with Luban, counting callbacks in mCount. When the last callback arrives, uploadFile
 * sends the files through UploadFileTask. It then swaps each local path for the returned URL, and
 * uploadContent posts the text and attachments with createAuditStep.
 */
package com.quadebex.mtym.module.audit;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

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
import com.quadebex.mtym.common.utils.ListUtils;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.notice.bean.Attachment;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AuditQuestionOperationActivity extends BxySwipeBackActivity {

    /**
     * Built over mSelectedImgList itself; addAttachToView clears and refills that same list object
     * and then calls notifyDataSetChanged, so the grid follows it.
     */
    private SelectImagesAdapter mImageAdapter;
    private String actionName;
    private String actionCode;
    private String supervisionId;

    /**
     * Kept index-aligned with mImageAttachList: addAttachToView appends to both in the same
     * iteration, so entry i in each describes the same file.
     */
    private ArrayList<String> mSelectedImgList = new ArrayList<>();//选择的图片的原始地址列表
    private ArrayList<String> mCompressedImageList = new ArrayList<>();//压缩处理之后图片列表
    /**
     * Number of finished compressions in the current submit, counting both successes and errors;
     * reaching the image count is what moves the submit on to upload.
     */
    private int mCount;

    private List<Attachment> mImageAttachList = new ArrayList<>();//图片的附件信息列表

    /**
     * Rebuilt on every submit from mImageAttachList. Compression rewrites its paths and sizes by
     * index, upload replaces each path with a server URL, and it is then sent with the step.
     */
    private List<Attachment> mAttachmentList = new ArrayList<>();// 上传的附件列表

    /**
     * The extras written here are read back in initView under the same keys; the requestCode lets
     * the caller receive RESULT_OK after a successful submit.
     */
    public static void show(Object context,String actionName,String actionCode,String supervisionId,int requestCode){
        Bundle bundle=new Bundle();
        bundle.putString("actionName",actionName);//动作名称
        bundle.putString("actionCode",actionCode);//动作编码
        bundle.putString("supervisionId",supervisionId);//督查编号
        ActivitysManager.startObject(context, AuditQuestionOperationActivity.class,bundle,requestCode);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_audit_question_operation;
    }

    @Override
    protected void initView() {
        actionName=getIntent().getStringExtra("actionName");
        actionCode=getIntent().getStringExtra("actionCode");
        supervisionId=getIntent().getStringExtra("supervisionId");
        initTitleBar();
        initImgRecyclerView();
        // The attachment icon and the adapter's add callback both open the same picker flow.
        mIvAttachment.setOnClickListener(v -> selectImage());
        hideIM();
    }

    @BindView(R.id.recycle_view_pic)
    RecyclerView recycleViewPic;
    private void initImgRecyclerView() {
        recycleViewPic.setLayoutManager(new GridLayoutManager(this, 3));
        mImageAdapter = new SelectImagesAdapter(mSelectedImgList){
            @Override
            public int getItemCount() {
                // Returns 0 for an empty selection instead of the base adapter's count, so the
                // grid shows nothing until at least one image is picked.
                if (ListUtils.isEmpty(mSelectedImgList)){
                    return 0;
                }else {
                    return super.getItemCount();
                }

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
                // Bounds-checked because the position comes from the adapter and may not match an
                // attachment entry.
                if (mImageAttachList != null && position < mImageAttachList.size()) {
                    mImageAttachList.remove(position);
                }

                if(mSelectedImgList==null||mSelectedImgList.size()==0){
                    recycleViewPic.setVisibility(View.GONE);
                }
            }
        });
        recycleViewPic.setAdapter(mImageAdapter);
    }

    private void selectImage() {
        // Checked before asking for permissions, comparing the adapter's item count against the
        // nine-image limit.
        if (mImageAdapter.getItemCount() > 9) {
            MSToast.show(getString(R.string.upload_img_max_limit));
            return;
        }
        PermissionUtils.requestPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // The current selection is passed in as preselected, so the picker returns the
                // full set; addAttachToView then replaces both lists instead of appending.
                FilePickerBuilder.getInstance()
                        .setSelectedFiles(mSelectedImgList)
                        .setMaxCount(9)
                        .enableCameraSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(AuditQuestionOperationActivity.this);
            }

            // A denied camera or storage permission leaves the screen unchanged with no message.
            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @BindView(R.id.titlebar)
    TitleBar titleBar;
    private void initTitleBar() {
        titleBar.setTitle(actionName);
        titleBar.setLeftClickListener(v -> finish());
        titleBar.setRightText("提交");
        titleBar.setRightClickListener(v -> {
            // A blank or whitespace-only description blocks submission; photos are optional.
            if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
                MSToast.show("请输入描述");
            } else {
                compressImages();
            }
        });
    }

    @BindView(R.id.et_content)
    EditText contentEt;
    @BindView(R.id.iv_attachment)
    ImageView mIvAttachment;

    private void compressImages() {
        hideIM();
        progressDialog.setMessage(getString(R.string.question_operation_ing));
        progressDialog.show();

        // Cleared so a repeated submit after a failure does not add the same attachments twice.
        mAttachmentList.clear();

        // 添加图片附件
        for (Attachment attachment : mImageAttachList) {
            MSLog.i("uploadFile", "-");
            MSLog.i("uploadFile", "图片附件url: " + attachment.getFileurl());
            MSLog.i("uploadFile", "-");
            mAttachmentList.add(attachment);
        }

        // With no photos, null is passed on, which makes uploadFile skip the file upload and post
        // the text directly.
        if (mSelectedImgList == null || mSelectedImgList.isEmpty()) {
            postAfterCompressImage(null);
        } else {
            // 压缩图片
            mCompressedImageList.clear();
            // Reset before the jobs start because every success or error callback increments it,
            // and the submit continues only when it equals size.
            mCount = 0;
            final int size = mSelectedImgList.size();
            for (int i = 0; i < size; i++) {
                MSLog.e("PostDynamicActivity", "---压缩前图片大小为img：" + FileUtil.getFileSize(mSelectedImgList.get(i)));
                // Captured so each callback writes into the attachment at the same index as its
                // source image; for example, the compressed file for the second image updates
                // mAttachmentList.get(1).
                final int position = i;
                Luban.with(this)
                        .load(new File(mSelectedImgList.get(i)))
                        .setCompressListener(new OnCompressListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                mCount++;
                                MSLog.i("PostDynamicActivity", "---" + mCount + "是否等于" + size);
                                MSLog.i("PostDynamicActivity", "---压缩后图片地址为：" + file.getAbsolutePath());
                                MSLog.e("PostDynamicActivity", "---压缩后图片大小为：" + FileUtil.getFileSize(file.getAbsolutePath()));
                                mAttachmentList.get(position).setFileurl(file.getAbsolutePath());
                                // The stored size becomes the compressed file's length as a
                                // string, replacing the original size set in addAttachToView.
                                mAttachmentList.get(position).setFilesize(FileUtil.getFileLength(file.getAbsolutePath()) + "");

                                // Whichever callback finishes last continues, in any order; with
                                // three images the third callback, success or error, sorts and
                                // uploads.
                                if (mCount == size) {
                                    // 所有图片处理完毕后排序并上传
                                    Collections.sort(mAttachmentList);

                                    // 把现有的图片附件添加到ArrayList<String>列表中进行上传
                                    for (Attachment attachment : mAttachmentList) {
                                        mCompressedImageList.add(attachment.getFileurl());
                                    }

                                    postAfterCompressImage(mCompressedImageList);

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mCount++;
                                MSLog.i("PostDynamicActivity", "---" + mCount + "是否等于" + size);
                                // On failure the attachment keeps the original path and size from
                                // addAttachToView, so the uncompressed image is uploaded instead.
                                MSLog.e("PostDynamicActivity", "---压缩失败了, 只能使用原图");
                                if (mCount == size) {
                                    Collections.sort(mAttachmentList);

                                    // 把现有的图片附件添加到ArrayList<String>列表中进行上传
                                    for (Attachment attachment : mAttachmentList) {
                                        mCompressedImageList.add(attachment.getFileurl());
                                    }

                                    postAfterCompressImage(mCompressedImageList);
                                }
                            }
                        }).launch();
            }
        }
    }

    /**
     * A null list means there are no photos to upload.
     */
    private void postAfterCompressImage(ArrayList<String> listImage) {
        uploadFile(listImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (resultCode == RESULT_OK) {

                ArrayList<String> photoPaths = new ArrayList<>();
                // Only the picker's SELECTED_PHOTOS paths that BitmapFactory can decode are kept;
                // unreadable images are dropped silently.
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                List<String> imgPaths = new ArrayList<>();
                for (String imgPath : photoPaths) {
                    if (isImgNormal(imgPath)) {
                        imgPaths.add(imgPath);
                    }

                }
                addAttachToView(imgPaths);
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled picker shows a toast and keeps the existing selection.
                MSToast.show(getString(R.string.no_file_string));
            }
        }
    }

    /**
     * Replaces the current selection with the given paths, skipping any over the size limit,
     * unreadable or empty, and reports the skipped names together in one toast.
     */
    private void addAttachToView(List<String> filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }

        mSelectedImgList.clear();
        mImageAttachList.clear();
        List<String> errorFileNames = new ArrayList<>();
        for (String filePathItem : filePath) {
            String result = "";
            String fileName = UrlTools.getFileName(filePathItem);
            try {
                long size = Tools.getFileSizes(new File(filePathItem));
                // The limit is 30 MB, that is 31,457,280 bytes; a larger file is skipped with its
                // own toast and is not listed among the error names.
                if (size > 1024 * 1024 * 30) {
                    MSLog.e("uploadFile", fileName + " 文件大小：" + size + ", 超过了30M");
                    Toast.makeText(mContext, fileName + "超出了单个文件30M的大小限制，已取消添加", Toast.LENGTH_LONG).show();
                    continue;
                } else {
                    result = String.valueOf(size);
                    MSLog.i("uploadFile", fileName + " 文件大小size: " + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorFileNames.add(fileName);
                continue;
            }
            // A zero-length file is treated as broken: it is not added and its name goes into the
            // error toast.
            if (result.equals("0") || result.equals("0.00") || result.equals("0.00B")) {
                MSLog.e("uploadFile", fileName + " 异常文件大小为：" + result);
                errorFileNames.add(fileName);
            } else {
                Attachment attachment = new Attachment();
                attachment.setFileurl(filePathItem);
                attachment.setFilename(fileName);
                attachment.setFilesize(result);
                MSLog.e("uploadFile", fileName + "添加正常文件大小为：" + result);
                MSLog.e("uploadFile", fileName + "添加正常文件路径为：" + filePathItem);
                mImageAttachList.add(attachment);
                mSelectedImgList.add(filePathItem);
            }
        }
        // Refreshed once after the loop, since both lists were cleared and rebuilt.
        mImageAdapter.notifyDataSetChanged();

        if (mSelectedImgList.size() > 0) {
            recycleViewPic.setVisibility(View.VISIBLE);
        } else {
            recycleViewPic.setVisibility(View.GONE);
        }

        // Skipped names are joined with "、", for example "a.jpg、b.jpg".
        StringBuilder sbStr = new StringBuilder();
        for (int i = 0; i < errorFileNames.size(); i++) {
            if (i != 0) {
                sbStr.append("、");
            }
            sbStr.append(errorFileNames.get(i));
        }
        if (errorFileNames.size() > 0)
            Toast.makeText(mContext, sbStr + "文件异常，已取消添加", Toast.LENGTH_LONG).show();
    }
    /**
     * Uploads the local paths, then replaces the path on the attachment at the same index with the
     * i-th returned URL before posting the step; with no files it posts at once.
     */
    private void uploadFile(ArrayList<String> listFile) {
        if (listFile != null && !listFile.isEmpty()) {
            ArrayList<String> listAttach=new ArrayList<>();
            for(String filePath:listFile){
                listAttach.add(filePath);
            }
            UploadFileTask task = new UploadFileTask(listAttach, new UploadFileTask.UploadCallback() {
                @Override
                public void onCompleted(ArrayList<String> resultsUrl) {
                    for (int i = 0; i < mAttachmentList.size(); i++) {
                        MSLog.i("QuestionOperation", "");
                        MSLog.i("QuestionOperation", "上传成功返回url: " + resultsUrl.get(i));
                        MSLog.i("QuestionOperation", "");
                        mAttachmentList.get(i).setFileurl(resultsUrl.get(i));
                    }

                    uploadContent();
                }

                @Override
                public void onFailed(String msg) {
                    // On upload failure the dialog is hidden and the step is not posted, so the
                    // user can submit again.
                    progressDialog.hide();
                    MSToast.show(msg);
                }
            });

            task.start();
        } else {
            uploadContent();
        }
    }

    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;
    /**
     * Posts the trimmed description, supervisionId, actionCode and attachments. Status 0 returns
     * RESULT_OK and closes the screen; any other status shows the server message and stays open.
     */
    private void uploadContent() {
        NetApi.auditFlow.createAuditStep(contentEt.getText().toString().trim(), supervisionId, actionCode, mAttachmentList, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (response != null) {
                    if (response.status == 0) {
                        MSToast.show(response.msg);
                        setResult(RESULT_OK,new Intent());
                        finish();
                    } else {
                        MSToast.show(response.msg);
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                MSToast.show(getString(R.string.network_error));
            }

            @Override
            public void onFinish(int what) {
                // onFinish hides the dialog in every case, including server rejection and network
                // failure.
                if(progressDialog!=null){
                    progressDialog.hide();
                }

            }
        });
    }

    /**
     * Decodes the whole file only to test it; a null bitmap means BitmapFactory could not read it
     * as an image.
     */
    private boolean isImgNormal(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        return true;
    }
    /**
     * Resource id of the module title string for this screen.
     */
    @Override
    public int getTypeRes() {
        return R.string.module_audit_main;
    }
}
