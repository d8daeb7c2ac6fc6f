/*
 * Shows one notice attachment passed in the intent, with an icon chosen from its URL suffix, and
 * downloads the file on demand into the app's Downloads directory. A tap on the download icon asks
 * for storage permission, shows the progress dialog and starts a MyDownLoadThread. That thread
 * streams the file to mSaveDirectory + mFileName and reports back through handler messages: 2 for
 * success, or -1 with an "error" string for failure. On success, image files open in a
 * PreviewOperation and the activity finishes; other files go to the AppChooser, which is bound in
 * onStart and unbound in onStop.
 */
package com.quadebex.mtym.module.notice;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevex.AppContext;
import com.prilevex.lib.UI;
import com.prilevex.operations.PreviewOperation;
import com.prilevex.tools.StreamHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BaseSupportActivity;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.NoticeFile;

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

public class FileActivity extends BaseSupportActivity implements View.OnClickListener {
    /**
     * Bytes written so far by the current download; down_file resets it to zero at the start of
     * each call and updates it from the download thread.
     */
    int downLoadFileSize;
    private TitleBar mTitleBar;
    private ProgressDialog mProgressDialog;
    private ImageView fileImg;
    private TextView fileNameTv;
    private ImageView downloadImg;
    /**
     * Full path of the file being written, set by down_file just before the output stream opens.
     */
    String filepath = "";
    private NoticeFile mNoticeFile;

