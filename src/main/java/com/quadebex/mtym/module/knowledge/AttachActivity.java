/*
 * Shows one attachment. It sets an icon from the file URL's extension, offers preview and download
 * buttons, and opens the file once it is on local storage. initIntent reads the extras and checks
 * whether the file is already saved, and a saved image must also decode. initContent then picks
 * the icons and decides which buttons to hide. Tapping download asks for storage permission and
 * then either opens the saved file or runs MyDownLoadThread, which streams to a .tmp file, renames
 * it and posts message 2. The main-thread handler then opens the file, or it shows the error
 * carried by message -1.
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

public class AttachActivity extends BxySwipeBackActivity {
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.iv_icon) ImageView mIvIcon;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.iv_preview) ImageView mIvPreview;
    @BindView(R.id.tv_space) TextView mTvSpace;
    @BindView(R.id.iv_download) ImageView mIvDownload;
    @BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;

    /**
     * Last path segment of file_url. It serves as the local file name under mSaveDirectory and as
     * the download thread's name.
     */
    String mFileName;
    MyDownLoadThread mDownloadThread;
    /**
     * Decides whether a download tap opens the file directly (true) or downloads it first (false).
     * For images it stays true only when the saved file decodes.
     */
    boolean isFileExist = false;
    private boolean isImageFile = false;

    private String mFileUrl;            //下载附件的具体地址
    private String mDisplayFileName;    //文件显示的名字
    private String mOnlineUrl;          //附件预览地址
    private String mFilePath;           //已经下载的历史文件路径
    private String mSaveDirectory;      //文件保存目录
    private boolean mCanDownload;       //是否可以下载
    /**
     * Written from the download thread with the server's reported content length.
     */
    private int mFileSize;              //文件的大小
    private boolean mIsImage = false;   //是否是图片

    @NonNull
    private AppChooser mAppChooser;

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there even for messages posted by MyDownLoadThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is hidden for every message, so success and failure both clear the
            // download spinner.
            if(mProgressDialog != null && mProgressDialog.isShown()) {
                mProgressDialog.hide();
            }
            if (!Thread.currentThread().isInterrupted()){
                switch(msg.what){
                    case 2:
                        MSLog.i("Knowledge", "预览 mSaveDirectory: " + mSaveDirectory);
                        MSLog.i("Knowledge", "预览 mFileName: " + mFileName);
                        // Rebuilds the same path the download wrote to. mSaveDirectory ends with
                        // "Downloads/", so plain concatenation gives the full path.
                        String localFilePath = mSaveDirectory + mFileName;
                        String fileExtName = UrlTools.getSuffix(localFilePath).toLowerCase();
                        // These are substring tests on the lowercased suffix, so any suffix
                        // containing, for example, png takes the image-preview branch.
                        if (fileExtName.contains("jpg") || fileExtName.contains("png") || fileExtName.contains("jpeg") || fileExtName.contains("bmp")){
                            PreviewOperation previewOp = new PreviewOperation(AttachActivity.this);
                            previewOp.setFilePath(localFilePath);
                            previewOp.show();
                            // Closes this screen once the image preview has been shown.
                            finish();
                        }else {
                            showFile(mSaveDirectory + mFileName);
                        }
                        // Runs after both the image and the non-image branch.
                        FileUtil.sendBroadcastToMedia(AttachActivity.this, mSaveDirectory + mFileName);
                        break;
                    case -1:
                        // The text comes from the "error" key that sendErrorMsg puts in the
                        // message bundle.
                        UI.showMessage(msg.getData().getString("error"));
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initData() {
        mTvTitle.setText(mDisplayFileName);
    }

    @Override
    public void initView() {

        initIntent();
        initTitleBar();
        initContent();

        // onStart binds this chooser, so it must be assigned before onStart runs.
        this.mAppChooser = AppChooser.with(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.mAppChooser.bind();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mAppChooser.unbind();
    }

    private void initContent(){
        // The same dialog is shown during a download and hidden by the handler.
        mProgressDialog.setMessage(getString(R.string.file_downloading));
        //设置文件类型图标
        String extName = UrlTools.getSuffix(mFileUrl).toLowerCase();

        // The checks use contains and the first match wins, so the order matters. For example,
        // "docx" contains "doc" and gets the Word icon, and "pptx" matches the ppt test.
        if(extName.contains("pdf")){
            mIvIcon.setBackgroundResource(R.drawable.file_pdf_big);
        }else if(extName.contains("ppt") || extName.contains("pptx")){
            mIvIcon.setBackgroundResource(R.drawable.file_ppt_big);
        }else if(extName.contains("doc") || extName.contains("docx")){
            mIvIcon.setBackgroundResource(R.drawable.file_word_big);
        }else if(extName.contains("xls") || extName.contains("xlsx")){
            mIvIcon.setBackgroundResource(R.drawable.file_excel_big);
        }else if(extName.contains("txt")){
            mIvIcon.setBackgroundResource(R.drawable.file_txt_big);
        }else if(extName.contains("jpg") || extName.contains("png") || extName.contains("jpeg") || extName.contains("bmp")){
            mIvIcon.setBackgroundResource(R.drawable.file_image_big);
            // This is the only place mIsImage becomes true. It is read just below to strip the
            // preview button.
            mIsImage = true;
        }else{
            mIvIcon.setBackgroundResource(R.drawable.file_other_big);
        }

        //设置下载图标
        if(isFileExist){
            // Shows the already-saved icon only when initIntent found a usable local copy.
            mIvDownload.setBackgroundResource(R.drawable.file_exist);
        }else{
            mIvDownload.setBackgroundResource(R.drawable.file_download);
        }
        //图片附件移除空格和预览按钮
        if (mIsImage){
            // Images never get the preview button, and their download button stays visible even
            // when can_download is false.
            mIvPreview.setVisibility(View.GONE);
            mTvSpace.setVisibility(View.GONE);
        }else {
            //不允许下载的文档移除可下载按钮和空格
            if (!mCanDownload){
                // can_download defaults to true, so it hides the download button only when it is
                // explicitly false.
                mIvDownload.setVisibility(View.GONE);
                mTvSpace.setVisibility(View.GONE);
            }
            //没有在线预览地址时移除预览按钮和空格
            if (mOnlineUrl.trim().isEmpty()){
                // online_url defaults to "", so a missing or whitespace-only value hides the
                // preview. The spacer is hidden whenever either button is hidden.
                mIvPreview.setVisibility(View.GONE);
                mTvSpace.setVisibility(View.GONE);
            }
        }

        // Captured so the anonymous PermissionListener can reach this activity's members.
        AttachActivity activity = this;

        //为下载按钮添加事件;isFileExist为真直接打开文件;为假则先下载后打开
        mIvDownload.setOnClickListener(view -> {

            // onFailed is empty, so if permission is denied nothing visible happens on this
            // screen.
            PermissionUtils.requestPermission(activity, "请您到设置页面手动授权存储权限，否则无法下载附件！", new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {

                    // isFileExist is read at the moment permission is granted, which chooses
                    // between opening at once and downloading.
                    if(isFileExist){
                        //true表示文件已经存在,直接打开文件即可
                        activity.sendMsg(2);
                    }else{
                        //文件不存在下载之后在打开
                        activity.mProgressDialog.show();
                        // A new thread starts for each tap that needs a download. The dialog shown
                        // above stays up until the handler receives message 2 or -1.
                        mDownloadThread = new MyDownLoadThread();
                        mDownloadThread.setName(mFileName);
                        mDownloadThread.start();
                    }
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        });
    }

    @OnClick(R.id.iv_preview)
    public void previewFile() {
        Bundle bundle = new Bundle();
        // The online preview address is handed on under the key load_url.
        bundle.putString("load_url", mOnlineUrl);
        ActivitysManager.start(this, PreviewActivity.class, bundle);
    }

    /**
     * 初始化数据
     */
    private void initIntent(){
        // Without extras the screen finishes at once.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            finish();
            return;
        }
        // Each missing string extra becomes "" rather than null.
        mDisplayFileName = bundle.getString("file_name", "");
        mFileUrl = bundle.getString("file_url", "");        //下载地址
        mFileName = mFileUrl.substring(mFileUrl.lastIndexOf("/") + 1);      //下载的文件名字
        MSLog.i("Knowledge", "新的下载文件名 mFileName: " + mFileName);
        mOnlineUrl = bundle.getString("online_url", "");
        mCanDownload = bundle.getBoolean("can_download", true);  //是否允许下载
        // Keeps everything up to and including "Downloads/". For example, "/s/app/Downloads/x"
        // gives "/s/app/Downloads/". If "Downloads/" is absent, indexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException.
        String downloadedFilePath = AppContext.getStorageResolver().getDownloadedFilePath("", "");
        mSaveDirectory = downloadedFilePath.substring(0, downloadedFilePath.indexOf("Downloads/")) + "Downloads/";
        mFilePath = mSaveDirectory + mFileName;
        //判断该文件是否已经存在
        isFileExist = new File(mFilePath).exists();
        if(isFileExist){
            //验证图片文件是否完整;
            String suffix = UrlTools.getSuffix(mFilePath).toLowerCase();
            if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp")){
                isImageFile = true;
                BitmapFactory.Options bo = new BitmapFactory.Options();
                // Only the bounds are decoded, so no pixels are loaded. BitmapFactory leaves
                // outWidth and outHeight at -1 when the file cannot be decoded, and that marks the
                // file as missing so it gets downloaded again.
                bo.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mFilePath,bo);//当bo.mCancel为真时表明解码有问题。
                if(bo.mCancel || bo.outWidth == -1 || bo.outHeight == -1){
                    isFileExist = false;
                }else {
                    isFileExist = true;
                }
            }
        }else {
            isImageFile = false;
        }

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar(){
        // Looks up the same view the binding already assigned.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.attach_title));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Hides the title bar's right-side control.
        mTitleBar.setRight(View.GONE);
    }



    /**
     * 用手机上安装的关联的类型程序打开文件
     * @param fileToOpen 文件完整路径
     */
    private void showFile(String fileToOpen){
        final File file = new File(fileToOpen);
        // Fails before AppChooser is reached if the path is not an existing regular file.
        Preconditions.checkNotNull(file);
        Preconditions.checkArgument(file.isFile());
        mAppChooser.file(file).load();
    }

    /**
     * Worker that fetches mFileUrl into mSaveDirectory and reports back only through the handler.
     */
    class MyDownLoadThread extends Thread {
        private boolean pause = false;
        @Override
        public void run() {
            try {
                MSLog.i("Knowledge", "mFileUrl: " + mFileUrl);
                // The URL is passed through UrlTools.urlAppend before being encoded and opened.
                down_file(UrlTools.urlAppend(mFileUrl), mSaveDirectory);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                sendErrorMsg("附件下载失败");
            } catch (IOException e) {
                e.printStackTrace();
                sendErrorMsg("附件下载失败");
            }
            super.run();
        }

        private void down_file(String url, String path) throws IOException {

            //对最后一个"_"之后的文件名部分进行URL编码
            String namePart = url.substring(url.lastIndexOf("_") + 1, url.length());
            // Only the part after the last "_", minus its extension, is URL-encoded as UTF-8, and
            // the result is rejoined with the suffix from UrlTools.getSuffix. For example, with a
            // name part of "my file.pdf", the part "my file" becomes "my+file". If there is no
            // "_", or no "." after it, the URL is used unchanged.
            String encodedUrl = (url.lastIndexOf("_") < 0 || namePart.lastIndexOf(".") < 0) ? url : url.substring(0, url.lastIndexOf("_")) + "_" + URLEncoder.encode(namePart.substring(0, namePart.lastIndexOf(".")), "UTF-8") + "." + UrlTools.getSuffix(url);
            MSLog.i("Knowledge", "url: " + url);
            MSLog.i("Knowledge", "path: " + path);
            MSLog.i("Knowledge", "a: " + namePart);
            MSLog.i("Knowledge", "u: " + encodedUrl);

            URL urlObj = new URL(encodedUrl);
            //打开连接
            URLConnection con = urlObj.openConnection();
            con.connect();
            //获取输入流
            InputStream input = con.getInputStream();
            FileOutputStream ops = null;
            try {
                //获取文件大小
                mFileSize = con.getContentLength();
                if (mFileSize <= 0) {
                    throw new IOException("无法获知文件大小 ");
                }
                if (input == null) {
                    throw new RuntimeException("stream is null");
                }

                MSLog.i("Knowledge", "mFileSize: " + mFileSize);
                MSLog.i("Knowledge", "FileOutputStream(path + mFileName): " + path + mFileName);
                //创建文件
                ops = new FileOutputStream(path + mFileName + ".tmp");
                // 把数据先存入临时文件,完成后改名为路径+文件名
                byte buf[] = new byte[1024];
                // Bytes go to name + ".tmp" and are renamed only after end of stream. As a result,
                // a partial download never appears under the final name that initIntent checks.
                while (true) {
                    int read = input.read(buf);
                    if (read == -1) {
                        // The stream is closed and nulled before the rename, which releases the
                        // file and keeps the finally block from closing it a second time.
                        ops.close();
                        ops = null;
                        // A false result from renameTo becomes an IOException and is reported as a
                        // download failure. The .tmp file stays on disk in that case.
                        if (!new File(path + mFileName + ".tmp").renameTo(new File(path + mFileName))) {
                            throw new IOException("rename failed");
                        }
                        // Success is reported only after the final file exists, so the handler can
                        // open mSaveDirectory + mFileName.
                        sendMsg(2);
                        return;
                    }
                    ops.write(buf, 0, read);
                    if (pause == true){
                        break;
                    }
                }
            } finally {
                // Close errors are only printed, so they do not replace an exception already on
                // its way out of the try block.
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    if (ops != null) {
                        ops.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Callable from the worker thread. The message is handled on the handler's main thread.
     */
    final void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    /**
     * Uses what = -1 and puts the text under "error", the key handleMessage reads.
     */
    private void sendErrorMsg(String error) {
        Message msg = new Message();
        msg.what = -1;
        Bundle data = new Bundle();
        data.putString("error", error);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @Override
    protected int getContentView() {
        // Layout that supplies every view id bound in AttachActivity_ViewBinding.
        return R.layout.activity_attach;
    }
}
