/*
 * Shows a screenshot passed in through an Intent so the user can draw on it with a PaintView and
 * attach voice clips recorded while holding a button. The static start() saves the bitmap and
 * passes its Uri, and initContent decodes it back onto the canvas. The title-bar menu writes the
 * finished image to imageUri and either saves it (sendUserShare → UploadFileTask → saveAnnocation)
 * or shares it, which may lead back through onActivityResult to save and then shareUserLabel.
 * Recording state lives in isRecording, mMediaRecorder, mFilePath and mRecordStartTime, which
 * startRecord, stopRecord and the polling mHandler share.
 */
package com.quadebex.mtym.base.support;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralsavik.paintview.PaintView;
import com.ralsavik.paintview.pojo.DrawShape;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.utils.ActivityTypeUtils;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.Label;
import com.quadebex.mtym.model.bean.LabelUrl;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.SaveLabelResponse;
import com.quadebex.mtym.module.annotation.utils.ShareUtil;
import com.quadebex.mtym.module.annotation.widget.CenterPopupMenu;
import com.quadebex.mtym.module.process.ImageUtil;
import com.quadebex.mtym.module.process.model.bean.Sound;
import com.quadebex.mtym.module.process.operation.SoundAdapter;
import com.quadebex.mtym.module.process.operation.SoundItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShotScreenActivity extends BxySwipeBackActivity {

    /**
     * Intent extra keys that start() writes and that initContent and initData read back.
     */
    private static final String BITMAP_URI = "bitmap_uri";
    private static final String FROM_CLASS = "fromClassName";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.paint_view)
    PaintView mPaintView;

    @BindView(R.id.ll_paint_clear)
    LinearLayout mLlPaintClear;

    @BindView(R.id.iv_paint_undo)
    ImageView mIvUndo;

    @BindView(R.id.iv_paint_clear)
    ImageView mIvClear;

    @BindView(R.id.iv_paint_color)
    ImageView mIvColor;

    @BindView(R.id.iv_paint_stroke)
    ImageView mIvStroke;

    @BindView(R.id.ll_paint_undo)
    LinearLayout mLlPaintUndo;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    @BindView(R.id.progressLayout)
    View progressLayout;


    /**
     * 语音
     */
    @BindView(R.id.voiceLayout)
    View voiceLayout;

    @BindView(R.id.voiceBtn)
    ImageView voiceBtn;

    @BindView(R.id.voiceRecyclerView)
    RecyclerView voiceRecyclerView;

    private DropDownMenu mDropDownMenu;

    /**
     * Cycle position for setPaintColor. The click handler increments before it switches, so the
     * starting 0 means red is already active and the first tap selects blue.
     */
    private int mPaintColorIndex = 0;

    /**
     * Cycle position for setStroke, which increments before switching in the same way, so the
     * first tap moves from 8 px to 10 px.
     */
    private int mPaintStrokeIndex = 0;

    /**
     * 分享给内部用户还是外部用户
     */
    private CenterPopupMenu centerPopupMenu;

    /**
     * Class name of the activity that called start(); initData stores it.
     */
    private String fromClassName;

    /**
     * Path string of the annotated image from ImageUtil.saveShareImage, set on each menu click. It
     * is uploaded first, shared, and wrapped in a File for the share callback.
     */
    private String imageUri;
    /**
     * Message id for the 100 ms self-reposting loop in mHandler that runs while a clip is
     * recording.
     */
    private static final int SOUND_VOLUME = 1;

    private static final int START_USER_SELECT = 2;

    @Override
    protected int getContentView() {
        return R.layout.activty_shot_screen;
    }

    @Override
    protected void initData() {
        fromClassName = getIntent().getStringExtra(FROM_CLASS);
    }

    @Override
    protected void initView() {
        initTitleBar();
        initContent();
        // Press-and-hold recording: ACTION_DOWN starts a clip and ACTION_UP stops it, keeping the
        // clip only if it lasted at least 1200 ms.
        voiceBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Glide.with(getActivity())
                                .asGif()
                                .load(R.drawable.anzhushuohua2)
                                .into(voiceBtn);
                        startRecord();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        voiceBtn.setImageResource(R.drawable.anzhushuohua);
                        // Copied before stopRecord, because stopRecord sets mFilePath to null.
                        String path = mFilePath;
                        stopRecord();
                        // Measured after stopping. For example, a 3500 ms hold passes the check
                        // and reaches addRecord, which stores "3" seconds, while a 900 ms hold
                        // only shows the too-short toast.
                        long t = System.currentTimeMillis() - mRecordStartTime;
                        if (t < 1200) {
                            MSToast.show(getResources().getString(R.string.record_too_short));
                            return true;
                        }
                        if (TextUtils.isEmpty(path)) {
                            return true;
                        }
                        addRecord(path, t);
                    }
                    break;
                    // A cancelled gesture stops the recorder but adds no clip to the list.
                    case MotionEvent.ACTION_CANCEL: {
                        voiceBtn.setImageResource(R.drawable.anzhushuohua);
                        stopRecord();
                    }
                    break;
                }
                // Returning true consumes ACTION_DOWN, so this view goes on to receive the
                // matching ACTION_UP or ACTION_CANCEL.
                return true;
            }
        });
        voiceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item spacing of 10 dp converted to pixels; at a density of 3.0 that is 30 px.
        voiceRecyclerView.addItemDecoration(new SoundItemDecoration((int) (AppInfo.SCREEN_DENSITY * 10)));
        mSoundAdapter = new SoundAdapter();
        voiceRecyclerView.setAdapter(mSoundAdapter);
    }

    private void initTitleBar() {
        mTitleBar.setOpenShotScreen(false);
        mTitleBar.setPostilVisibility(View.GONE);
        mTitleBar.setTitle("批注");
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setRightVisibility(View.VISIBLE);
        /**
         * 下拉菜单
         */
        mTitleBar.setRightIcon(R.drawable.title_add);
        // The drop-down menu is built on the first tap and reused after that.
        mTitleBar.setRightClickListener(view -> {
            if (mDropDownMenu == null) {
                initDropDownMenu();
            }
            mDropDownMenu.showMenu(view);
        });
    }

    private void initDropDownMenu() {
        mDropDownMenu = new DropDownMenu(getActivity());
        mDropDownMenu.setMenuWidth((int) (130f * AppInfo.SCREEN_DENSITY));
        mDropDownMenu.setSelectEnable(false);
        mDropDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);
        /**
         *  保存
         */
        mDropDownMenu.addItem(0, R.drawable.ico_save, getString(R.string.annotation_save), true);

        /**
         * 分享
         */
        mDropDownMenu.addItem(1, R.drawable.ico_share, getString(R.string.annotation_share), false);


        mDropDownMenu.setOnMenuClickListener(new DropDownMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View v, int position) {
                // Position -1 carries no item and is ignored.
                if (position == -1) {
                    return;
                }
                switch (position) {
                    case 0:
                        // Save: writes the composited drawing, then uploads and saves it with no
                        // recipients. share=false makes saveAnnocation finish on success.
                        imageUri = ImageUtil.saveShareImage(mPaintView.getBitmap(true));
                        sendUserShare(null, false, false);
                        break;
                    case 1:
                        // Share: writes the composited drawing first, so both popup choices send
                        // the current image.
                        imageUri = ImageUtil.saveShareImage(mPaintView.getBitmap(true));
                        shareSingleImage(mTitleBar);
                        break;
                }
            }
        });
    }

    private void initContent() {
        // Uri written by start(). If decoding returns null, the canvas is left without a
        // background bitmap.
        Uri imageUril = getIntent().getParcelableExtra(BITMAP_URI);
        Bitmap bitmap = ImageUtil.getBitmapByUri(this, imageUril);
        if (bitmap != null) {
            mPaintView.setBitmap(bitmap);
        }
        mPaintView.setBgColor(Color.TRANSPARENT);
        /**
         * 默认画笔红色
         */
        mPaintView.setColorFromRes(R.color.paint_color_red);
        mPaintView.setTextColorFromRes(R.color.paint_color_red);
        /**
         * 默认画笔笔触8px
         */
        mPaintView.setStrokeWidth(8);
        /**
         * 监听绘图变化
         */
        mPaintView.setOnDrawListener(new PaintView.OnDrawListener() {
            @Override
            public void afterPaintInit(int boardWidth, int boardHeight) {

            }

            @Override
            public void afterEachPaint(ArrayList<DrawShape> drawShapes) {
                // Undo and clear are enabled only while at least one shape exists, so their icons
                // always match the shape count.
                if (drawShapes.size() == 0) {
                    /**
                     * 当无绘图时
                     */
                    mLlPaintUndo.setClickable(false);
                    mIvUndo.setImageResource(R.drawable.paint_undo_disable);

                    mLlPaintClear.setClickable(false);
                    mIvClear.setImageResource(R.drawable.paint_clear_disable);
                } else {

                    mLlPaintUndo.setClickable(true);
                    mIvUndo.setImageResource(R.drawable.paint_undo);

                    mLlPaintClear.setClickable(true);
                    mIvClear.setImageResource(R.drawable.paint_clear);
                }

            }
        });


    }

    @OnClick(R.id.iv_paint_color)
    public void setPaintColor() {
        // The increment comes before the switch. Starting from 0, taps select 1 (blue), then 2
        // (black, which resets to -1), then 0 (red), repeating red→blue→black.
        mPaintColorIndex++;
        switch (mPaintColorIndex) {
            case 0:
                mPaintView.setColorFromRes(R.color.paint_color_red);
                mPaintView.setTextColorFromRes(R.color.paint_color_red);
                // Both tool icons take the chosen color as their background, so the stroke icon
                // reflects the color too.
                mIvColor.setBackgroundColor(getResources().getColor(R.color.paint_color_red));
                mIvStroke.setBackgroundColor(getResources().getColor(R.color.paint_color_red));
                break;
            case 1:
                mPaintView.setColorFromRes(R.color.paint_color_blue);
                mPaintView.setTextColorFromRes(R.color.paint_color_blue);
                mIvColor.setBackgroundColor(getResources().getColor(R.color.paint_color_blue));
                mIvStroke.setBackgroundColor(getResources().getColor(R.color.paint_color_blue));
                break;
            case 2:
                mPaintView.setColorFromRes(R.color.paint_color_black);
                mPaintView.setTextColorFromRes(R.color.paint_color_black);
                mIvColor.setBackgroundColor(getResources().getColor(R.color.paint_color_black));
                mIvStroke.setBackgroundColor(getResources().getColor(R.color.paint_color_black));
                mPaintColorIndex = -1;
                break;
        }
    }

    @OnClick(R.id.iv_paint_stroke)
    public void setStroke() {
        // Same increment-then-switch cycle: 1 sets 10 px and resets to -1, and the next tap lands
        // on 0, which sets 8 px again.
        mPaintStrokeIndex++;
        switch (mPaintStrokeIndex) {
            case 0:
                mPaintView.setStrokeWidth(8);
                mIvStroke.setMinimumHeight(8);
                break;
            case 1:
                mPaintView.setStrokeWidth(10);
                mIvStroke.setMinimumHeight(10);
                mPaintStrokeIndex = -1;
                break;
        }
    }

    /**
     * 撤销上一笔
     */
    @OnClick(R.id.iv_paint_undo)
    public void setUndo() {
        mPaintView.undo();
    }

    /**
     * 清空批注中的图形
     */
    @OnClick(R.id.ll_paint_clear)
    public void setClear() {
        mPaintView.clear();
    }

    @OnClick(R.id.iv_label_sound)
    public void voiceClick() {
        // Opens the voice panel only after both microphone and storage permissions are granted; a
        // denial leaves the panel hidden and does nothing else.
        PermissionUtils.requestPermission(mContext, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                voiceLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @OnClick(R.id.sendVoiceBtn)
    void sendVoiceClick(View v) {
        // Hides only the tapped button; the panel and the recorded clips stay as they are.
        v.setVisibility(View.GONE);
    }

    @OnClick(R.id.dismissVoiceBtn)
    void dismissVoiceClick(View v) {
        voiceLayout.setVisibility(View.GONE);
    }

    /**
     * Saves the bitmap first and passes its Uri, so the Intent carries a reference instead of the
     * bitmap. The caller's class name travels with it.
     */
    public static void start(Context context, Bitmap bitmap) {
        Intent intent = new Intent();
        intent.setClass(context, ShotScreenActivity.class);
        Uri uri = ImageUtil.saveShareImage(context, bitmap);
        intent.putExtra(BITMAP_URI, uri);
        intent.putExtra(FROM_CLASS, context.getClass().getName());
        context.startActivity(intent);
    }

    private void shareSingleImage(View view) {
        // The popup is created once. Position 0 shares inside the app through
        // ShareUtil.shareImageToSendActivity, and position 1 uses the system share.
        if (centerPopupMenu == null) {
            List<String> list = new ArrayList<>();
            list.add("内部");
            list.add("外部");
            centerPopupMenu = new CenterPopupMenu(this, list);
            centerPopupMenu.setTitle("分享至");
            centerPopupMenu.setOnMenuItemClickListener((view1, position) -> {
                centerPopupMenu.dismiss();
                switch (position) {
                    case 0:
                        ShareUtil.shareImageToSendActivity(ShotScreenActivity.this, imageUri);
                        break;
                    case 1:
                        ShareUtil.shareImageSystem(ShotScreenActivity.this, imageUri);
                        break;
                }
            });
        }
        centerPopupMenu.show(view);
    }

    private MediaRecorder mMediaRecorder;
    private String mFilePath;
    private long mRecordStartTime;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case SOUND_VOLUME:
                    // Ends the loop if recording stopped or the recorder was released; stopRecord
                    // also removes any queued message.
                    if (!isRecording) {
                        return;
                    }
                    if (mMediaRecorder == null) {
                        return;
                    }

                    long time = System.currentTimeMillis() - mRecordStartTime;
                    // 录音最长 60 秒
                    if (time >= 60000 && mFilePath != null) {
                        MSToast.show(getString(R.string.voice_record_timeout));
                        // Path copied before stopRecord clears mFilePath, as in the ACTION_UP
                        // handler.
                        String path = mFilePath;
                        stopRecord();
                        addRecord(path, time);
                    } else {
                        mHandler.sendEmptyMessageDelayed(SOUND_VOLUME, 100);
                        MSLog.e("ShotScreenActivity", "录制中...");
                    }

                    break;
            }
        }
    };
    private SoundAdapter mSoundAdapter;
    /**
     * Guards stopRecord. Release, cancel, timeout, errors and onDestroy can all call it, and only
     * the first call while recording does any work.
     */
    private boolean isRecording = false;

    /**
     * MediaRecorder requires this order: source, format, encoder, output file, prepare, start. If
     * any step throws, recorderError stops and releases the recorder.
     */
    private void startRecord() {
        MSLog.e("ShotScreenActivity", "开始录制");
        isRecording = true;
        // Keeps the screen awake while recording; stopRecord clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mMediaRecorder = new MediaRecorder();
        //从麦克风录制
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //AMR_NB
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //音频编码器
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // Each clip gets its own file in the app's sound directory, named by
        // Tools.getSoundFileName.
        File file = new File(App.getSoundDirPath(), Tools.getSoundFileName());
        mFilePath = file.getAbsolutePath();
        mMediaRecorder.setOutputFile(mFilePath);
        try {
            file.createNewFile();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorderError();
        }

        // Also reached after a failure, but the first poll then sees isRecording false and ends at
        // once.
        mRecordStartTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(SOUND_VOLUME);
    }

    /**
     * Returns early when not recording. Otherwise it clears the keep-on flag, drops queued polls
     * and the path, stops the recorder, and always releases it. MediaRecorder.stop throws a
     * RuntimeException when no valid audio was captured, so those exceptions are logged here.
     */
    private void stopRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler.removeMessages(SOUND_VOLUME);
        mFilePath = null;
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
            }
        } catch (IllegalStateException e) {
            MSLog.i("IllegalStateException", Log.getStackTraceString(e));
        } catch (RuntimeException e) {
            MSLog.i("RuntimeException", Log.getStackTraceString(e));
        } catch (Exception e) {
            MSLog.i("Exception", Log.getStackTraceString(e));
        }
        releaseRecord();
        MSLog.e("ShotScreenActivity", "结束录制");
    }

    /**
     * Skips empty paths and missing files. The duration is stored in whole seconds, truncated, so
     * 1999 ms becomes "1". The list then scrolls to the new last clip.
     */
    protected void addRecord(String url, long clipTime) {
        if (TextUtils.isEmpty(url) || !new File(url).exists()) {
            return;
        }
        Sound sound = new Sound();
        sound.setSoundurl(url);
        sound.setSpendtime(String.valueOf(clipTime / 1000)); //秒
        mSoundAdapter.addItem(sound);
        voiceRecyclerView.scrollToPosition(mSoundAdapter.getItemCount() - 1);
    }

    private void recorderError() {
        stopRecord();
        MSToast.show(getString(R.string.open_mic_failed));
    }

    /**
     * Setting the field to null is what makes the polling loop and a second release see that no
     * recorder exists.
     */
    private void releaseRecord() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Handled in priority order: back is ignored while the progress dialog is visible, then it
     * closes the voice panel, the drop-down menu and the share popup one at a time. Only when none
     * are open does the activity close.
     */
    @Override
    public void onBackPressedSupport() {
        if (mProgressDialog != null
                && mProgressDialog.getVisibility() == View.VISIBLE) {
            return;
        }
        if (voiceLayout != null && voiceLayout.getVisibility() == View.VISIBLE) {
            voiceLayout.setVisibility(View.GONE);
            return;
        }
        if (mDropDownMenu != null
                && mDropDownMenu.isShowing()) {
            mDropDownMenu.dismiss();
            return;
        }
        if (centerPopupMenu != null && centerPopupMenu.isShowing()) {
            centerPopupMenu.dismiss();
            return;
        }
        super.onBackPressedSupport();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                if (resultCode == RESULT_OK) {
                    List userList = data.getParcelableArrayListExtra("user_list");
                    if (userList != null && userList.size() > 0) {
                        sendUserShare(userList, true, false);
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Builds the upload list with the image path first, then each Sound's local path in adapter
     * order. onCompleted treats remote URL 0 as the image and the rest as sounds.
     */
    private void sendUserShare(List userList, boolean share, boolean forward) {
        showLoading(getResources().getString(share ? R.string.annotation_shareing : R.string.annotation_saveing));
        ArrayList<String> list = new ArrayList<>();
        list.add(imageUri);

        for (Parcelable p : mSoundAdapter.getData()) {
            if (p instanceof Sound) {
                list.add(((Sound) p).getSoundurl());
            }
        }
        new UploadFileTask(list, new UploadFileTask.UploadCallback() {
            @Override
            public void onCompleted(ArrayList<String> fileUrls) {
                String remoteLabelUrl = fileUrls.get(0);
                fileUrls.remove(0);
                saveAnnocation(remoteLabelUrl, fileUrls, userList, share, forward);
            }

            @Override
            public void onFailed(String error) {
                hideLoading();
                MSToast.show(error);
            }
        }).start();
    }

    /**
     * Sends one Label with a single LabelUrl. Remote sound URL i is paired with the duration of
     * adapter item i, so the upload results must keep the order of the input list.
     */
    private void saveAnnocation(String remoteLabelUrl, ArrayList<String> remoteUrls, List userList, boolean share, boolean forward) {
        Label label = new Label();
        label.setCompanyid(App.EASEUSER.getCompanyid());
        label.setSourcename(ActivityTypeUtils.getType(getClass()));
        ArrayList<LabelUrl> labelUrlList = new ArrayList<>();
        LabelUrl labelUrl = new LabelUrl();
        labelUrl.setLabelurl(remoteLabelUrl);
        List<LabelUrl.LabelSound> labelSoundList = new ArrayList<>();
        for (int i = 0; i < remoteUrls.size(); i++) {
            LabelUrl.LabelSound labelSound = new LabelUrl.LabelSound();
            labelSound.setSoundurl(remoteUrls.get(i));
            // Relies on adapter item i being a Sound and on the upload keeping one result per
            // clip.
            labelSound.setSpendtime(((Sound) mSoundAdapter.getData().get(i)).getSpendtime());
            labelSoundList.add(labelSound);
        }
        labelUrl.setLabelSoundList(labelSoundList);
        labelUrlList.add(labelUrl);
        NetApi.label.saveLabel(label, labelUrlList, new NoHttpCallback<SaveLabelResponse>() {
            @Override
            public void run(SaveLabelResponse saveLabelResponse) {
                // The reply can arrive after the user has left, so views are not touched once the
                // activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mProgressDialog.hide();
                // On status 0: a share with forward=false goes on to record recipients, and a
                // plain save finishes with a toast. Any other status shows the server message and
                // removes the loading overlay.
                if (saveLabelResponse.status == 0) {
                    if (share) {
                        if (!forward) {
                            shareUserLabel(saveLabelResponse.data.id, userList);
                        }
                    } else {
                        finish();
                        MSToast.show("设置成功");
                    }
                } else {
                    MSToast.show(saveLabelResponse.msg);
                    hideLoading();
                }
            }

            @Override
            public void onFailed(SaveLabelResponse saveLabelResponse) {
                hideLoading();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    private void shareUserLabel(String id, List<EaseUser> userList) {
        // Joins user ids with commas and no trailing comma; users "a", "b", "c" give "a,b,c".
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < userList.size(); i++) {
            str.append(userList.get(i).getUserid() + (i == userList.size() - 1 ? "" : ","));
        }
        NetApi.label.saveShareLabelToUserRecord(id, str.toString(), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse BaseResponse) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // On success it shows a toast, passes the image and recipients to sendHunXinUser,
                // then closes the screen.
                if (BaseResponse.status == 0) {
                    MSToast.show("分享成功");
                    sendHunXinUser(new File[]{new File(imageUri)}, userList);
                    finish();
                } else {
                    MSToast.show(BaseResponse.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse BaseResponse) {
                hideLoading();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * The dialog and the full-screen progressLayout are shown together. While the dialog is
     * visible, onBackPressedSupport ignores back.
     */
    private void showLoading(String msg) {
        mProgressDialog.setMessage(msg);
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes both parts of showLoading; every failure path of the upload, save and share calls
     * this.
     */
    private void hideLoading() {
        progressLayout.setVisibility(View.GONE);
        mProgressDialog.hide();
    }


    private void sendHunXinUser(File[] files, List<EaseUser> userList) {

        for (EaseUser user : userList) {
            for (File file : files) {
            }
        }

    }

    /**
     * Stops any recording in progress so the recorder is released and queued polls are removed
     * before teardown.
     */
    @Override
    protected void onDestroy() {
        stopRecord();
        super.onDestroy();
    }

    /**
     * Lets the anonymous listeners refer to this activity, for example as the Glide context and
     * the drop-down menu's owner.
     */
    public Activity getActivity() {
        return this;
    }
}
