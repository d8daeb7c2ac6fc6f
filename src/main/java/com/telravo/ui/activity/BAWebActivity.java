/*
 * Shows a web page in a BAWebFragment or, when the URL ends in "pdf" or "PDF", opens the PDF in
 * BAPdfActivity instead. The URL comes from the "HomeUrl" extra, with a fallback to the intent's
 * data string. A PDF already in the download folder is opened directly; otherwise it is downloaded
 * with a progress dialog. A waiting dialog shown in onCreate is dismissed when the "loadingPageOK"
 * broadcast arrives or when the download fails. Every finish reports RESULT_OK with the fragment's
 * close parameters.
 */
package com.telravo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telravo.base.BABaseActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.ui.fragment.BAWebFragment;
import com.telravo.util.BAHttpFileDL;
import com.telravo.util.BAStaticPath;
import com.telravo.widget.BADownloadDialog;
import com.bellelin.basdk.utilites.BALog;
import com.quadebex.mtym.R;

import java.io.File;

public class BAWebActivity extends BABaseActivity {

    private BADownloadDialog downloadDialog;
    protected BAWebFragment webFragment;
    protected String url;
    protected String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the fragment is committed so a page-loaded broadcast sent during
        // loading is not missed; unregistered in onDestroy.
        regist();
        setContentView(R.layout.im_activity_webview);
        commitFragment();
        getWaitingDialog().show();
    }

    private void commitFragment() {
        // Created before the PDF check, so webFragment is non-null even on the PDF path where it
        // is never attached, and finish() still queries it.
        webFragment = new BAWebFragment();
        // 是否携带了页面url参数
        url = getIntent().getStringExtra("HomeUrl");
        // 标题
        title = getIntent().getStringExtra("Title");

        if (TextUtils.isEmpty(url)) {
            url = getIntent().getDataString();
        }
        // The match is case-sensitive for these two forms only, so a URL ending in "Pdf" goes to
        // the web view.
        if (url.trim().endsWith("pdf") || url.trim().endsWith("PDF")) {
            // For a URL ending "/docs/report.pdf", fileName is "report.pdf" and the cache path is
            // DOWNLOAD_FOLDER plus "report.pdf", so the same file name reuses the cached copy.
            int start = url.lastIndexOf("/");
            final String fileName = url.substring(start + 1);
            final String filePath = BAStaticPath.DOWNLOAD_FOLDER + "" + fileName;
            try {
                File f = new File(filePath);
                if (f.exists()) {
                    toPdfActivity(filePath);
                } else {
                    //下载文件
                    BAHttpFileDL.downloadFile(url, filePath, new BAHttpFileDL.onFileDownloadListener() {

                        @Override
                        public void onDownloading(final int percent) {
                            getDownloadDialog().setPercent(percent);
                        }

                        @Override
                        public void onDownloadOK(String downloadPath) {
                            getDownloadDialog().dismiss();
                            BALog.d("onDownloadOK", "file download ok");
                            toPdfActivity(downloadPath);
                        }

                        @Override
                        public void onDownloadFailed() {
                            getDownloadDialog().dismiss();
                            Log.e("onDownloadFailed", "file download failed" + ", userName = " + BALoginInfos.getInstance().getUserName() + "   fileName = " + fileName);
                            getWaitingDialog().dismiss();
                            Toast.makeText(BAWebActivity.this, R.string.im_text_download_failed, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webFragment.setHomePage(url);
            webFragment.hideBackBtn(false);
            webFragment.setOriginalTitleName(title);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            tr.add(R.id.ll_fragment, webFragment);
            tr.commit();
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        if (null != webFragment) {
            data.putExtra("CloseParams", webFragment.getCloseParams());
        }
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back; the activity closes only when it
        // returns false.
        if (webFragment != null && webFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Lazily created and then reused, so every progress callback updates the same dialog.
     */
    protected BADownloadDialog getDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new BADownloadDialog(this);
        }
        return downloadDialog;
    }

    //进入预览页面
    private void toPdfActivity(String path) {
        Intent i = new Intent(this, BAPdfActivity.class);
        i.putExtra("path", path);
        this.startActivity(i);
        // This activity is closed once the PDF viewer is started, which also runs the overridden
        // finish().
        this.finish();
    }

    /**
     * Closes the waiting dialog when the page-loaded action is received.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bellelin.imm.loadingPageOK")) {
                getWaitingDialog().dismiss();
            }
        }
    };

    private void regist() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.loadingPageOK");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