    private String mFileName;
    private String mSaveDirectory;
    /**
     * Content length the server reported for the last download; a value of zero or less aborts it.
     */
    private int fileSize;
    @NonNull
    private AppChooser mAppChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticefile);
        // Without the serialized NoticeFile extra there is nothing to show, so the activity closes
        // before any view is touched.
        mNoticeFile = (NoticeFile) getIntent().getSerializableExtra("notice_file");
        if (mNoticeFile == null) {
            finish();
            return;
        }

        final String filePath = AppContext.getStorageResolver().getDownloadedFilePath("", "");
        // The save directory is everything up to and including "Downloads/" in the resolver's
        // path; the path must contain that segment, because an index of -1 makes substring throw.
        final int index = filePath.indexOf("Downloads/");
        mSaveDirectory = filePath.substring(0, index) + "Downloads/";
        // The local name is the last URL segment, e.g. ".../files/123_plan.pdf" gives
        // "123_plan.pdf"; down_file writes to mSaveDirectory plus this name, and the handler opens
        // the same path.
        mFileName = mNoticeFile.fileurl.substring(mNoticeFile.fileurl.lastIndexOf("/") + 1);
        MSLog.i("NoticeDetailActivity", "新的下载文件名 mFileName: " + mFileName);
        initView();
        // Created after initView and before onStart, which binds it.
        mAppChooser = AppChooser.with(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //绑定服务
        mAppChooser.bind();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //服务解除绑定
        mAppChooser.unbind();
    }

    private void initView() {
        initTitleBar();

        mProgressDialog = (ProgressDialog) findViewById(R.id.progress_dialog);
        mProgressDialog.setMessage(getString(R.string.file_downloading));
        fileImg = (ImageView) findViewById(R.id.file_icon);
        fileNameTv = (TextView) findViewById(R.id.filename);
        downloadImg = (ImageView) findViewById(R.id.file_download);
        downloadImg.setOnClickListener(this);


        // Branches are tested in order with contains, so the first match wins: "jpeg" reaches the
        // image icon, "docx" matches the "doc" test, and a suffix such as "zip" falls through to
        // the generic icon.
        String suffix = UrlTools.getSuffix(mNoticeFile.fileurl).toLowerCase();
        if (suffix.contains("pdf")) {
            fileImg.setBackgroundResource(R.drawable.file_pdf_big);
        } else if (suffix.contains("ppt") || suffix.contains("pptx")) {
            fileImg.setBackgroundResource(R.drawable.file_ppt_big);
        } else if (suffix.contains("doc") || suffix.contains("docx")) {
            fileImg.setBackgroundResource(R.drawable.file_word_big);
        } else if (suffix.contains("xls") || suffix.contains("xlsx")) {
            fileImg.setBackgroundResource(R.drawable.file_excel_big);
        } else if (suffix.contains("txt")) {
            fileImg.setBackgroundResource(R.drawable.file_txt_big);
        } else if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp")) {
            fileImg.setBackgroundResource(R.drawable.file_image_big);
        } else if (suffix.contains("mp4")) {
            fileImg.setBackgroundResource(R.drawable.file_video_big);
        } else {
            fileImg.setBackgroundResource(R.drawable.file_other_big);
        }
        fileNameTv.setText(mNoticeFile.filename);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_noticefile_titlebar);
        mTitleBar.setTitle(getString(R.string.notice_file));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                FileActivity.this.finish();
            }
        });
        mTitleBar.setRight(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each granted request starts a fresh thread and stores it in t; a thread that is already
        // running is not stopped.
        if (v.getId() == R.id.file_download) {
            PermissionUtils.requestPermission(this, "请您到设置页面手动授权存储权限，否则无法下载附件！", new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    // Successful.

                    mProgressDialog.show();
                    t = new MyDownLoadThread();
                    t.setName(mFileName);
                    t.start();
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void showFile(String filePath) {
        final File file = new File(filePath);
        // Rejects a path that is not an existing regular file, so a missing download fails here
        // before the chooser is asked to open it.
        Preconditions.checkNotNull(file);
        Preconditions.checkArgument(file.isFile());
        mAppChooser.file(file).load();
    }

    /**
     * Most recently started download thread.
     */
    MyDownLoadThread t;
    /**
     * Created while the activity is constructed, so its callbacks run on the main thread even
     * though the download thread posts to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is hidden for every message, success or error, before the case is
            // handled.
            mProgressDialog.hide();
            if (!Thread.currentThread().isInterrupted())
                switch (msg.what) {
                    case 2:
                        MSLog.e("FileActivity", "mSaveDirectory: " + mSaveDirectory);
                        MSLog.e("FileActivity", "mFileName: " + mFileName);
                        String openFilePath = mSaveDirectory + mFileName;
                        String suffix = UrlTools.getSuffix(openFilePath).toLowerCase();
                        // Images use the app's own preview and this activity then finishes; every
                        // other type is offered to external apps through the chooser.
                        if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp")) {
                            PreviewOperation previewOperation = new PreviewOperation(FileActivity.this);
                            previewOperation.setFilePath(openFilePath);
                            previewOperation.show();
                            FileActivity.this.finish();
                        } else {
                            showFile(mSaveDirectory + mFileName);
                        }
                        // The media broadcast is sent on both paths, after the file has been
                        // handed off for opening.
                        FileUtil.sendBroadcastToMedia(FileActivity.this, mSaveDirectory + mFileName);
                        break;
                    case -1:
                        UI.showMessage(msg.getData().getString("error"));
                        break;
                }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs one download; a ClientProtocolException, IOException or RuntimeException from down_file
     * becomes a -1 message, so the dialog is also hidden on failure.
     */
    public class MyDownLoadThread extends Thread {
        @Override
        public void run() {
            try {
                down_file(UrlTools.urlAppend(mNoticeFile.fileurl), mSaveDirectory);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                sendErrorMsg("附件下载失败");
            } catch (IOException e) {
                e.printStackTrace();
                sendErrorMsg("附件下载失败");
            } catch (RuntimeException e) {
                e.printStackTrace();
                sendErrorMsg("附件下载失败");
            }
            super.run();
        }

        private void down_file(String url, String path) throws IOException {
            //中文处理
            String urlPrefix = url.substring(0, url.lastIndexOf("_"));
            String nameWithSuffix = url.substring(url.lastIndexOf("_") + 1);
            String filename = nameWithSuffix.substring(0, nameWithSuffix.lastIndexOf("."));
            String suffix = UrlTools.getSuffix(url);
            filename = URLEncoder.encode(filename, "UTF-8");
            url = urlPrefix + "_" + filename + "." + suffix;

            URL myURL = new URL(url);
            URLConnection conn = myURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = null;
            try {
                // getContentLength returns -1 when the server sends no length; that case and a
                // zero length both abort before any file is created.
                fileSize = conn.getContentLength();// 根据响应获取文件大小
                if (fileSize <= 0)
                    throw new RuntimeException("无法获知文件大小 ");
                if (is == null)
                    throw new RuntimeException("stream is null");

                filepath = path + mFileName;
                fos = new FileOutputStream(path + mFileName);
                byte buf[] = new byte[1024];
                downLoadFileSize = 0;
                // 下载文件
                do {
                    int numread = is.read(buf);
                    if (numread == -1) {
                        sendMsg(2);
                        try {
                            is.close();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    fos.write(buf, 0, numread);
                    downLoadFileSize += numread;
                } while (!pause);
            } finally {
                StreamHelper.closeQuietly(is);
                StreamHelper.closeQuietly(fos);
            }
        }

        /**
         * Checked once per chunk, after each write; setPause(true) stops the copy at the next
         * check.
         */
        private boolean pause = false;

        public void setPause(boolean pause) {
            this.pause = pause;
        }
    }

    /**
     * Messages go through the handler so UI work happens on the main thread; 2 marks a finished
     * download.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    /**
     * Carries the text under the "error" key, which the -1 case reads back and shows.
     */
    private void sendErrorMsg(String error) {
        Message msg = new Message();
        msg.what = -1;
        Bundle data = new Bundle();
        data.putString("error", error);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
