/*
 * Offers an app update, downloads the APK and hands it to the system installer. showUpdateDialog
 * describes the version; on confirm it asks for storage write permission, and only when that is
 * granted does showDownloadDialog open a progress dialog and start a background download thread.
 * That thread writes the file to a fixed path, updates a notification itself, and reports progress
 * and completion to mHandler. mHandler refreshes the dialog and, on completion, calls installApk.
 * The fields progress and interceptFlag are shared between the UI thread and the download thread.
 */
package com.quadebex.mtym.module.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.UpdateVersionDialog;
import com.quadebex.mtym.module.login.LoginActivity;
import com.quadebex.mtym.module.metting.util.TextUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class VersionUpdate {
    /**
     * Host activity; it supplies the dialogs, the permission request, the notification and the
     * install intent.
     */
    private Activity mContext;
    // 下载路径url
    private String mUrl;

    // 下载安装文件保存路径
    private String mSavePath;
    // 当前下载进度值
    private int progress;
    // 下载更新完成的标记值
    private final int DOWN_OVER = 2;
    private String mUpdateInfo, mVersionName;
    private boolean isForceUpdate;
    private String mApkPath;
    // 下载更新进度的标记值
    private final int DOWN_UPDATE = 1;
    public NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Lets the message handler and the error path check whether the activity is still alive before
     * they touch the dialog.
     */
    private WeakReference<Activity> mActivityWeakRef;
    private Dialog mDownloadDialog;
    /**
     * Set by the cancel button; the download loop checks it after each write and stops without
     * sending DOWN_OVER, so no install follows.
     */
    private boolean interceptFlag;
    private SeekBar mProgress;
    private TextView mTvPercent;

    public VersionUpdate(Activity context, String url, String updateInfo, String versionName, boolean isForce) {
        this.mContext = context;
        this.mUrl = url;
        this.mUpdateInfo = updateInfo;
        this.mVersionName = versionName;
        this.isForceUpdate = isForce;
        mActivityWeakRef = new WeakReference<>(mContext);
        initNotification();
        mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mtym/";
        mApkPath = mSavePath + "UpdateApp.apk";
    }

    /**
     * Builds the header as "V" plus the version name, e.g. "2.1.0" becomes "V2.1.0", and leaves it
     * empty when there is no name. The update notes are parsed as HTML and shown as plain text. A
     * forced update hides the cancel button. If storage permission is denied, nothing happens and
     * this dialog stays open.
     */
    public void showUpdateDialog() {
        StringBuilder content = new StringBuilder();
        if (!TextUtil.isEmpty(mVersionName)) {
            content.append("V");
            content.append(mVersionName);
        }
        String updateInfo = "";
        if (!TextUtils.isEmpty(mUpdateInfo)) {
            updateInfo = mUpdateInfo;
        }
        UpdateVersionDialog dialog = new UpdateVersionDialog(mContext)
                .setVersion(content.toString())
                .setContent(String.valueOf(Html.fromHtml(updateInfo)))
                .hideCancelBtn(isForceUpdate)
                .setmOnClickListener(new UpdateVersionDialog.OnClickListener() {
                    @Override
                    public void back(Dialog d) {
                        d.dismiss();
                    }

                    @Override
                    public void stay(final Dialog d) {
                        PermissionUtils.requestPermission(mContext,
                                "我们需要的权限被您拒绝，请您到设置页面手动授权，否则无法下载安装包！",
                                new PermissionListener() {
                                    @Override
                                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                        if (d != null) {d.dismiss();}
                                        ConfigWrapper.put("IGNORE_UPDATE", false);
                                        showDownloadDialog();
                                    }

                                    @Override
                                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
        dialog.show();
    }

    /**
     * A forced update gets no cancel button, and setCancelable(false) stops back presses or
     * outside taps from closing the dialog, so it closes only through the handler or the error
     * path. The download starts as soon as the dialog is shown.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_progress, null);
        mTvPercent = (TextView) v.findViewById(R.id.tv_percent);
        mProgress = (SeekBar) v.findViewById(R.id.progress);
        builder.setView(v);
        if (!isForceUpdate) {
            builder.setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
                interceptFlag = true;
            });
        }
        mDownloadDialog = builder.create();
        mDownloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDownloadDialog.show();
        WindowManager.LayoutParams layoutParams = mDownloadDialog.getWindow().getAttributes();
        // The width is set after show(), when the window attributes exist; 295 dp is converted to
        // pixels for the current screen.
        layoutParams.width = SizeUtils.dp2px(295);
        mDownloadDialog.getWindow().setAttributes(layoutParams);
        mDownloadDialog.setCancelable(false);
        downloadApk();
    }

    /**
     * 创建通知
     */
    private void initNotification() {
        // The notification's full-screen intent opens LoginActivity.
        Intent notificationIntent = new Intent(mContext, LoginActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher) //设置通知小ICON
                .setContentTitle("正在下载")
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setFullScreenIntent(pendingIntent, true);
        // On Android O and later, a channel named after the package is created because
        // notifications need a channel there; the builder is given the same id on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8以上 需要设置ChannelID
            NotificationChannel channel = new NotificationChannel(mContext.getPackageName(), "message", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
        mBuilder.setChannelId(mContext.getPackageName());
    }

    /**
     * Bound to the looper of the thread that constructs this object. The download thread sends
     * DOWN_UPDATE after each read and DOWN_OVER once, when the stream ends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    mTvPercent.setText(progress + "%");
                    break;
                case DOWN_OVER:
                    // The dialog is closed only if the activity is still alive, but installApk
                    // runs either way.
                    if (mActivityWeakRef.get() != null && !mActivityWeakRef.get().isFinishing()) {
                        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                            mDownloadDialog.cancel();
                        }
                    }
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下载新的APK
     */
    private void downloadApk() {
        new Thread(mDownloadRunnable).start();
    }

    private Runnable mDownloadRunnable = new Runnable() {

        @Override
        public void run() {
            // These are declared outside the try so the finally block can release whatever was
            // opened before a failure.
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(mUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the size is unknown; progress is then never
                // recomputed and stays at its previous value.
                int length = conn.getContentLength();
                is = conn.getInputStream();


                File file = new File(mSavePath);
                if (!file.exists()) {
                    // mkdir creates only the last folder, so the parent storage directory must
                    // already exist.
                    file.mkdir();
                }
                File apkFile = new File(mApkPath);
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buffer = new byte[1024];
                while (true) {
                    int numread = is.read(buffer);
                    if (numread > 0) {
                        count += numread;
                    }
                    // Integer truncation, e.g. 300 of 1200 bytes gives 25 and 1023 of 1024 gives
                    // 99, so 100 is reached only when every byte has arrived.
                    if (length > 0) progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // This update happens before the end-of-stream check, so the final read also
                    // clears the notification once progress is 100.
                    if (progress == 100) {
                        mNotificationManager.cancelAll();
                    } else {
                        mBuilder.setContentText(progress + "%");
                        mBuilder.setProgress(100, progress, false);
                        mNotificationManager.notify("message", 1, mBuilder.build());
                    }
                    // End of stream triggers the install message and leaves the loop before the
                    // write, because numread is not a valid length there.
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buffer, 0, numread);
                    // Checked after the write, so a cancel keeps the bytes already written but
                    // never reaches DOWN_OVER.
                    if (interceptFlag) {
                        break;
                    }
                }

                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                mNotificationManager.cancelAll();
                mHandler.post(() -> {
                    if (mActivityWeakRef.get() != null && !mActivityWeakRef.get().isFinishing()
                            && mDownloadDialog != null && mDownloadDialog.isShowing()) {
                        mDownloadDialog.dismiss();
                    }
                });
            } finally {
                // Runs after the explicit closes on success as well, and closeQuietly accepts null
                // or already-closed streams.
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * 安装APK内容
     */
    private void installApk() {
        // Does nothing if no file was written.
        File apkfile = new File(mApkPath);
        if (!apkfile.exists()) {
            return;
        }
        // The file is installed only when isSignedLikeInstalledApp accepts it; otherwise it is
        // deleted.
        if (!isSignedLikeInstalledApp(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // 跳转安装处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(mApkPath)), "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The grant flags let the installer app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mContext.startActivity(intent);
    }

    /**
     * Returns true only if the archive parses, has the same package name as this app, and has the
     * same set of signatures as the installed app. Comparing sets ignores order, so one matching
     * signature against one installed signature passes, while two signatures against one fails. A
     * missing installed package returns false.
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 跳转到允许安装未知来源应用的设置页面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens the system page where the user can allow this app to install unknown apps. Request
        // code 3 delivers the result to the host activity's onActivityResult.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivityForResult(intent, 3);
    }
}
