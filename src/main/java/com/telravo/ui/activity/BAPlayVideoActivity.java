/*
 * Plays a local video file, whose path arrives as the PLAY_SWITCH_MOVIE string extra, in a
 * fullscreen window with a JzvdStd player and a poster that Glide loads from the same file. A long
 * press on the poster or on the playback surface runs save(), which reads the logged-in user's
 * "fileprotect" config. The value "0" leads to a storage permission check and, when write access
 * is already granted, a bottom dialog; any other value shows a toast. Choosing save in the dialog
 * inserts a MediaStore video row that points at the existing file. Half a second after playback
 * starts, a handler message shows the controls and starts their hide timer.
 */
package com.telravo.ui.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.telravo.base.BABaseActivity;
import com.bumptech.glide.Glide;
import com.bellelin.basdk.BAIM;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.StatusBarManager;

import java.io.File;
import java.util.Locale;

public class BAPlayVideoActivity extends BABaseActivity {

    private JzvdStd jzvdStd;
    private TextView videoBack;
    /**
     * Absolute file path from the intent; it is used for playback and is also the path the save
     * dialog registers.
     */
    private String path;
    /**
     * Intent extra key; its value goes to new File and Uri.fromFile, so it must be a filesystem
     * path rather than a content URI.
     */
    public static final String PLAY_SWITCH_MOVIE = "PLAY_SWITCH_MOVIE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarManager.initImmersionBarTransparent(this);
        setContentView(R.layout.im_activity_play_video);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    private void initView() {
        videoBack = findViewById(R.id.tv_video_back);
        initData();
        videoBack.setOnClickListener(view -> finish());
    }

    private void initData() {
        path = getIntent().getStringExtra(PLAY_SWITCH_MOVIE);
        jzvdStd = (JzvdStd)findViewById(R.id.jz_video);
        //视频路径
        jzvdStd.setUp(path, "");
        // Glide is handed the video file itself, so the poster is drawn from that file rather than
        // from a separate image.
        Uri videoUri = Uri.fromFile(new File(path));
        Glide.with(this)
                .load(videoUri)
                .into(jzvdStd.posterImageView);
        jzvdStd.posterImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 隐藏全屏按钮
        jzvdStd.fullscreenButton.setVisibility(View.GONE);
        // 视图_长按事件 触发出dialog
        jzvdStd.posterImageView.setOnLongClickListener(view -> {
            save();
            // Returning false leaves the long press unconsumed, so the player's own click handling
            // can still run when the finger lifts.
            return false;
        });
        // 视频上_长按事件 触发出dialog
        jzvdStd.getRootView().findViewById(R.id.surface_container).setOnLongClickListener(view -> {
            save();
            return false;
        });
        //出现触屏手势和播放按钮
        jzvdStd.startVideo();
        // The callback never reads the message's what value of 0; after 500 ms it toggles the
        // control overlay once.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Built during field initialisation on the main thread, so its callback runs on the UI thread;
     * returning false lets Handler.handleMessage run too, which does nothing by default.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            jzvdStd.onClickUiToggle();
            jzvdStd.startDismissControlViewTimer();
            return false;
        }
    });

    public void save() {
        // Only the exact string "0" allows saving; any other value shows the file-protection toast
        // instead.
        if(BAIM.getInstance().getLoginInfo().getConfig("fileprotect").equals("0")) {
            String storagePermission= android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            String readExternalStoragePermission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
            String[] mPermissionList = new String[]{storagePermission,readExternalStoragePermission} ;

            int permissionChecking= ContextCompat.checkSelfPermission(BAPlayVideoActivity.this, storagePermission);

            // Zero is PackageManager.PERMISSION_GRANTED. Only write access is checked, but read
            // and write are both requested with request code 1, and on this branch no dialog is
            // shown.
            if(permissionChecking != 0) {
                ActivityCompat.requestPermissions(BAPlayVideoActivity.this, mPermissionList, 1);
            } else {
                showBottomDialog(path);
            }
        } else {
            Toast.makeText(BAPlayVideoActivity.this, getString(R.string.fileProtect), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player, so playback stops when the screen closes.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, for example to leave its
        // own fullscreen; only otherwise does the activity handle back.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Registers the existing file in the MediaStore video table by its absolute path. The file is
     * not copied. The success toast is shown only when the insert returns a row.
     */
    public void saveFile(String path) {
        ContentResolver contentResolver = getContentResolver();
        // The same millisecond timestamp goes into all three date columns.
        long dateTaken = System.currentTimeMillis();
        File file = new File(path);
        ContentValues values = getVideoContentValues(this, file, dateTaken);
        Uri inserted = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (inserted != null) {
            Toast.makeText(BAPlayVideoActivity.this, getString(R.string.im_text_save_ok), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the MediaStore columns for a video file from its name, size and absolute path. The
     * MIME type comes from the lowercased text after the last dot: "Clip.MP4" gives "mp4", which
     * MimeTypeMap maps to "video/mp4". A name with no dot gives lastIndexOf -1, so the whole name
     * is looked up. When no type is found, the value falls back to "video/3gpp".
     */
    public static ContentValues getVideoContentValues(
            Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();




        localContentValues.put("title", paramFile.getName());
        localContentValues.put("_display_name", paramFile.getName());
        String fileName = paramFile.getName();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        localContentValues.put("mime_type", mimeType != null ? mimeType : "video/3gpp");

        localContentValues.put("datetaken", Long.valueOf(paramLong));
        localContentValues.put("date_modified", Long.valueOf(paramLong));
        localContentValues.put("date_added", Long.valueOf(paramLong));
        localContentValues.put("_data", paramFile.getAbsolutePath());
        // File.length() is 0 for a file that does not exist, so a missing file is recorded with
        // size 0.
        localContentValues.put("_size", Long.valueOf(paramFile.length()));
        return localContentValues;
    }


    /**
     * Shows a full-width sheet anchored to the bottom of the screen, with a save row and a cancel
     * row; the path parameter, not the field, is what gets saved.
     */
    private void showBottomDialog(String path) {

        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);

        View v = View.inflate(this, R.layout.dialog_photo_view_action, null);
        dialog.setContentView(v);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.Animations_BottomPush);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();

        //保存视频
        View save_photo = dialog.findViewById(R.id.tv_save_photo);
        save_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // saveFile runs synchronously on the UI thread before the sheet closes.
                saveFile(path);
                dialog.dismiss();

            }
        });

        //取消
        View cancel = dialog.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


}
