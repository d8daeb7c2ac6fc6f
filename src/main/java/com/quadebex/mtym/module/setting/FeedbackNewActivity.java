/*
 * Collects a feedback text, a category (bug or suggestion), a device description and picked
 * photos, then submits them. The submit button and the title bar's right text both call
 * submitFeeback, which checks the text and shows progress. If photos exist, uploadImage uploads
 * them and uploadContent runs when that upload completes; if not, uploadContent runs at once with
 * no image keys. mImageList is the single source for the adapter, the upload, the picker
 * preselection and the saved state. Photos come from a permission-gated file picker, and
 * onActivityResult rebuilds the list from the result. The text and the photo list survive activity
 * recreation through onSaveInstanceState and onCreate.
 */
package com.quadebex.mtym.module.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prilevex.lib.UI;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.adapter.SelectImagesAdapter;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.YijianfankuiDM;
import com.quadebex.mtym.module.process.model.bean.PDImage;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.util.ArrayList;
import java.util.List;

public class FeedbackNewActivity extends BaseActivity {
    private View mView;
    private EditText mEtContent;
    private RadioButton mRbBug;
    private TextView mTvDeviceInfo;
    private Button mBtnSubmit;
    private String mDeviceInfo;

    private RecyclerView mRvImg;
    private ProgressDialog mProgressDialog;
    private TitleBar mTitleBar;

    /**
     * Keys returned by the image upload; null means no images are attached. It is reset to null at
     * the start of each submit.
     */
    private ArrayList<String> mResultImageList;
    /**
     * Currently picked images. updateImage, the upload, the picker preselection and the saved
     * state all read from this list.
     */
    private ArrayList<PDImage> mImageList = new ArrayList<>();

