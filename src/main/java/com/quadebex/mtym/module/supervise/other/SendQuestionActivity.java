/*
 * Lets a user write a supervision question with a title, content, an anonymous flag and up to nine
 * images, then submit it. Picked photos pass through onActivityResult, which drops files that
 * cannot be decoded, into addAttachToView, which keeps mSelectedImgList (read by the grid adapter)
 * and mImageAttachList in step. Submitting runs compressImages: it copies the attachments into
 * mAttachmentList and compresses each image asynchronously. Once every callback has arrived, it
 * hands the paths to uploadFile, which swaps local paths for returned URLs before uploadContent
 * posts the question. The progress dialog is shown when compression starts and hidden by the
 * post's callbacks or by an upload failure.
 */
package com.quadebex.mtym.module.supervise.other;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.ListUtils;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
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

public class SendQuestionActivity extends BxySwipeBackActivity {

  @BindView(R.id.title_bar)
  TitleBar titleBar;

  @BindView(R.id.et_title)
  EditText editText;
  @BindView(R.id.et_content)
  EditText contentEt;
  //是否匿名
  @BindView(R.id.cb_question_anonymous)
  CheckBox mCbAnonymous;
  @BindView(R.id.iv_attachment)
  ImageView sctp;
  @BindView(R.id.recycle_view_pic)
  RecyclerView recycleViewPic;
  @BindView(R.id.progress_dialog)
  ProgressDialog progressDialog;

  private SelectImagesAdapter mImageAdapter;
  /**
   * Number of compression callbacks, success or error, received in the current submit; reset to 0
   * before each run and compared with the image count to detect the last one.
   */
  private int mCount;

  /**
   * Local paths of the accepted images, in the same order as mImageAttachList; the grid adapter is
   * built on this list and it is passed to the picker as the pre-selection.
   */
  private ArrayList<String> mSelectedImgList = new ArrayList<>();
  private ArrayList<String> mCompressedImageList = new ArrayList<>();
  private List<Attachment> mImageAttachList = new ArrayList<>();
  /**
   * Attachments sent with the question: rebuilt from mImageAttachList on each submit, then their
   * file URLs are rewritten to compressed paths and finally to uploaded URLs. It holds the same
   * Attachment objects, so those rewrites are visible through mImageAttachList too.
   */
  private List<Attachment> mAttachmentList = new ArrayList<>();
  /**
   * 1 when the anonymous box is checked, otherwise 0.
   */
  private int isAnonymous;
  /**
   * Used only as a log tag.
   */
  private String mContent = SendQuestionActivity.class.getName();
  private int imageWidth;

  @Override
  protected int getContentView() {
    return R.layout.activity_question_send;
  }

