/*
 * Runs a screen for starting a discussion on a process: the user types up to 2000 characters,
 * picks photos through a file picker, records up to three voice clips with a press-and-hold
 * button, and chooses who may see the post. Photos live in mImageList and clips in the voice
 * adapter. On submit, postProcessDiscussNew compresses each photo with Luban, then
 * postProcessDiscuss uploads the images, then the voices, then posts the content. Each stage
 * starts the next one from its upload callback. Recording state (isRecording, mRecorder,
 * mFilePath, mRecordStartTime) is shared by the touch listener, the volume-polling handler and the
 * lifecycle callbacks, and stopRecord always runs before releaseRecord.
 */
package com.quadebex.mtym.module.process.discuss;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.adapter.SelectImagesAdapter;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.ListUtils;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.chat.view.RecordVolumeBox;
import com.quadebex.mtym.module.dynamics.view.VoiceItemDecoration;
import com.quadebex.mtym.module.login.LoginActivity;
import com.quadebex.mtym.module.process.discuss.adapter.PostPDVoiceAdapter;
import com.quadebex.mtym.module.process.model.bean.AutoUser;
import com.quadebex.mtym.module.process.model.bean.PDImage;
import com.quadebex.mtym.module.process.model.bean.PDVoice;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ProcessDiscussInitiateActivity extends BxySwipeBackActivity {
    @BindView(R.id.title)
    TitleBar mTitleBar;
    @BindView(R.id.process_discuss_et)
    EditText mEditText;
    @BindView(R.id.ll_voice_and_image)
    View mVoiceAndImage;
    @BindView(R.id.process_discuss_img_rv)
    RecyclerView mImgRecyclerView;
    @BindView(R.id.process_discuss_voice_rv)
    RecyclerView mVoiceRecyclerView;
    @BindView(R.id.progress)
    ProgressDialog mProgressDialog;
    @BindView(R.id.look_permission_tv)
    TextView mLookPermission;

    /**
     * Visibility label passed to the permission selector and posted with the discussion; the
     * selector's "showType" result replaces it.
     */
    private String mShowType = "公开";
    /**
     * Counts finished compressions, successes and errors alike, during one submit; uploading
     * starts only when it equals the number of photos, so it is reset to zero on each submit.
     */
    private int mCount;
    /**
     * Selected photos in picker order; each PDImage carries its local path and size, then a
     * compressed path and size, then the remote path set after the image upload.
     */
    private List<PDImage> mImageList = new ArrayList<>();
    /**
     * Users chosen in the permission selector; uploadContent joins their ids with commas.
     */
    private ArrayList<AutoUser> mSelectAutoUser;
    private PostPDVoiceAdapter mVoiceAdapter;
    private SelectImagesAdapter mImageAdapter;

    @BindView(R.id.content_view)
    View mView;
    /**
     * Process id read from the launching intent's "id" extra and sent with the new discussion.
     */
    private String mProcessId;
    /**
     * Request code that tells the permission selector's result apart from the photo picker's
     * result in onActivityResult.
     */
    private final int SELECT_PERMISSION = 11;
    /**
     * Character cap for the text field, set in initEditText and enforced by its watcher.
     */
    private int mContentLength;

    @Override
    public int getTypeRes() {
        return R.string.process_discuss_initiate_title;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_process_discuss_initiate;
    }

    /**
     * Order matters: initVoiceRecyclerView ends in updateView, which reads mImageAdapter, so the
     * image grid must be set up first; mSelectAutoUser must exist before the selector or
     * uploadContent reads it.
     */
    @Override
    protected void initView() {
        mSelectAutoUser = new ArrayList<>();
        mProcessId = getIntent().getStringExtra("id");
        initTitleBar();
        initAnim();
        initEditText();
        initImgRecyclerView();
        initVoiceRecyclerView();
        mRecordBtn.setOnTouchListener(mRecordTouchListener);
        mProgressDialog.setMessage(getString(R.string.dynamic_posting));
    }

    private void initTitleBar() {
        mTitleBar.setTitle("发起讨论");
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightVisibility2(View.GONE);
        mTitleBar.setRightText(getString(R.string.confirm));
        // Confirm needs a logged-in user; when App.EASEUSER is null the screen is replaced by the
        // login screen instead of posting.
        mTitleBar.setRightClickListener(v -> {
            if (App.EASEUSER == null) {
                startActivity(new Intent(ProcessDiscussInitiateActivity.this, LoginActivity.class));
                finish();
            } else {
                postProcessDiscussNew();
            }
        });
    }

    private void initImgRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mImgRecyclerView.setLayoutManager(manager);
        mImgRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This subclass reports zero items while mImageList is empty, so the limit check and
        // updateView see no photos in that case.
        mImageAdapter = new SelectImagesAdapter() {
            @Override
            public int getItemCount() {
                return ListUtils.isEmpty(mImageList) ? 0 : super.getItemCount();
            }
        };
        mImageAdapter.setVerticalSize(3);
        mImageAdapter.setAddIcon(R.drawable.icon_dynamic_add_img);
        mImageAdapter.setOnClickListener(new SelectImagesAdapter.OnClickListener() {
            @Override
            public void onAddClick() {
                showSelectImageMenu();
            }

            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes the photo at the same index from mImageList, the list the submit chain
                // and saved state read.
                mImageList.remove(position);
            }
        });
        mImgRecyclerView.setAdapter(mImageAdapter);
    }

    private void initVoiceRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mVoiceRecyclerView.setLayoutManager(manager);
        // Ten dp of spacing converted to pixels with the screen density.
        mVoiceRecyclerView.addItemDecoration(new VoiceItemDecoration((int) (10 * AppInfo.SCREEN_DENSITY)));
        mVoiceRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mVoiceAdapter = new PostPDVoiceAdapter();
        // Every data change in the voice adapter resizes the list so it grows and shrinks with its
        // clips.
        mVoiceAdapter.setDataChangeCallback(() -> computeVoiceRecyclerViewHeight());
        mVoiceRecyclerView.setAdapter(mVoiceAdapter);
        computeVoiceRecyclerViewHeight();
    }

    //根据数据来修改高度
    private void computeVoiceRecyclerViewHeight() {
        // Each clip row is taken as 36 dp tall; for example two clips at density 3.0 give 2 * 36 *
        // 3.0 = 216 px. Sizing the list to hold every row is followed by updateView, which shows
        // or hides the media section.
        int height = (int) (mVoiceAdapter.getItemCount() * 36 * AppInfo.SCREEN_DENSITY);
        mVoiceRecyclerView.getLayoutParams().height = height;
        mVoiceRecyclerView.requestLayout();
        updateView();
    }

    /**
     * The show animation brings back the button menu while sliding the sound box off screen; the
     * hide animation does the reverse.
     */
    AnimatorSet mAnimShowMenu;
    AnimatorSet mAnimHideMenu;

    private void initAnim() {
        View menuView = findViewById(R.id.btns_ll);
        View soundView = findViewById(R.id.bottom_sound_box_ll);

        //显示菜单动画
        mAnimShowMenu = new AnimatorSet();
        // The menu fades in while the sound box moves from 0 to minus the screen width, past the
        // left edge.
        mAnimShowMenu.playTogether(
                ObjectAnimator.ofFloat(menuView, "alpha", 0, 1),
                ObjectAnimator.ofFloat(soundView, "translationX", 0, -AppInfo.SCREEN_WIDTH)
        );
        mAnimShowMenu.setDuration(300);
        mAnimShowMenu.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The menu is made visible at the start so its fade is seen; the sound box is
                // marked GONE only after it has left the screen.
                menuView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                soundView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        //隐藏菜单动画
        mAnimHideMenu = new AnimatorSet();
        mAnimHideMenu.playTogether(
                ObjectAnimator.ofFloat(menuView, "alpha", 1, 0),
                ObjectAnimator.ofFloat(soundView, "translationX", -AppInfo.SCREEN_WIDTH, 0)
        );
        mAnimHideMenu.setDuration(300);
        mAnimHideMenu.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The sound box must be visible before it slides in; the menu is hidden only once
                // its fade-out ends.
                soundView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                menuView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }


    private void initEditText() {
        mContentLength = 2000;
        // The hint shows the same cap the watcher enforces.
        mEditText.setHint("说点什么吧... (" + mContentLength + "字以内)");
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trims any overflow, e.g. pasting 50 characters into 1990 gives 2040, cut back to
                // the first 2000 with the cursor placed at the end. setText re-enters this
                // watcher, but the new length no longer exceeds the cap, so the recursion stops
                // there.
                if (charSequence.length() > mContentLength) {
                    MSToast.show("超出" + mContentLength + "字");
                    mEditText.setText(charSequence.subSequence(0, mContentLength));
                    mEditText.setSelection(mContentLength);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void showSelectImageMenu() {
        // Refuses to open the picker once the image adapter reports 10 or more items.
        if (mImageAdapter.getItemCount() >= 10) {
            MSToast.show(getString(R.string.upload_img_max_limit));
            return;
        }

        // Camera and storage permissions are both requested because the picker can also take a new
        // photo; when they are denied nothing happens.
        PermissionUtils.requestPermission(mContext, new PermissionListener() {
            @Override
            public void onSucceed(int i, @NonNull List<String> list) {
                // Current paths are passed as preselected so the picker returns the whole wanted
                // set, at most 9. onActivityResult then replaces mImageList with that set.
                ArrayList<String> selectedPaths = new ArrayList<>();
                for (PDImage image : mImageList) {
                    selectedPaths.add(image.getLocalPath());
                }

                FilePickerBuilder.getInstance().setSelectedFiles(selectedPaths)
                        .enableCameraSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setMaxCount(9)
                        .pickPhoto(mContext);
            }

            @Override
            public void onFailed(int i, @NonNull List<String> list) {
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Switching to voice input hides the keyboard and slides the sound box over the button menu.
     */
    @OnClick(R.id.ll_voice)
    public void soundClick(View v) {
        hideIM();
        mAnimHideMenu.start();
    }

    @OnClick(R.id.close_sound_box_btn)
    public void closeSoundClick(View v) {
        mAnimShowMenu.start();
    }

    @OnClick(R.id.et)
    public void editClick(View v) {
        // Animates back to the menu only while the sound box is on screen, so tapping the editor
        // in text mode changes nothing.
        if (!findViewById(R.id.bottom_sound_box_ll).isShown()) return;
        mAnimShowMenu.start();
    }

    @OnClick(R.id.ll_picture_text)
    public void selectImage(View v) {
        hideIM();
        showSelectImageMenu();
    }

    @OnClick(R.id.permission_rl)
    public void whocanlookClick(View v) {
        // Hands the current label, the current selection and the candidate users from this
        // screen's own intent to the selector, which sends its choices back under the same keys.
        Bundle bundle = new Bundle();
        bundle.putString("showType", mShowType);
        bundle.putParcelableArrayList("selectUser", mSelectAutoUser);
        bundle.putParcelableArrayList("users", getIntent().getParcelableArrayListExtra("users"));
        ActivitysManager.start(this, ProcessDiscussSelectPermissionActivity.class, bundle, SELECT_PERMISSION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A photo result replaces the whole list with the returned paths, dropping any file
        // BitmapFactory cannot decode; a cancelled pick only shows a toast.
        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // 分享图片
                ArrayList<String> photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_PHOTOS));
                mImageList.clear();
                for (String path : photoPaths) {
                    if (isImgNormal(path)) {
                        PDImage pdImage = new PDImage();
                        pdImage.setLocalPath(path);
                        pdImage.setLocalSize(FileUtil.getFileLength(path));
                        pdImage.setName(FileUtil.getFileName(path));
                        mImageList.add(pdImage);
                    }
                }
                updateImage();
            } else if (resultCode == RESULT_CANCELED) {
                MSToast.show(getString(R.string.no_file_string));
            }
        } else if (requestCode == SELECT_PERMISSION) {
            // The permission result overwrites the label and the selected users, and the label is
            // shown in the permission row.
            mShowType = data.getStringExtra("showType");
            mSelectAutoUser = data.getParcelableArrayListExtra("selectUser");
            mLookPermission.setText(mShowType);
        }
    }

    private void updateImage() {
        List<String> paths = new ArrayList<>();
        // A restored bundle without the image key leaves the list null, and this guard keeps that
        // from reaching the adapter.
        if (mImageList == null) return;
        for (PDImage image : mImageList) {
            paths.add(image.getLocalPath());
        }
        mImageAdapter.setAll(paths);

        updateView();
    }

    private void updateView() {
        // Shows the media section when either adapter has items, so both adapters must exist
        // before the first call.
        if (mImageAdapter.getItemCount() > 0 || mVoiceAdapter.getItemCount() > 0) {
            mVoiceAndImage.setVisibility(View.VISIBLE);
        } else {
            mVoiceAndImage.setVisibility(View.GONE);
        }

    }

    //返回false表示图片不正常
    private boolean isImgNormal(String filePath) {
        // Decodes the whole bitmap just to test it; a null result means BitmapFactory cannot read
        // the file as an image.
        return BitmapFactory.decodeFile(filePath) != null;
    }

    /**
     * ============================================语音部分============================================
     */
    @BindView(R.id.bottom_sound_tv)
    TextView mRecordBtn;
    @BindView(R.id.volume_box)
    RecordVolumeBox mRecordVolumeBox;
    /**
     * Message code for the handler's volume-polling loop.
     */
    private final int SOUND_VOLUME = 0x1;
    private MediaRecorder mRecorder;
    private boolean isRecording = false; // 是否正在录音
    /**
     * Set once the recorder starts; measured against the 1.2 s minimum and the 60 s maximum.
     */
    private long mRecordStartTime;
    /**
     * Output path of the clip being recorded; stopRecord clears it, so callers copy it before
     * stopping.
     */
    private String mFilePath;
    private String mTakePhotoFile;

    /**
     * Press-and-hold recording: a press starts a clip, and sliding more than MIN_DISTANCE pixels
     * up or down from the start arms cancellation. Lifting then either keeps the clip or discards
     * it.
     */
    private View.OnTouchListener mRecordTouchListener = new View.OnTouchListener() {
        private int MIN_DISTANCE = 130;
        private float startY;
        private boolean down = false;
        private boolean up = false;
        private boolean move = false;
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // These flags note which kinds of touch event have been seen; the permission request
            // is made only once all three have occurred, and both permission callbacks clear them
            // for the next gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    up = true;
                    break;
                case MotionEvent.ACTION_UP:
                    down = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    move = true;
                    break;
            }

            // Without both record and storage permission every event is consumed here and no
            // recording starts.
            if (!PermissionUtils.hasPermission(ProcessDiscussInitiateActivity.this, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (up && down && move) {
                    PermissionUtils.requestPermission(ProcessDiscussInitiateActivity.this, "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则无法录音说话！", new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            down = false;
                            up = false;
                            move = false;
                        }

                        @Override
                        public void onFailed(int requestCode,  @NonNull List<String> deniedPermissions) {
                            down = false;
                            up = false;
                            move = false;
                        }
                    }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchSoundBtnDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                    touchSoundBtnUp(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchSoundBtnMove(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopRecord();
                    break;
            }

            return true; // 不交给实现回调
        }

        private void touchSoundBtnUp(MotionEvent event) {
            // A lift with no recording in progress, e.g. after the clip-limit toast, is ignored.
            if (!isRecording) return;

            // The path is copied first because stopRecord sets mFilePath to null.
            String filePath = mFilePath;
            stopRecord(); // 停止录音

            // Uses the same distance rule as the move handler; lifting far from the start discards
            // the clip by never adding it.
            if (Math.abs(startY - event.getY()) >= MIN_DISTANCE) { // 取消录音
                return;
            } else {
                // 保存录音
                long time = System.currentTimeMillis() - mRecordStartTime;
                // Clips under 1200 ms are rejected with a toast. For example 900 ms is too short,
                // while 1500 ms is kept and stored as 1 second, because addRecord divides by 1000.
                if (time < 1200) {
                    MSToast.show(getString(R.string.record_too_short));
                } else if (TextUtils.isEmpty(filePath))
                        return;
                else
                    addRecord(filePath, time);
            }
        }

        private void touchSoundBtnDown(MotionEvent event) {
            // Stops any clip being played back before recording starts.
            AudioPlayManager.getInstance().stop();
            if (!isRecording) {
                // At most three clips: a fourth press only shows a toast and does not record.
                if (mVoiceAdapter.getVoiceCount() >= 3) {
                    MSToast.show(getString(R.string.upload_voice_max_limit));
                    return;
                }

                startY = event.getY();
                mRecordVolumeBox.setState(RecordVolumeBox.RECORD_PREPARE);
                mRecordBtn.setPressed(true);
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Pattern of 100 ms wait then 50 ms vibration, with -1 meaning no repeat, as press
                // feedback.
                vibrator.vibrate(new long[]{100, 50, 0, 0}, -1);
                startRecord(); // 开始录音
            }
        }

        private void touchSoundBtnMove(MotionEvent event) {
            if (!isRecording)
                return;

            // Beyond MIN_DISTANCE the box shows the cancel state, otherwise the recording state,
            // so it always shows what lifting the finger would do.
            if (Math.abs(startY - event.getY()) > MIN_DISTANCE) { // 取消录音
                mRecordVolumeBox.setState(RecordVolumeBox.RECORD_CANCLEABLE);
            } else {
                mRecordVolumeBox.setState(RecordVolumeBox.RECORD_ON);
            }
        }
    };

    /**
     * While recording, polls the recorder every 100 ms, passes its peak amplitude to the volume
     * box and ends the clip at one minute.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SOUND_VOLUME:
                    if (isRecording) {
                        if (mRecorder == null)
                            return;

                        mRecordVolumeBox.updateVolume(mRecorder.getMaxAmplitude());
                        long time = System.currentTimeMillis() - mRecordStartTime;
                        // At 60000 ms the clip is stopped and kept automatically; the path is
                        // copied first because stopRecord clears it.
                        if (time >= 60 * 1000 && mFilePath != null) { // 超长停止录音
                            MSToast.show(getString(R.string.voice_record_timeout));
                            String filePath = mFilePath;
                            stopRecord();
                            addRecord(filePath, time);
                        } else {
                            // 继续 录音
                            mHandler.sendEmptyMessageDelayed(SOUND_VOLUME, 100);
                        }
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores a draft after recreation using the keys written in onSaveInstanceState; it
        // relies on super.onCreate having already bound the views and created both adapters.
        if (savedInstanceState != null) {
            mTakePhotoFile = savedInstanceState.getString("mTakePhotoFile");

            // The saved image list replaces the field only if no photos are held yet.
            if (mImageList.isEmpty()) {
                mImageList = savedInstanceState.getParcelableArrayList("mImageAdapter");
                updateImage();
            }

            mVoiceAdapter.updateData(savedInstanceState.getParcelableArrayList("mVoiceAdapter"));
            mEditText.setText(savedInstanceState.getString("mEditText"));
        }
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // isRecording is set before anything can fail, so that the stopRecord call inside
        // recorderError finds it true and tears the recorder down.
        isRecording = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        File file = new File(App.getSoundDirPath(), Tools.getSoundFileName());
        mFilePath = file.getAbsolutePath();

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 音频输入源
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); // 设置输出格式
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 设置音频编码
        mRecorder.setOutputFile(mFilePath);

        // createNewFile, prepare or start may throw; both exception kinds go to recorderError,
        // which stops and releases the recorder and shows a toast.
        try {
            file.createNewFile();
            mRecorder.prepare(); // 准备录制
            mRecorder.start(); // 开始录制
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
            recorderError();
        } catch (IOException e) {
            e.printStackTrace();
            recorderError();
        }
        // After a failure isRecording is already false, so the first poll below and the delayed
        // state change do nothing.
        mRecordStartTime = System.currentTimeMillis();

        mHandler.sendEmptyMessage(SOUND_VOLUME);
        // After 200 ms the volume box moves from the prepare state to the recording state, unless
        // recording ended in the meantime.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRecording) {
                    mRecordVolumeBox.setState(RecordVolumeBox.RECORD_ON);
                }
            }
        }, 200);
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // Returns early when not recording, so the extra calls from onPause, ACTION_CANCEL and the
        // error path have no effect.
        if (!isRecording) return;

        isRecording = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Removing the pending poll message ends the volume loop.
        mHandler.removeMessages(SOUND_VOLUME);
        mFilePath = null;

        // MediaRecorder.stop throws when no valid audio was captured, e.g. right after start; the
        // error is only logged and the recorder is released anyway.
        try {
            if (mRecorder != null)
                mRecorder.stop(); // 停止录制
        } catch (IllegalStateException e) {
            MSLog.i("IllegalStateException", Log.getStackTraceString(e));
        } catch (RuntimeException e) {
            MSLog.i("RuntimeException", Log.getStackTraceString(e));
        } catch (Exception e) {
            MSLog.i("Exception", Log.getStackTraceString(e));
        }
        releaseRecord();

        mRecordVolumeBox.setState(RecordVolumeBox.RECORD_OFF);
        mRecordBtn.setPressed(false);
    }

    /**
     * 添加一个录音
     */
    protected void addRecord(final String path, long time) {
        // Nothing is added when the path is empty or the file no longer exists.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }

        PDVoice info = new PDVoice();
        info.setLocalPath(path);
        // Duration is stored in whole seconds and truncated, so 59999 ms becomes 59.
        info.setTime((int) (time / 1000));
        info.setSize(FileUtil.getFileLength(path));
        mVoiceAdapter.addItem(info);
        computeVoiceRecyclerViewHeight();
    }

    /**
     * 录音异常
     */
    private void recorderError() {
        // Uses the same teardown as a normal stop, then tells the user the microphone could not be
        // opened.
        stopRecord();
        MSToast.show(getString(R.string.open_mic_failed));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground ends any clip in progress and stops playback.
        stopRecord();
        AudioPlayManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        AudioPlayManager.getInstance().release();
        // Frees a recorder that was never stopped, e.g. when the screen is destroyed without
        // onPause clearing it.
        releaseRecord();
        super.onDestroy();
    }

    private void releaseRecord() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Compresses every selected photo asynchronously and starts the upload chain once all of them
     * have reported back. A failed compression falls back to the original file so that the count
     * still reaches the total.
     */
    private void postProcessDiscussNew() {
        mProgressDialog.show();
        List<PDImage> images = mImageList;
        if (images != null && !images.isEmpty()) {
            // For example, with three photos each onSuccess or onError raises mCount, and only the
            // third callback, whichever finishes last, calls postProcessDiscuss.
            mCount = 0;
            final int size = images.size();

            for (int i = 0; i < size; i++) {
                MSLog.e("PostDynamicActivity", "---压缩前图片大小为img：" + FileUtil.getFileSize(images.get(i).getLocalPath()));
                // finalI ties each callback to its own photo, because compressions can finish in
                // any order.
                int finalI = i;
                Luban.with(this)
                        .load(new File(images.get(i).getLocalPath()))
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


                                images.get(finalI).setCompressedPath(file.getAbsolutePath());
                                images.get(finalI).setCompressedSize(FileUtil.getFileLength(file));

                                if (mCount == size) {
                                    postProcessDiscuss(images);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mCount++;
                                MSLog.i("PostDynamicActivity", "---" + mCount + "是否等于" + size);
                                MSLog.e("PostDynamicActivity", "---压缩失败了, 只能使用原图");

                                images.get(finalI).setCompressedPath(images.get(finalI).getLocalPath());
                                images.get(finalI).setCompressedSize(images.get(finalI).getLocalSize());
                                if (mCount == size) {
                                    postProcessDiscuss(images);
                                }
                            }
                        }).launch();
            }
        } else {
            // With no photos the chain starts directly at the voice and content steps.
            postProcessDiscuss(null);
        }
    }

    /**
     * Each upload step returns true once it has started an asynchronous upload whose callback
     * continues the chain, so the later steps run here only when there is nothing to upload.
     */
    private void postProcessDiscuss(List<PDImage> images) {
        // 1. 图片上传
        if (uploadImage(images)) return;
        // 2. 音频上传
        if (uploadVoice()) return;
        // 3. 上传内容
        uploadContent();
    }

    private boolean uploadImage(List<PDImage> images) {
        if (images != null && !images.isEmpty()) {
            ArrayList<String> uploadImagePaths = new ArrayList<>();
            for (PDImage img : images) {
                uploadImagePaths.add(img.getCompressedPath());
            }

            new UploadFileTask(uploadImagePaths, new UploadFileTask.UploadCallback() {
                @Override
                public void onFailed(String msg) {
                    if (mProgressDialog != null) mProgressDialog.hide();
                    MSToast.show(msg);
                }

                @Override
                public void onCompleted(ArrayList<String> paths) {
                    // Remote paths are matched to images by index, so a count mismatch aborts the
                    // post with an error toast.
                    if (paths.size() != images.size()) {
                        onFailed("图片上传失败");
                        return;
                    }
                    for (int i = 0; i < paths.size(); i++) {
                        images.get(i).setRemotePath(paths.get(i));
                    }

                    //开始上传语音文件
                    if (uploadVoice()) return;

                    // 3. 内容上传
                    uploadContent();
                }
            }).start();
            return true;
        }
        return false;
    }

    private boolean uploadVoice() {
        // 1. 获取语音文件列表
        final List<PDVoice> voices = mVoiceAdapter.getData();
        // Returns false with no clips, letting the caller go straight to uploadContent.
        if (voices != null && !voices.isEmpty()) {
            ArrayList<String> localPaths = new ArrayList<>();
            for (PDVoice voice : voices) {
                localPaths.add(voice.getLocalPath());
            }

            // 2. 上传语音文件
            if (!localPaths.isEmpty()) {
                new UploadFileTask(localPaths, new UploadFileTask.UploadCallback() {
                    @Override
                    public void onFailed(String msg) {
                        if (mProgressDialog != null) mProgressDialog.hide();
                        MSToast.show(msg);
                    }

                    @Override
                    public void onCompleted(ArrayList<String> paths) {
                        // As with images, remote paths are paired with clips by index and a count
                        // mismatch stops the post.
                        if (paths.size() != voices.size()) {
                            onFailed("音频上传错误");
                            return;
                        }
                        for (int i = 0; i < paths.size(); i++) {
                            voices.get(i).setRemotePath(paths.get(i));
                        }

                        // 3. 内容上传
                        uploadContent();
                    }
                }).start();
                return true;
            }
        }
        return false;
    }

    private void uploadContent() {
        // Last step of the chain: posts the text, visibility label, viewer ids and JSON of the
        // images and clips.
        String content = mEditText.getText().toString().trim();
        List<PDVoice> voices = mVoiceAdapter.getData();
        // 4. 判断内容
        if (TextUtils.isEmpty(content) && (mImageList == null || mImageList.isEmpty()) && (voices == null || voices.isEmpty())) { // 内容为空
            if (mProgressDialog != null) mProgressDialog.hide();
            MSToast.show(getString(R.string.process_discuss_initiate_empty));
            return;
        }

        //可以查看去id数组
        StringBuffer ids = new StringBuffer();
        // Ids 4, 7 and 9, for example, give "4,7,9"; no selection gives an empty string.
        for (int i = 0; i < mSelectAutoUser.size(); i++) {
            if (i != 0) {
                ids.append(",");
            }
            ids.append(mSelectAutoUser.get(i).getUserid());
        }

        // Only fields marked with Gson's @Expose are written into the JSON.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        NetApi.processDiscuss.createDiscuss(mProcessId, content, mShowType, ids.toString(), gson.toJson(mImageList), gson.toJson(voices),
                new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse obj) {
                        mProgressDialog.hide();
                        // A nonzero status means the server refused the post; its message is shown
                        // as received.
                        if (obj.status != 0) {
                            MSToast.show(obj.msg);
                            return;
                        }
                        mEditText.setText("");

                        MSToast.show(getString(R.string.post_success));
                        // RESULT_OK tells the launching screen that a discussion was created.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(BaseResponse obj) {
                        mProgressDialog.hide();
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("mTakePhotoFile", mTakePhotoFile);
        // Keys must match the ones read in onCreate; the cast holds because mImageList is created
        // as an ArrayList or restored as one.
        outState.putParcelableArrayList("mImageAdapter", (ArrayList<? extends Parcelable>) mImageList);
        outState.putParcelableArrayList("mVoiceAdapter", mVoiceAdapter.getData());
        outState.putString("mEditText", mEditText.getText().toString().trim());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressedSupport() {
        // Back first closes the sound box when the button menu is hidden, and leaves the screen
        // only when the menu is showing.
        if (!findViewById(R.id.btns_ll).isShown()) {
            mAnimShowMenu.start();
            return;
        }
        onFinish();
    }

    private void onFinish() {
        // Finishes the screen whether or not a draft is present.
        String content = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content) || (mImageList != null && !mImageList.isEmpty())
                || (mVoiceAdapter.getData() != null && !mVoiceAdapter.getData().isEmpty())) {
            finish();
            return;
        }
        finish();
    }
}