    // 图片选择
    private SelectImagesAdapter mImageAdapter;
    private String mTakePhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
        // State is restored after initView because restoring writes into mEtContent and the
        // adapter, which initView creates.
        if (savedInstanceState != null) {
            mTakePhotoFile = savedInstanceState.getString("mTakePhotoFile");

            // Despite the key name, this entry holds mImageList, not the adapter; the key must
            // match the one written in onSaveInstanceState.
            ArrayList<PDImage> savedImages = savedInstanceState.getParcelableArrayList("mImageAdapter");
            if (savedImages != null) {
                mImageList = savedImages;
                updateImage();
            }

            mEtContent.setText(savedInstanceState.getString("mEtContent"));
        }
    }

    // 提交意见反馈
    private void submitFeeback() {
        // 提交内容，不能为空
        String content = mEtContent.getText().toString().trim();
        // Because of trim, text made only of whitespace counts as empty and is rejected.
        if (TextUtils.isEmpty(content)) {
            UI.showMessage("输入内容不能为空！");
            return;
        }
        // Cleared so that no keys from an earlier attempt are sent with this submission.
        mResultImageList = null;
        mProgressDialog.show();
        // true means an upload has started and its onCompleted will call uploadContent; calling
        // uploadContent here as well would submit twice.
        boolean uploading = uploadImage();
        if (!uploading) {
            uploadContent();
        }
    }

    /**
     * 上传图片
     * 有图片:true 没有图片false
     */
    private boolean uploadImage() {
        if (mImageList != null && !mImageList.isEmpty()) {
            ArrayList<String> list = new ArrayList<String>();
            for (PDImage pdImage : mImageList) {
                list.add(pdImage.getLocalPath());
            }
            // On failure the dialog is hidden, a message is shown and nothing is submitted. On
            // success the keys are stored and the content request follows.
            UploadFileTask fileTask = new UploadFileTask(list, new UploadFileTask.UploadCallback() {
                @Override
                public void onFailed(String msg) {
                    mProgressDialog.hide();
                    MSToast.show(msg);
                    mResultImageList = null;
                }

                @Override
                public void onCompleted(ArrayList<String> keys) {
                    mResultImageList = keys;
                    uploadContent();
                }
            });
            fileTask.start();
            return true;
        }
        return false;
    }

    // 提交
    public void uploadContent() {
        String content = mEtContent.getText().toString().trim();
        // A checked bug button sends "系统错误"; otherwise the category is "功能建议".
        String type = mRbBug.isChecked() ? "系统错误" : "功能建议";
        // Sends the text, category, app version, device string and image keys; the keys are null
        // when no images were picked.
        NetApi.setting.createFeedbackForNew(content, type, AppInfo.VERSION_NAME, mDeviceInfo, mResultImageList, new NoHttpCallback<YijianfankuiDM>() {
            @Override
            public void run(YijianfankuiDM model) {
                // A missing or empty entity counts as a rejection: the dialog is hidden, the
                // server message is shown and the screen stays open. Otherwise the message is
                // shown and the screen is popped.
                if (model.entity == null || model.entity.equals("")) {
                    mProgressDialog.hide();
                    MSToast.show(model.msg);
                } else {
                    MSToast.show(model.msg);
                    UI.pop();
                }
            }

            @Override
            public void onFailed(YijianfankuiDM model) {
                mProgressDialog.hide();
                // A request failure shows a generic network-error string rather than any server
                // message.
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    private void initView() {
        mView = findViewById(R.id.layout_feedback);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mRbBug = (RadioButton) findViewById(R.id.rb_bug);
        mTvDeviceInfo = (TextView) findViewById(R.id.tv_devcie_info);
        // Model and release are joined with no space after "Android"; for example, model "Pixel 5"
        // with release "12" gives "Pixel 5 Android12".
        mDeviceInfo = Build.MODEL + " Android" + Build.VERSION.RELEASE;
        String text = String.format(getResources().getString(R.string.feedback_yaxiaomi_device), mDeviceInfo);
        mTvDeviceInfo.setText(text);

        mRvImg = ((RecyclerView) findViewById(R.id.rv_img));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvImg.setLayoutManager(layoutManager);
        mRvImg.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mImageAdapter = new SelectImagesAdapter();
        // Set to 4; scrollToEnd compares the item count against this value.
        mImageAdapter.setScreenSize(4f);
        mImageAdapter.setOnClickListener(new SelectImagesAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onDeleteClick(int position) {
                mImageList.remove(position);

            }

            @Override
            public void onAddClick() {
                showSelectImageMenu();
            }
        });
        mRvImg.setAdapter(mImageAdapter);
        mProgressDialog = (ProgressDialog) findViewById(R.id.pd_submit_feedback);
        mProgressDialog.setMessage(getString(R.string.feedback_submit_hint));
        mBtnSubmit = ((Button) findViewById(R.id.btn_submit));
        // The submit button and the title bar's right text both lead to submitFeeback.
        mBtnSubmit.setOnClickListener(view -> submitFeeback());

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback_new;
    }

    private void showSelectImageMenu() {
        // The limit is checked against the adapter's item count (10), while the picker itself is
        // capped at 9 selections.
        if (mImageAdapter.getItemCount() >= 10) {
            MSToast.show(getString(R.string.upload_img_max_limit));
            return;
        }
        if (mImageAdapter.getItemCount() >= 10) {
            MSToast.show(getString(R.string.upload_img_max_limit));
            return;
        }
        // The picker opens only after CAMERA and WRITE_EXTERNAL_STORAGE are granted; if either is
        // denied, nothing happens and no message is shown.
        PermissionUtils.requestPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // The current paths are passed as the preselection, so the picker starts from the
                // existing choices and returns the whole selection.
                ArrayList<String> list = new ArrayList<>();
                for (PDImage pdImage : mImageList) {
                    list.add(pdImage.getLocalPath());
                }
                FilePickerBuilder.getInstance()
                        .setSelectedFiles(list)
                        .enableCameraSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setMaxCount(9)
                        .pickPhoto(FeedbackNewActivity.this);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code REQUEST_CODE_PHOTO is handled; other results are ignored.
        switch (requestCode) {
            case FilePickerConst.REQUEST_CODE_PHOTO:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> temp = new ArrayList<>();
                    temp.addAll((data.getStringArrayListExtra("SELECTED_PHOTOS")));
                    // The list is cleared and rebuilt because the result holds the full selection,
                    // including the preselected paths.
                    mImageList.clear();
                    for (String imgPath : temp) {
                        if (isImgNormal(imgPath)) {//剔除不能识别的图片
                            PDImage pdImage = new PDImage();
                            pdImage.setLocalPath(imgPath);
                            pdImage.setLocalSize(FileUtil.getFileLength(imgPath));
                            pdImage.setName(FileUtil.getFileName(imgPath));
                            mImageList.add(pdImage);
                        }
                    }
                    // The adapter is refreshed first so that scrollToEnd sees the new item count.
                    updateImage();
                    scrollToEnd();
                } else if (resultCode == RESULT_CANCELED) {
                    // User canceled the picker
                    MSToast.show(getString(R.string.no_file_string));
                }
                break;
        }
    }

    private boolean isImgNormal(String path) {
        // Decodes the whole file only to test it; decodeFile returns null when the file cannot be
        // decoded as an image, and the bitmap is then discarded.
        Bitmap bm = BitmapFactory.decodeFile(path);
        return bm != null;
    }

    private void scrollToEnd() {
        // Scrolls only when the count reaches the screen size. With size 4, five items scroll to
        // index 4, while three items do not scroll. The 800 ms delay gives the new items time to
        // be laid out first.
        if (mImageAdapter.getItemCount() >= mImageAdapter.getScreenSize()) {
            mView.postDelayed(() -> {
                mRvImg.smoothScrollToPosition(mImageAdapter.getItemCount() - 1);
            }, 800);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("mTakePhotoFile", mTakePhotoFile);
        // These key names must match the ones read back in onCreate.
        outState.putParcelableArrayList("mImageAdapter", mImageList);
        outState.putString("mEtContent", mEtContent.getText().toString().trim());
        super.onSaveInstanceState(outState);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar_feedback);
        mTitleBar.setTitle("意见反馈");
        mTitleBar.setRightText("提交");
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setRightClickListener(view -> submitFeeback());
    }

    /**
     * Pushes the local paths of mImageList into the adapter; a null list leaves the adapter
     * unchanged.
     */
    private void updateImage() {
        List<String> list = new ArrayList<>();
        if (mImageList == null) {
            return;
        }
        for (PDImage pdImage : mImageList) {
            list.add(pdImage.getLocalPath());
        }
        mImageAdapter.setAll(list);
    }
}