  @Override
  protected void initView() {
    initTitleBar();

    // While the content box can scroll, the parent is asked not to intercept touches so it does
    // not take the drag; the request is released on ACTION_UP.
    contentEt.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if ((v.getId() == R.id.et_content) && canVerticalScroll(contentEt)) {
          //允许滑动
          v.getParent().requestDisallowInterceptTouchEvent(true);
          if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
          }
        }
        // Returning false leaves the event to the EditText, so cursor placement and its own
        // scrolling still work.
        return false;
      }
    });

    initImgRecyclerView();

    sctp.setOnClickListener(view -> selectImage());
  }

  private boolean canVerticalScroll(EditText editText) {
    // -1 checks upward and 1 checks downward; true when the text overflows in either direction.
    return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
  }



  @Override
  public int getTypeRes() {
    return R.string.module_question_reflection;
  }

  private void initTitleBar() {
    titleBar.setTitle("发起问题");
    titleBar.setLeftClickListener(view -> finish());

    titleBar.setRightText("提交");
    titleBar.setRightClickListener(view -> {
      // Repeated taps on the submit button are rejected with a toast instead of starting a second
      // compression and upload.
      if (Tools.isFastClick()) {
        MSToast.show("请不要多次提交");
        return;
      }

      compressImages();


    });
  }

  private void initImgRecyclerView() {
    recycleViewPic.setLayoutManager(new GridLayoutManager(this, 3));
    // Reports zero items while nothing is selected, so the grid stays empty until an image is
    // accepted.
    mImageAdapter = new SelectImagesAdapter(mSelectedImgList) {
      @Override
      public int getItemCount() {
        if (ListUtils.isEmpty(mSelectedImgList)) {
          return 0;
        } else {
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
      public void onDeleteClick(int position) {
        // The bounds check stops a position past the attachment list from throwing; the grid is
        // hidden once no selected image remains.
        if (null != mImageAttachList && position < mImageAttachList.size()) {
          mImageAttachList.remove(position);
        }
        if (null == mSelectedImgList || mSelectedImgList.size() == 0) {
          recycleViewPic.setVisibility(View.GONE);
        }
      }

      @Override
      public void onItemClick(int position) {

      }
    });
    recycleViewPic.setAdapter(mImageAdapter);
  }

  private void selectImage() {
    // Refuses to open the picker when the adapter already reports more than nine items; the picker
    // itself is also capped at nine.
    if (mImageAdapter.getItemCount() > 9) {
      MSToast.show(getString(R.string.upload_img_max_limit));
      return;
    }
    // Camera and storage permissions are both requested; if they are refused, nothing happens.
    PermissionUtils.requestPermission(this, new PermissionListener() {
      @Override
      public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // The current selection is pre-checked in the picker; the list it returns replaces the old
        // selection in addAttachToView.
        FilePickerBuilder.getInstance()
            .setSelectedFiles(mSelectedImgList)
            .setMaxCount(9)
            .enableCameraSupport(true)
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(SendQuestionActivity.this);
      }

      @Override
      public void onFailed(int requestCode, @NonNull List<String> grantPermissions) { }
    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      // photo picker request
      case FilePickerConst.REQUEST_CODE_PHOTO:
        if (resultCode == RESULT_OK) {
          ArrayList<String> list = new ArrayList<>();
          list.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
          ArrayList<String> normalImgList = new ArrayList<>();
          // Each path is fully decoded as a bitmap; files that cannot be decoded are dropped here
          // without a message.
          for (String imgPath:list){
            boolean imgIsNormal = isImgNormal(imgPath);
            if (imgIsNormal)normalImgList.add(imgPath);
          }
          addAttachToView(normalImgList);
        } else if (resultCode == RESULT_CANCELED) {
          MSToast.show(getString(R.string.no_file_string));
        }
        break;
      default:
        break;
    }
  }

  private void addAttachToView(List<String> docPaths) {
    // A null or empty result returns before anything is cleared, so the previous selection
    // survives a pick that has no usable image.
    if (null == docPaths || docPaths.isEmpty()) {
      return;
    }
    // Both lists are cleared and rebuilt together so that index i in each refers to the same file;
    // compressImages relies on that pairing.
    mSelectedImgList.clear();
    mImageAttachList.clear();
    List<String> failedFiles = new ArrayList<>();
    for (String docPath : docPaths) {
      String uploadUrl = docPath;
      String fileName = UrlTools.getFileName(uploadUrl);
      String fileSize = "";
      try {
        // The limit is 30 × 1024 × 1024 = 31,457,280 bytes; a larger file is skipped with a toast
        // naming it.
        final long unit = 1024 * 1024;
        final long uploadMaxSize = 30 * unit;
        long fileSize1 = Tools.getFileSizes(new File(docPath));
        if (fileSize1 > uploadMaxSize) {
          MSLog.e("uploadFile", fileName + " 文件大小：" + fileSize1 + ", 超过了30M");
          Toast.makeText(mContext, fileName + "超出了单个文件30M的大小限制，已取消添加", Toast.LENGTH_LONG).show();
          continue;
        }
        fileSize = String.valueOf(fileSize1);
        MSLog.i("uploadFile", fileName + " 文件大小size: " + fileSize);
      } catch (Exception e) {
        e.printStackTrace();
        failedFiles.add(fileName);
        continue;
      }
      // A zero size is treated as a broken file, and the file is skipped.
      if (fileSize.equals("0") || fileSize.equals("0.00") || fileSize.equals("0.00B")) {
        MSLog.e("uploadFile", fileName + " 异常文件大小为：" + fileSize);
        failedFiles.add(fileName);
        continue;
      }
      Attachment attachment = new Attachment();
      attachment.setFileurl(uploadUrl);
      attachment.setFilename(fileName);
      attachment.setFilesize(fileSize);
      MSLog.e("uploadFile", fileName + "添加正常文件大小为：" + fileSize);
      MSLog.e("uploadFile", fileName + "添加正常文件路径为：" + uploadUrl);
      mImageAttachList.add(attachment);
      mSelectedImgList.add(docPath);
    }
    mImageAdapter.notifyDataSetChanged();

    if (mSelectedImgList.size() > 0) {
      recycleViewPic.setVisibility(View.VISIBLE);
    } else {
      recycleViewPic.setVisibility(View.GONE);
    }

    // Failed names are joined with "、": a.jpg and b.jpg give "a.jpg、b.jpg" followed by the notice.
    StringBuilder fileError = new StringBuilder();
    for (int i = 0; i < failedFiles.size(); i++) {
      if (i != 0) fileError.append("、");
      String fileName = failedFiles.get(i);
      fileError.append(fileName);
    }
    if (failedFiles.size() > 0) {
      Toast.makeText(mContext, fileError.append("文件异常，已取消添加").toString(), Toast.LENGTH_LONG).show();
    }
  }

  private void uploadFile(ArrayList<String> docPaths) {
    // With no images, the upload is skipped and the question is posted straight away.
    if (null == docPaths || docPaths.isEmpty()) {
      uploadContent();
      return;
    }
    ArrayList<String> localUrl = new ArrayList<>();

    for (String docPath : docPaths) {
      localUrl.add(docPath);
    }
    // On completion, result entry i becomes the file URL of mAttachmentList entry i, so the two
    // lists are expected to share order; the question is posted afterwards.
    new UploadFileTask(localUrl, new UploadFileTask.UploadCallback() {
      @Override
      public void onCompleted(ArrayList<String> result) {
        for (int i = 0; i < mAttachmentList.size(); i++) {
          MSLog.i(mContent, "");
          MSLog.i(mContent, "上传成功返回url: " + result.get(i));
          MSLog.i(mContent, "");
          mAttachmentList.get(i).setFileurl(result.get(i));
        }
        uploadContent();
      }

      @Override
      public void onFailed(String msg) {
        // A failed upload hides the dialog and shows the message, and nothing is posted.
        progressDialog.hide();
        MSToast.show(msg);
      }
    })
        .start();
  }

  private void postAfterCompressImage(ArrayList<String> compressedImages) {
    uploadFile(compressedImages);
  }

  //发布上传到网络
  private void uploadContent() {
    String question_title = editText.getText().toString().trim();
    // Title and content are validated again here; on failure, only a toast appears.
    if (TextUtils.isEmpty(question_title)) {
      MSToast.show("标题不能为空");
      return;
    }
    String question_content = contentEt.getText().toString().trim();
    if (TextUtils.isEmpty(question_content)) {
      MSToast.show("内容不能为空");
      return;
    }
    // The anonymous flag is sent as "0" or "1", along with attachments whose URLs now point at the
    // uploaded files.
    NetApi.supervision.startSupervision(question_title, question_content, String.valueOf(isAnonymous), mAttachmentList,
        new NoHttpCallback<BaseResponse>() {
          @Override
          public void run(BaseResponse response) {
            progressDialog.hide();
            if (null != response) {
              // Status 0 means success: the server message is shown and the screen closes. Any
              // other status shows the message and keeps the form. A null response only hides the
              // dialog.
              if (response.status == 0) {
                MSToast.show(response.msg);
                finish();
              } else {
                MSToast.show(response.msg);
              }
            }
          }

          @Override
          public void onFailed(BaseResponse response) {
            progressDialog.hide();
            MSToast.show(getString(R.string.network_error));
          }
        });
  }

  //上传图片压缩
  private void compressImages() {
    // Validation runs before the dialog is shown, so an empty title or content leaves the screen
    // idle with just a toast.
    String questionTitle = editText.getText().toString().trim();
    String questionContent = contentEt.getText().toString().trim();
    if (TextUtil.isEmpty(questionTitle)) {
      MSToast.show("请输入问题标题");
      return;
    }
    if (TextUtil.isEmpty(questionContent)) {
      MSToast.show("请输入问题描述");
      return;
    }
    progressDialog.show();
    // Rebuilt from the current image attachments on every submit, so a repeated submit does not
    // accumulate entries.
    mAttachmentList.clear();
    for (Attachment attachment : mImageAttachList) {
      MSLog.i("uploadFile", "-");
      MSLog.i("uploadFile", "图片附件url: " + attachment.getFileurl());
      MSLog.i("uploadFile", "-");
      mAttachmentList.add(attachment);
    }
    final ArrayList<String> imgList = mSelectedImgList;
    //如果个数为0，则直接走无图发布
    if (null == imgList || imgList.isEmpty()) {
      postAfterCompressImage(null);
      return;
    }


    // The compressed list and counter are reset because this run's callbacks append to and count
    // against them.
    mCompressedImageList.clear();
    mCount = 0;
    final int size = imgList.size();
    for (int i = 0; i < size; i++) {
      MSLog.e("PostDynamicActivity", "---压缩前图片大小为img：" + FileUtil.getFileSize(imgList.get(i)));
      // position captures the loop index, so each callback updates the attachment for its own
      // image in whatever order the callbacks arrive.
      final int position = i;
      Luban.with(this)
          .load(new File(imgList.get(i)))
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
              // On success, the attachment points at the compressed file and records its new
              // length.
              mAttachmentList.get(position).setFileurl(file.getAbsolutePath());
              mAttachmentList.get(position).setFilesize(FileUtil.getFileLength(file.getAbsolutePath()) + "");
              // Only the callback that brings mCount to size goes on: with three images, the third
              // callback to arrive, success or error, sorts the attachments, gathers their file
              // URLs and starts the upload.
              if (mCount == size) {
                Collections.sort(mAttachmentList);
                for (Attachment attachment : mAttachmentList) {
                  mCompressedImageList.add(attachment.getFileurl());
                }
                postAfterCompressImage(mCompressedImageList);
              }
            }

            @Override
            public void onError(Throwable e) {
              // On error, the attachment keeps its original path, but the callback still counts
              // toward size so that the upload can start.
              mCount++;
              MSLog.i("PostDynamicActivity", "---" + mCount + "是否等于" + size);
              MSLog.e("PostDynamicActivity", "---压缩失败了, 只能使用原图");
              if (mCount == size) {
                Collections.sort(mAttachmentList);
                for (Attachment attachment : mAttachmentList) {
                  mCompressedImageList.add(attachment.getFileurl());
                }
                postAfterCompressImage(mCompressedImageList);
              }
            }
          }).launch();
    }
  }

  private boolean isImgNormal(String imgPath){
    // Decodes the full image only to test that it is readable; null means it is not a readable
    // image.
    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
    if (bitmap==null){
      return false;
    }else {
      return true;
    }
  }

  /**
   * Tapping the label toggles the box, which in turn fires isCheck through the checked-change
   * binding.
   */
  @OnClick(R.id.tv_question_anonymous)
  public void changeCheckBoxState(){
    //改变checkBox状态
    mCbAnonymous.setChecked(!mCbAnonymous.isChecked());
  }

  /**
   * Keeps isAnonymous in step with the box on every change, including toggles made through the
   * label.
   */
  @OnCheckedChanged(R.id.cb_question_anonymous)
  public void isCheck() {
    //当选择选项改变的时候，执行的操作
    MSLog.i("Question","onCheckedChanged isChecked = " + mCbAnonymous.isChecked());
    //返回checkbox是否被选中
    if (mCbAnonymous.isChecked()) {
      //保存更改的状态
      isAnonymous = 1;
    }else{
      isAnonymous = 0;
    }
  }
}
