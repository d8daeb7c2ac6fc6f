/*
 * Lets the user enter a description and attach up to nine images, then submits them as a
 * supervision step for the supervision id and action code passed in the intent. The flow starts at
 * the title bar's submit button and runs compressImages, then postAfterCompressImage, then
 * uploadFile, then uploadContent. Each stage starts the next from its callback, so only one
 * submission chain should be running at a time. The picker result goes through addAttachToView,
 * which fills mSelectedImgList and mImageAttachList in step. The adapter shows the first list, and
 * each submit copies the second into mAttachmentList. Entries in that copy then get the compressed
 * path and finally the uploaded URL at the same index. A server status of 0 ends the activity with
 * RESULT_OK.
 */
package com.quadebex.mtym.module.supervise.detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class QuestionOperationActivity extends BxySwipeBackActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.et_content)
    EditText contentEt;

    @BindView(R.id.iv_attachment)
    ImageView mIvAttachment;

    @BindView(R.id.recycle_view_pic)
    RecyclerView recycleViewPic;

    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;
    /**
     * Accepted image paths; the same list instance is handed to the adapter and to the picker as
     * the preselected files.
     */
    private ArrayList<String> mSelectedImgList = new ArrayList<>();
    /**
     * Paths collected after compression, in the order of the sorted mAttachmentList; this is what
     * gets uploaded.
     */
    private ArrayList<String> mCompressedImageList = new ArrayList<>();
    /**
     * One Attachment per path in mSelectedImgList, added in the same loop, so index i of both
     * refers to the same image.
     */
    private List<Attachment> mImageAttachList = new ArrayList<>();
    /**
     * Rebuilt on every submit; the list actually sent to the server, whose file URLs are rewritten
     * during compression and upload.
     */
    private List<Attachment> mAttachmentList = new ArrayList<>();
    private String actionName;
    /**
     * Number of compression callbacks, success or error, seen in the current submit; reaching the
     * image count starts the upload.
     */
    private int mCount;
    private SelectImagesAdapter mImageAdapter;
    private String actionCode;
    private String supervisionId;

    @Override
    protected void initView() {
        // Extras may be absent; actionName becomes the title, and the other two are sent with the
        // request.
        actionName = getIntent().getStringExtra("actionName");
        actionCode = getIntent().getStringExtra("actionCode");
        supervisionId = getIntent().getStringExtra("supervisionId");
        initTitleBar();
        initImgRecyclerView();

        mIvAttachment.setOnClickListener(view -> selectImage());
        hideIM();
    }

    private void initImgRecyclerView() {
        recycleViewPic.setLayoutManager(new GridLayoutManager(this, 3));
        // Returning 0 for an empty list means no add tile is shown until at least one image
        // exists; otherwise the base adapter's count is used.
        mImageAdapter = new SelectImagesAdapter(mSelectedImgList) {
            @Override
            public int getItemCount() {
                //没有图片时不显示添加图片item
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
            public void onItemClick(int i) {

            }

            @Override
            public void onDeleteClick(int i) {
                // Removes the attachment at the same position; the bound check avoids an
                // IndexOutOfBoundsException if the lists have different lengths.
                if (mImageAttachList != null && i < mImageAttachList.size()) {
                    mImageAttachList.remove(i);
                }
                if (mSelectedImgList == null || mSelectedImgList.size() == 0) {
                    recycleViewPic.setVisibility(View.GONE);
                }
            }
        });
        recycleViewPic.setAdapter(mImageAdapter);
    }

    private void selectImage() {
        // The limit uses the adapter's item count, not the list size.
        if (mImageAdapter.getItemCount() > 9) {
            MSToast.show(getString(R.string.upload_img_max_limit));
            return;
        }
        // The picker opens only when both camera and storage permission are granted; a denial does
        // nothing.
        PermissionUtils.requestPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // The current selection is passed in so the picker shows it as checked; its result
                // replaces the whole selection in addAttachToView.
                FilePickerBuilder.getInstance()
                        .setSelectedFiles(mSelectedImgList)
                        .setMaxCount(9)
                        .enableCameraSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(QuestionOperationActivity.this);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initTitleBar() {
        titleBar.setTitle(actionName);
        titleBar.setLeftClickListener(view -> finish());
        titleBar.setRightText("提交");
        // Only a non-blank description is required; images are optional.
        titleBar.setRightClickListener(view -> {
            if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
                MSToast.show("请输入描述");
                return;
            }

            compressImages();
        });
    }

    private void compressImages() {
        hideIM();

        // 开启加载弹框
        progressDialog.setMessage(getString(R.string.question_operation_ing));
        progressDialog.show();

        // Cleared so that pressing submit again after a failed upload does not duplicate
        // attachments.
        mAttachmentList.clear();

        for (Attachment a : mImageAttachList) {
            MSLog.i("uploadFile", "-");
            MSLog.i("uploadFile", "图片附件url: " + a.getFileurl());
            MSLog.i("uploadFile", "-");
            mAttachmentList.add(a);
        }

        // Refers to the same list, not a copy, so the image count is taken from the live
        // selection.
        final List<String> mList = mSelectedImgList;

        if (mList != null && !mList.isEmpty()) {
            mCompressedImageList.clear();
            mCount = 0;
            final int size = mList.size();

            for (int i = 0; i < size; i++) {
                MSLog.e("PostDynamicActivity", "---压缩前图片大小为img：" + FileUtil.getFileSize(mList.get(i)));
                // Each compression finishes asynchronously and in any order, so j records which
                // attachment the callback must update.
                final int j = i;
                Luban.with(this)
                        .load(new File(mList.get(i)))
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // Completion is decided by count, not by index. For example, with
                                // 3 images finishing in the order 2, 0, 1, mCount becomes 1, 2, 3,
                                // and only the third callback starts the upload.
                                mCount++;
                                MSLog.i("PostDynamicActivity", "---" + mCount + "是否等于" + size);

                                MSLog.i("PostDynamicActivity", "---压缩后图片地址为：" + file.getAbsolutePath());
                                MSLog.e("PostDynamicActivity", "---压缩后图片大小为：" + FileUtil.getFileSize(file.getAbsolutePath()));
                                // Replaces the original path and size with those of the compressed
                                // file; the upload later sends this path.
                                mAttachmentList.get(j).setFileurl(file.getAbsolutePath());
                                mAttachmentList.get(j).setFilesize(FileUtil.getFileLength(file.getAbsolutePath()) + "");

                                if (mCount == size) {
                                    //图片全部压缩完成
                                    Collections.sort(mAttachmentList);
                                    for (Attachment a : mAttachmentList) {
                                        mCompressedImageList.add(a.getFileurl());
                                    }
                                    postAfterCompressImage(mCompressedImageList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed compression still counts toward completion so the
                                // upload is not stalled; that image keeps its original path and
                                // size.
                                mCount++;
                                MSLog.i("PostDynamicActivity", "---" + mCount + "是否等于" + size);

                                MSLog.e("PostDynamicActivity", "---压缩失败了, 只能使用原图");

                                if (mCount == size) {
                                    //图片全部压缩完成
                                    Collections.sort(mAttachmentList);
                                    for (Attachment a : mAttachmentList) {
                                        mCompressedImageList.add(a.getFileurl());
                                    }
                                    postAfterCompressImage(mCompressedImageList);
                                }
                            }
                        }).launch();
            }
        } else {
            //没有图片
            postAfterCompressImage(null);
        }
    }

    private void postAfterCompressImage(ArrayList<String> mCompressedImageList) {
        uploadFile(mCompressedImageList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_PHOTO: 图片选择器的请求码
        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (resultCode == RESULT_OK) {
                List<String> files = new ArrayList<>();
                // Reads the picked paths from the "SELECTED_PHOTOS" extra.
                files.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                List<String> normalFiles = new ArrayList<>();
                for (String s : files) {
                    // Paths that BitmapFactory cannot decode are dropped silently, before any size
                    // checks.
                    if (isImgNormal(s)) {
                        normalFiles.add(s);
                    }
                }
                addAttachToView(normalFiles);

            } else if (resultCode == RESULT_CANCELED) {
                // 选择为空
                MSToast.show(getString(R.string.no_file_string));
            }
        }
    }


    /**
     * 附件添加进展示列表View
     */
    private void addAttachToView(List<String> files) {
        if (files == null || files.isEmpty()) {
            return;
        }

        // A new pick replaces the previous selection rather than adding to it.
        mSelectedImgList.clear();
        mImageAttachList.clear();
        List<String> errorFileList = new ArrayList<>();

        for (String s : files) {
            String fileName = UrlTools.getFileName(s);
            // If reading the size throws, the file is skipped and named with the zero-size ones.
            String fileSize = "";
            try {
                long sizes = Tools.getFileSizes(new File(s));
                // The limit is 30 × 1024 × 1024 = 31,457,280 bytes; a larger file is skipped with
                // its own toast and is not named in the error list.
                if (sizes > 30 * 1024 * 1024) {// 判断文件是否大于30M
                    MSLog.e("uploadFile", fileName + " 文件大小：" + sizes+", 超过了30M");
                    Toast.makeText(mContext, fileName + "超出了单个文件30M的大小限制，已取消添加", Toast.LENGTH_LONG).show();
                    continue;
                } else {//正常进入0-30M
                    fileSize = String.valueOf(sizes);

                    MSLog.i("uploadFile", fileName + " 文件大小size: " + fileSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorFileList.add(fileName);
                continue;
            }

            // A zero-byte file counts as broken; it is skipped and named in the combined error
            // toast.
            if (fileSize.equals("0") || fileSize.equals("0.00") || fileSize.equals("0.00B")) {
                MSLog.e("uploadFile", fileName + " 异常文件大小为：" + fileSize);
                errorFileList.add(fileName);
                continue;
            }

            Attachment attach = new Attachment();
            attach.setFileurl(s);
            attach.setFilename(fileName);
            attach.setFilesize(fileSize);
            MSLog.e("uploadFile", fileName + "添加正常文件大小为：" + fileSize);
            MSLog.e("uploadFile", fileName + "添加正常文件路径为：" + s);
            mImageAttachList.add(attach);
            mSelectedImgList.add(s);
        }

        mImageAdapter.notifyDataSetChanged();

        if (mSelectedImgList.size() > 0) {
            recycleViewPic.setVisibility(View.VISIBLE);
        } else {
            recycleViewPic.setVisibility(View.GONE);
        }

        // Joins the failed names with "、", for example "a.jpg、b.png", for a single toast.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < errorFileList.size(); i++) {
            if (i != 0) {
                sb.append("、");
            }
            sb.append(errorFileList.get(i));
        }
        if (errorFileList.size() > 0) {
            Toast.makeText(mContext, sb + "文件异常，已取消添加", Toast.LENGTH_LONG).show();
        }
    }

    private void uploadFile(ArrayList<String> mCompressedImageList) {
        // With nothing to upload, only the description and current attachments are submitted.
        if (null == mCompressedImageList || mCompressedImageList.isEmpty()) {
            uploadContent();
            return;
        }

        ArrayList<String> mUploadFilePath = new ArrayList<>();

        for (String s : mCompressedImageList) {
            mUploadFilePath.add(s);
        }

        // Files are uploaded by UploadFileTask, and its callback resumes the chain.
        new UploadFileTask(mUploadFilePath,
                new UploadFileTask.UploadCallback() {
                    @Override
                    public void onCompleted(ArrayList<String> urlList) {
                        // URLs are paired with attachments by index, so urlList must have at least
                        // as many entries as mAttachmentList and be in the same order.
                        for (int i = 0; i < mAttachmentList.size(); i++) {
                            MSLog.i("QuestionOperation", "");
                            MSLog.i("QuestionOperation", "上传成功返回url: " + urlList.get(i));
                            MSLog.i("QuestionOperation", "");
                            mAttachmentList.get(i).setFileurl(urlList.get(i));
                        }
                        uploadContent();
                    }

                    @Override
                    public void onFailed(String msg) {
                        // On upload failure the dialog is hidden and nothing is submitted; the
                        // user can press submit again, which restarts the chain from compression.
                        progressDialog.hide();
                        MSToast.show(msg);
                    }
                }).start();
    }

    private void uploadContent() {

        // Sends the trimmed description, the supervision id, the action code and the attachments,
        // whose URLs are now the uploaded ones when images were present.
        NetApi.supervisionFlow.createSupervisionStep(
                contentEt.getText().toString().trim(),
                supervisionId,
                actionCode,
                mAttachmentList,
                new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse baseResponse) {
                        // Status 0 shows the server message, returns RESULT_OK to the caller and
                        // closes the screen. Other statuses show the message and stay open, and a
                        // null response does nothing.
                        if (baseResponse != null) {
                            if (baseResponse.status == 0) {
                                MSToast.show(baseResponse.msg);
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else {
                                MSToast.show(baseResponse.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        MSToast.show(getString(R.string.network_error));
                    }

                    @Override
                    public void onFinish(int what) {
                        // onFinish hides the progress dialog whether the request succeeded or
                        // failed.
                        if (progressDialog != null) {
                            progressDialog.hide();
                        }
                    }
                });
    }


    /**
     * 是否为非异常图片
     */
    private boolean isImgNormal(String path) {
        // decodeFile returns null for a path it cannot read or decode, which is the only thing
        // this check tests.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        if (bitmap == null) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected int getContentView() {
        // This layout must contain every id bound in QuestionOperationActivity_ViewBinding, or
        // binding throws.
        return R.layout.activity_confirmandhandlecontent;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_question_reflection;
    }
}
