/*
 * Shows one knowledge attachment and lets the user open it, either through an online preview page
 * or by downloading it into the shared Downloads folder and opening the local copy. initView reads
 * the intent extras, sets up the title bar and picks the icon and the visible buttons from the URL
 * suffix, while initIntent also checks whether a usable local copy already exists. A download
 * click asks for storage permission, then either opens the existing file at once or starts
 * MyDownLoadThread, which reports back through sendMsg and sendError to the main-thread handler.
 * The handler hides the progress dialog and then either opens the file (images in a preview, other
 * types through the app chooser) or shows the error text.
 */
package com.quadebex.mtym.module.knowledge;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilevex.AppContext;
import com.prilevex.lib.UI;
import com.prilevex.operations.PreviewOperation;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.PreviewActivity;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import io.julian.appchooser.AppChooser;
import io.julian.appchooser.util.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class AttachCompanyActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_preview)
    ImageView mIvPreview;
    @BindView(R.id.tv_space)
    TextView mTvSpace;
    @BindView(R.id.iv_download)
    ImageView mIvDownload;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    private String mDisplayFileName;//显示的文件名称
    private String mFileUrl;//下载URL
    private String mOnlineUrl;//在线预览地址
    private boolean mCanDownload;//是否可以下载
    private String mFilePath;//文件本地路径
    private int mFileSize;//文件大小
    /**
     * Last path segment of mFileUrl; the local copy is saved under mSaveDirectory with this name,
     * and the download thread is named after it.
     */
    String mFileName;
    /**
     * Set in initIntent: true when the local copy exists and, for images, its bounds can be
     * decoded; it decides whether a download click opens the file directly or downloads it.
     */
    boolean isFileExist = false;
    MyDownLoadThread mDownloadThread;
    /**
     * Shared folder path ending in "Downloads/", used both by the download thread and by the
     * handler to build the same file path.
     */
    private String mSaveDirectory;
    private boolean isImageFile = false;
    /**
     * Set by initContent when the URL suffix is an image type; it decides which of the preview and
     * download icons stay visible.
     */
    private boolean mIsImage;

    /**
     * Created in initView; onStart binds it and onStop unbinds it, and showFile uses it to offer
     * apps for a downloaded non-image file.
     */
    @NonNull
    private AppChooser mAppChooser;



    @Override
    protected int getContentView() {
        return R.layout.activity_attach_company;
    }

    @Override
    protected void initData() {
        mTvTitle.setText(mDisplayFileName);
    }

    @Override
    public void initView() {
        // initIntent must run first, because initContent reads mFileUrl and mOnlineUrl, which it
        // fills.
        initIntent();
        initTitleBar();
        initContent();
        mAppChooser = AppChooser.with(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAppChooser.bind();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAppChooser.unbind();
    }

    /**
     * 初始化内容
     */
    private void initContent() {
        mProgressDialog.setMessage(getString(R.string.file_downloading));
        // The suffix checks use contains and run in order, so "docx" matches the "doc" branch and
        // "pptx" the "ppt" branch; only the image branch sets mIsImage.
        String suffix = UrlTools.getSuffix(mFileUrl).toLowerCase();
        if (suffix.contains("pdf")) {
            mIvIcon.setBackgroundResource(R.drawable.file_pdf_big);
        } else if (suffix.contains("ppt") || suffix.contains("pptx")) {
            mIvIcon.setBackgroundResource(R.drawable.file_ppt_big);
        } else if (suffix.contains("doc") || suffix.contains("docx")) {
            mIvIcon.setBackgroundResource(R.drawable.file_word_big);
        } else if (suffix.contains("xls") || suffix.contains("xlsx")) {
            mIvIcon.setBackgroundResource(R.drawable.file_excel_big);
        } else if (suffix.contains("txt")) {
            mIvIcon.setBackgroundResource(R.drawable.file_txt_big);
        } else if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp")) {
            mIvIcon.setBackgroundResource(R.drawable.file_image_big);
            mIsImage = true;
        } else {
            mIvIcon.setBackgroundResource(R.drawable.file_other_big);
        }

        // Images keep the download icon and lose the preview icon. Every other type loses the
        // download icon and keeps the online preview only when mOnlineUrl is not blank, so "  "
        // hides it. The spacer is hidden in every case.
        if (mIsImage) {
            mIvPreview.setVisibility(View.GONE);
            mTvSpace.setVisibility(View.GONE);
        } else {
            mIvDownload.setVisibility(View.GONE);
            mTvSpace.setVisibility(View.GONE);
            //根据在线预览地址是否存在，判断是否可以预览
            if (mOnlineUrl.trim().isEmpty()) {
                mIvPreview.setVisibility(View.GONE);
                mTvSpace.setVisibility(View.GONE);
            }
        }

        final AttachCompanyActivity activity = this;
        // A download click first requests WRITE_EXTERNAL_STORAGE; the text passed here asks the
        // user to grant it in settings, and a denial does nothing.
        mIvDownload.setOnClickListener(view -> PermissionUtils.requestPermission(activity,
                "请您到设置页面手动授权存储权限，否则无法下载附件！"
                , new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        //已经下载过了，调用系统应用打开
                        if (isFileExist) {
                            sendMsg(2);
                        } else {
                            // The dialog is shown before the thread starts; the handler hides it
                            // on either the finish message (2) or the error message (-1).
                            mProgressDialog.show();
                            //开始下载
                            mDownloadThread = new MyDownLoadThread();
                            mDownloadThread.setName(mFileName);
                            mDownloadThread.start();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    }
                }
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        ));
    }


    @OnClick(R.id.iv_preview)
    public void previewFile() {
        Bundle bundle = new Bundle();
        bundle.putString("load_url", mOnlineUrl);
        ActivitysManager.start(this, PreviewActivity.class, bundle);
    }

    /**
     * 下载线程
     */
    class MyDownLoadThread extends Thread {

        private boolean pause = false;

        @Override
        public void run() {
            // Both ClientProtocolException and IOException, including the unknown-size case,
            // become the same error message for the handler.
            try {
                MSLog.i("Knowledge", "mFileUrl: " + mFileUrl);
                down_file(UrlTools.urlAppend(mFileUrl), mSaveDirectory);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                sendError("附件下载失败");
            } catch (IOException e) {
                e.printStackTrace();
                sendError("附件下载失败");
            }
            super.run();
        }

        /**
         * Encodes the name part after the last "_" and before its last ".", then streams the body
         * into path + mFileName in 1 KB chunks. Example: ".../doc_my file.pdf" gives a = "my
         * file.pdf", the name part becomes "my+file", and u is ".../doc_my+file." followed by the
         * UrlTools suffix. A URL with no "_", or with no "." after it, is used unchanged.
         */
        private void down_file(String url, String path) throws IOException {
            // 对最后一个"_"之后的文件名部分进行URL编码
            String a = url.substring(url.lastIndexOf("_") + 1, url.length());
            String u = (url.lastIndexOf("_") < 0 || a.lastIndexOf(".") < 0) ? url : url.substring(0, url.lastIndexOf("_")) + "_" + URLEncoder.encode(a.substring(0, a.lastIndexOf(".")), "UTF-8") +
                    "." + UrlTools.getSuffix(url);
            MSLog.i("Knowledge", "url: " + url);
            MSLog.i("Knowledge", "path: " + path);

            MSLog.i("Knowledge", "a: " + a);
            MSLog.i("Knowledge", "u: " + u);
            URL uri = new URL(u);
            URLConnection conn = uri.openConnection();
            conn.connect();
            InputStream in = conn.getInputStream();
            // A missing or zero Content-Length (getContentLength gives -1 when it is unknown)
            // aborts the download before any file is created.
            mFileSize = conn.getContentLength();
            if (mFileSize <= 0) {
                in.close();
                throw new IOException("无法获知文件大小 ");
            }
            if (in == null) throw new RuntimeException("stream is null");

            MSLog.i("Knowledge", "mFileSize: " + mFileSize);
            MSLog.i("Knowledge", "FileOutputStream(path + mFileName): " + path + mFileName);
            // Any earlier file with the same name is overwritten. path must end with a separator,
            // which mSaveDirectory does.
            final FileOutputStream out = new FileOutputStream(path + mFileName);
            byte[] buf = new byte[1024];
            try {
                do {
                    int length = in.read(buf);
                    // At end of stream the output is closed before message 2 is sent, so the
                    // handler opens a complete file.
                    if (length == -1) {
                        try {
                            out.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        sendMsg(2);
                        try {
                            in.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return;
                    }
                    out.write(buf, 0, length);
                } while (!pause);
            } catch (IOException e) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                try {
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                new File(path + mFileName).delete();
                throw e;
            }
        }
    }

    /**
     * 初始化传参
     */
    private void initIntent() {
        // Without extras the activity finishes and none of the fields below are set.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        mDisplayFileName = bundle.getString("file_name", "");
        mFileUrl = bundle.getString("file_url", "");
        mFileName = mFileUrl.substring(mFileUrl.lastIndexOf("/") + 1);
        MSLog.i("Knowledge", "新的下载文件名 mFileName: " + mFileName);
        mOnlineUrl = bundle.getString("online_url", "");
        mCanDownload = bundle.getBoolean("can_download", true);
        String path = AppContext.getStorageResolver().getDownloadedFilePath("", "");
        // Keeps the resolver path only up to and including the first "Downloads/", so that path
        // must contain this segment.
        mSaveDirectory = path.substring(0, path.indexOf("Downloads/")) + "Downloads/";
        mFilePath = mSaveDirectory + mFileName;
        // An image found on disk counts as present only when BitmapFactory can read its bounds
        // (outWidth and outHeight not -1), so an unreadable image is downloaded again. Other types
        // count as present as soon as the file exists.
        if (new File(mFilePath).exists()) {
            String suffix = UrlTools.getSuffix(mFilePath).toLowerCase();
            if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp")) {
                isImageFile = true;
                //判断图片文件是否有损
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mFilePath, options);
                if (options.mCancel || options.outWidth == -1
                        || options.outHeight == -1) {
                    isFileExist = false;
                } else {
                    isFileExist = true;
                }
            } else {
                isFileExist = true;
            }
        } else {
            isImageFile = false;
            isFileExist = false;
        }
    }

    private void initTitleBar() {
        // Looks the bar up again by id, wires its left button to finish and hides the right part.
        mTitleBar = this.findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.attach_title));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                AttachCompanyActivity.this.finish();
            }
        });
        mTitleBar.setRight(View.GONE);
    }

    /**
     * 文件显示
     *
     * @param filePath 文件路径
     */
    private void showFile(final String filePath) {
        File file = new File(filePath);
        Preconditions.checkNotNull(file);
        Preconditions.checkArgument(file.isFile());
        mAppChooser.file(file).load();
    }

    /**
     * Created on the activity's thread with the default looper, so messages from the download
     * thread are handled where views can be touched. Message 1 does nothing, 2 opens the saved
     * file, and -1 shows the "error" string from the message data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is hidden for every message, success or error.
            if (mProgressDialog != null && mProgressDialog.isShown()) {
                mProgressDialog.hide();
            }
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1:
                        break;
                    case 2:
                        MSLog.i("Knowledge", "预览 mSaveDirectory: " + mSaveDirectory);
                        MSLog.i("Knowledge", "预览 mFileName: " + mFileName);
                        String path = mSaveDirectory + mFileName;

                        //图片直接预览，其他文件通过应用选择器打开
                        String suffix = UrlTools.getSuffix(path).toLowerCase();
                        // Images open in PreviewOperation and this activity finishes; other types
                        // go to the app chooser and the activity stays open.
                        if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp")) {
                            PreviewOperation previewOp = new PreviewOperation(AttachCompanyActivity.this);
                            previewOp.setFilePath(path);
                            previewOp.show();
                            finish();
                        } else {
                            showFile(mSaveDirectory + mFileName);
                        }
                        // Runs on every open, including for files that were already present before
                        // this screen opened.
                        FileUtil.sendBroadcastToMedia(
                                AttachCompanyActivity.this, mSaveDirectory + mFileName);
                        break;
                    case -1:
                        String error = msg.getData().getString("error");
                        UI.showMessage(error);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Callable from the download thread: the message is queued and then handled on the handler's
     * thread.
     */
    final void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Sends what = -1 with the text under the "error" key, which the handler reads back and shows.
     */
    private void sendError(String error) {
        Message msg = new Message();
        msg.what = -1;
        Bundle data = new Bundle();
        data.putString("error", error);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
