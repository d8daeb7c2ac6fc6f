/*
 * Builds a new notepad entry from typed text, streaming speech recognition, image-to-text results
 * and recorded voice clips, then posts it to a notebook. Clips are recorded with MediaRecorder
 * into AMR files, either by holding voiceBtn or through the DoughnutProgress show/hide callbacks
 * in recording mode, and are listed in a SoundAdapter. The NlsClient recognizer is created only
 * after permissions are granted; its results either fill the text field or, in recording mode,
 * supply the note title. On finish, send() uploads any clip files and createNote() then posts the
 * notebook id, title, content and uploaded clips, closing the screen on success. isRecording,
 * mMediaRecorder, mFilePath and mRecordStartTime are shared by the recording methods and the
 * timeout Handler, and stopRecord() clears mFilePath, so callers must read the path first.
 */
package com.quadebex.mtym.module.notepad.newfile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.toast.ToastCompat;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.common.widget.DoughnutProgress;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.chat.model.VideoToString;
import com.quadebex.mtym.module.image2text.Image2TextActivity;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.notepad.bean.NotepadNewFileSounds;
import com.quadebex.mtym.module.process.model.bean.Sound;
import com.quadebex.mtym.module.process.operation.SoundAdapter;
import com.quadebex.mtym.module.process.operation.SoundItemDecoration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * describe:记事本新建
 */
public class NotepadNewFileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True while no utterance is in progress. The first result of an utterance saves the current
     * text as a snapshot and clears this flag, and a final result sets it back to true.
     */
    protected boolean newUtterance = true;
    @BindView(R.id.phonetic_shorthand_luyin)
    ImageView iv_luyin;
    @BindView(R.id.phonetic_shorthand_microphone)
    ImageView iv_jianpan;
    @BindView(R.id.phonetic_shorthand_tuwen)
    ImageView iv_tuwen;
    /**
     * Created only in the permission success callback, so it stays null if permission is refused;
     * onDestroy checks for that.
     */
    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;
    /**
     * Title sent by createNote(). It is set from the first recognition result in recording mode,
     * from the text content, or from a timestamp when only clips exist.
     */
    private String title;
    @BindView(R.id.activity_phonetic_titlebar)
    TitleBar activityPhoneticTitlebar;
    @BindView(R.id.activity_phonetic_video)
    LinearLayout activityPhoneticVideo;
    @BindView(R.id.activity_phonetic_keyboard)
    LinearLayout activityPhoneticKeyboard;
    @BindView(R.id.videoToString_clear)
    TextView videoToStringClear;
    @BindView(R.id.videoToString_send)
    TextView videoToStringSend;
    @BindView(R.id.videoToString_words)
    ImageView videoToStringWords;
    @BindView(R.id.videoToString_record)
    DoughnutProgress videoToStringRecord;
    @BindView(R.id.voiceRecyclerView)
    RecyclerView voiceRecyclerView;
    @BindView(R.id.phonetic_shorthand_clear)
    TextView phoneticShorthandClear;
    @BindView(R.id.phonetic_shorthand_copy)
    TextView phoneticShorthandCopy;
    @BindView(R.id.phonetic_shorthand_context)
    EditText phoneticShorthandContext;
    @BindView(R.id.ProgressDialog)
    ProgressDialog progressDialog;
    @BindView(R.id.scrlllview)
    ScrollView scrlllview;

    @BindView(R.id.videoToString_arrow)
    ImageView videoToString_arrow;
    @BindView(R.id.videoToString_tip)
    TextView videoToString_tip;
    @BindView(R.id.videoToString_tips)
    TextView videoToString_tips;

    @BindView(R.id.voiceBtn)
    ImageView voiceBtn;

    /**
     * Uploaded clip entries built after a successful upload in send(). It stays null when no
     * upload has happened, which createNote() treats like an empty list.
     */
    private ArrayList<NotepadNewFileSounds> sounds;
    /**
     * Notebook id read from the launching Intent and passed unchanged to createNote(); it is null
     * if the extra is absent.
     */
    private String notebookid;
    /**
     * Zero until the first recording-mode recognition result arrives, then 1, so only that first
     * result becomes the title.
     */
    private int num;

    @Override
    protected int getContentView() {
        return R.layout.activity_phonetic_shorthand;
    }

    @Override
    public int getTypeRes() {
        return R.string.notepad_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Holds the displayed clip list and also supplies the clip paths read by the text watcher and
     * send(). Items are filtered with instanceof Sound, so any other item type is skipped.
     */
    private SoundAdapter mSoundAdapter;

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        //获取新建页面传递过来的ID
        notebookid = getIntent().getStringExtra("notepad_foldersdetails_id");

        videoToString_tips.setVisibility(View.INVISIBLE);
        // Tapping the text field switches from the voice panel to the keyboard panel.
        phoneticShorthandContext.setOnClickListener((v) -> {
            activityPhoneticVideo.setVisibility(View.GONE);
            activityPhoneticKeyboard.setVisibility(View.VISIBLE);
        });
        videoToStringRecord.setContext(this);
        iv_jianpan.setOnClickListener(this);
        iv_luyin.setOnClickListener(this);
        iv_tuwen.setOnClickListener(this);
        videoToString_arrow.setOnClickListener(this);
        phoneticShorthandClear.setOnClickListener(this);
        phoneticShorthandCopy.setOnClickListener(this);
        activityPhoneticTitlebar.setTitle("详情");
        activityPhoneticTitlebar.setLeftClickListener((v) -> this.finish());
        activityPhoneticTitlebar.setRightText("完成");  //发送按钮
        activityPhoneticTitlebar.setRightClickListener((v) -> send());
        // The finish button starts hidden. The text watcher, addRecord() or the progress view's
        // show() callback reveals it once there is something to post.
        activityPhoneticTitlebar.setRightVisibility(View.GONE);
        phoneticShorthandContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With empty text the button stays visible only if at least one Sound clip is
                // listed. For example, clearing the text with two clips recorded keeps it visible,
                // while clearing it with no clips hides it.
                if (TextUtils.isEmpty(s)) {
                    ArrayList<String> list = new ArrayList<>();
                    for (Object o : mSoundAdapter.getData()) {
                        if (o instanceof Sound) {
                            list.add(((Sound) o).getSoundurl());
                        }
                    }
                    if (list.size() == 0) {
                        activityPhoneticTitlebar.setRightVisibility(View.GONE);
                    } else {
                        activityPhoneticTitlebar.setRightVisibility(View.VISIBLE);
                    }
                } else {
                    activityPhoneticTitlebar.setRightVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        videoToStringWords.setOnClickListener(this);
        videoToStringClear.setOnClickListener(this);
        videoToStringSend.setOnClickListener(this);
        phoneticShorthandContext.clearFocus();

        // Returning true consumes the touch so ACTION_UP reaches this listener; pressing starts a
        // clip, releasing stops and adds it, a cancelled gesture stops it without adding it.
        voiceBtn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Swaps the button to an animated GIF while it is held; ACTION_UP and
                    // ACTION_CANCEL restore the static image.
                    Glide.with(NotepadNewFileActivity.this).asGif().load(R.drawable.anzhushuohua2).into(voiceBtn);
                    startRecord();
                    break;
                case MotionEvent.ACTION_UP:
                    voiceBtn.setImageResource(R.drawable.anzhushuohua);
                    // Copied before stopRecord(), which sets mFilePath to null.
                    String filePath = mFilePath;
                    stopRecord();
                    // Measured after stopping, from the start time set in startRecord(). For
                    // example, an 800 ms hold shows a toast and adds no clip, while a 3500 ms hold
                    // adds a clip.
                    long spendtime = System.currentTimeMillis() - mRecordStartTime;
                    if (spendtime < 1200) {
                        MSToast.show(getResources().getString(R.string.record_too_short));
                        break;
                    }
                    // Empty when no recording was in progress, so nothing is added.
                    if (TextUtils.isEmpty(filePath)) {
                        break;
                    }
                    //将录制好的文件生成一个bean
                    addRecord(filePath, spendtime);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    voiceBtn.setImageResource(R.drawable.anzhushuohua);
                    stopRecord();
                    break;
            }
            return true;
        });


        //recycleview的布局管理器
        voiceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置语音条目间距
        voiceRecyclerView.addItemDecoration(new SoundItemDecoration((int) (10 * AppInfo.SCREEN_DENSITY)));
        //声音的适配器
        mSoundAdapter = new SoundAdapter();
        voiceRecyclerView.setAdapter(mSoundAdapter);

        // The request is built before the permission prompt so it can be handed to NlsClient once
        // access is granted.
        mNlsRequest = initNlsRequest();
        mNlsRequest.setApp_key("nls-service-streaming");
        mNlsRequest.setAsr_sc("opu");

        PermissionUtils.requestPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                NlsClient.openLog(true);
                NlsClient.configure(NotepadNewFileActivity.this);
                // The recognizer reports text to mRecognizeListener2 and stage events to
                // mStageListener, and is then shared with the DoughnutProgress view.
                mNlsClient = NlsClient.newInstance(NotepadNewFileActivity.this, mRecognizeListener2, mStageListener, mNlsRequest);
                mNlsClient.setMaxRecordTime(1000 * 60);   //配置录音的最长时间。
                mNlsClient.setMaxStallTime(1000);   //配置录音时的最大语音停顿时间，用于断句
                mNlsClient.setMinRecordTime(500);   //配置録音的最短时间。
                mNlsClient.setRecordAutoStop(false);   //配置是否使用调用stop操作自停止录音。
                mNlsClient.setMinVoiceValueInterval(200);  //配置语音音量大小回调的间隔时间。
                videoToStringRecord.setNlsClient(mNlsClient);
                videoToStringRecord.setNlsRequest(mNlsRequest);
                videoToStringRecord.setOnIsVisibilityListener(new DoughnutProgress.IsVisibilityListener() {
                    // Outside recording mode this only reveals the clear and copy buttons. In
                    // recording mode (arrow visible) it hides them again and ends the
                    // MediaRecorder clip, applying the same 1200 ms minimum and empty-path checks
                    // as the voice button.
                    @Override
                    public void show() {
                        videoToStringClear.setVisibility(View.VISIBLE);
                        videoToStringSend.setVisibility(View.VISIBLE);
                        activityPhoneticTitlebar.setRightVisibility(View.VISIBLE);
                        if (videoToString_arrow.getVisibility() == View.VISIBLE) {
                            videoToStringClear.setVisibility(View.INVISIBLE);
                            videoToStringSend.setVisibility(View.INVISIBLE);
                            String filePath = mFilePath;
                            stopRecord();
                            long spendtime = System.currentTimeMillis() - mRecordStartTime;
                            if (spendtime < 1200) {
                                MSToast.show(getResources().getString(R.string.record_too_short));
                                return;
                            }
                            if (TextUtils.isEmpty(filePath)) {
                                return;
                            }
                            //将录制好的文件生成一个bean
                            addRecord(filePath, spendtime);
                        }
                    }

                    // In recording mode, hiding the buttons also starts a new MediaRecorder clip;
                    // show() is the callback that stops it.
                    @Override
                    public void hide() {
                        videoToStringClear.setVisibility(View.INVISIBLE);
                        videoToStringSend.setVisibility(View.INVISIBLE);
                        if (videoToString_arrow.getVisibility() == View.VISIBLE) {
                            startRecord();
                        }
                    }

                    @Override
                    public void tipMsg(String str) {
                        ToastCompat.makeText(NotepadNewFileActivity.this, str, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // With permissions refused, no recognizer is created and mNlsClient stays null.
            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO);


        phoneticShorthandContext.setMinLines(10);
    }


    /**
     * Wraps a protocol object built for this context; the caller then sets the app key and the
     * audio format code on it.
     */
    private NlsRequest initNlsRequest() {
        NlsRequestProto nlsRequestProto = new NlsRequestProto(this);
        return new NlsRequest(nlsRequestProto);
    }

    @Override
    public void onClick(View v) {

        // The clear ids from the voice panel and the keyboard panel share one branch, and the copy
        // ids share another.
        switch (v.getId()) {

            case R.id.videoToString_clear://清空
            case R.id.phonetic_shorthand_clear:
                phoneticShorthandContext.setText("");
                break;

            case R.id.videoToString_send: //复制
            case R.id.phonetic_shorthand_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(phoneticShorthandContext.getText());
                Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;


            case R.id.videoToString_words:   //文字
                activityPhoneticVideo.setVisibility(View.GONE);
                activityPhoneticKeyboard.setVisibility(View.VISIBLE);
                phoneticShorthandContext.requestFocus();
                showSoftKeyboard();
                break;

            // Dictation mode shows the recognition progress view and the words button but hides
            // the arrow and tip. With the arrow gone, recognition results go into the text field.
            case R.id.phonetic_shorthand_microphone:
                videoToStringWords.setVisibility(View.VISIBLE);
                activityPhoneticVideo.setVisibility(View.VISIBLE);
                videoToStringRecord.setVisibility(View.VISIBLE);
                voiceBtn.setVisibility(View.GONE);
                videoToString_tip.setVisibility(View.GONE);
                videoToString_arrow.setVisibility(View.GONE);
                activityPhoneticKeyboard.setVisibility(View.GONE);
                hideIM();
                break;


            // Recording mode shows the arrow and tip. The progress callbacks and the recognition
            // listener test the arrow's visibility to choose clip recording and title capture.
            case R.id.phonetic_shorthand_luyin://录音
                videoToStringClear.setVisibility(View.INVISIBLE);
                videoToStringSend.setVisibility(View.INVISIBLE);
                videoToStringWords.setVisibility(View.GONE);
                activityPhoneticVideo.setVisibility(View.VISIBLE);
                videoToStringRecord.setVisibility(View.VISIBLE);
                voiceBtn.setVisibility(View.GONE);
                videoToString_tip.setVisibility(View.VISIBLE);
                videoToString_arrow.setVisibility(View.VISIBLE);
                activityPhoneticKeyboard.setVisibility(View.GONE);
                hideIM();
                break;
            // Request code 1301 is matched in onActivityResult, which appends the returned text.
            case R.id.phonetic_shorthand_tuwen:
                Bundle bundle2 = new Bundle();
                bundle2.putString("notepad_input", "notepadnewfile");
                ActivitysManager.start(this, Image2TextActivity.class, bundle2, 1301);
                break;

            case R.id.videoToString_arrow:
                activityPhoneticVideo.setVisibility(View.GONE);
                activityPhoneticKeyboard.setVisibility(View.VISIBLE);
                showSoftKeyboard();
                break;
        }

    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it hides the keyboard if it is
        // already shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void send() {
        // The dialog is hidden again on createNote's early return, on upload failure, or in the
        // request's onFinish.
        if (progressDialog != null) {
            progressDialog.show();
        }
        ArrayList<String> list = new ArrayList<>();
        for (Object o : mSoundAdapter.getData()) {
            if (o instanceof Sound) {
                list.add(((Sound) o).getSoundurl());
            }
        }
        // With no clips, the note is posted straight away without an upload.
        if (list.size() == 0) {
            createNote();
        } else {
            // Uploads the local clip paths. Entry i of the returned list takes its duration from
            // adapter item i, so the two lists are matched by position.
            new UploadFileTask(list, new UploadFileTask.UploadCallback() {
                @Override
                public void onCompleted(ArrayList<String> list) {
                    sounds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        NotepadNewFileSounds sound = new NotepadNewFileSounds();
                        sound.setSoundurl(list.get(i));
                        sound.setSpendtime(((Sound) mSoundAdapter.getData().get(i)).getSpendtime());
                        sounds.add(sound);
                    }
                    createNote();
                }

                @Override
                public void onFailed(String msg) {
                    if (progressDialog != null) {
                        progressDialog.hide();
                    }
                    MSToast.show(msg);
                }
            }).start();
        }

    }




    /**
     * Returns without a request when there is neither text nor an uploaded clip. Otherwise the
     * title is the full text content; for clips without text, it is the title kept from
     * recognition or else a fixed prefix plus the current timestamp.
     */
    private void createNote() {  //完成，发送，编辑
        String content = phoneticShorthandContext.getText().toString();
        if (TextUtils.isEmpty(content) && (sounds == null || sounds.size() == 0)) {
            progressDialog.hide();
            return;
        }
        // Empty text reaches this point only with a non-empty sounds list, because the check above
        // returns when sounds is null or empty.
        if (TextUtil.isEmpty(content) && sounds.size() != 0) {

            if (TextUtil.isEmpty(title)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_hhmmss");
                String date = sdf.format(new Date());
                title = "记事本" + date;
            }
        } else {
            title = content;
        }
        // On success the server message is shown and the activity closes. On failure the activity
        // stays open with its text and clips, and onFinish hides the dialog in both cases.
        NetApi.note.createNote(notebookid, title, content, sounds, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                MSToast.show(response.msg);
                finish();
            }

            @Override
            public void onFailed(BaseResponse response) {
                MSToast.show(NotepadNewFileActivity.this.getString(R.string.network_error));
            }

            @Override
            public void onFinish(int what) {
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }
        });//end createNote
    }


    /**
     * 录音功能
     */

    private void startRecord() {
        // isRecording is set before anything can fail, so the stopRecord() call inside
        // recorderError() actually runs and releases the recorder. Output is an AMR-NB file in the
        // app sound directory, and its path is kept in mFilePath.
        MSLog.e("ShotScreenActivity", "开始录制");
        isRecording = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        File file = new File(App.getSoundDirPath(), Tools.getSoundFileName());
        mFilePath = file.getAbsolutePath();
        mMediaRecorder.setOutputFile(mFilePath);
        try {
            // The empty file is created before prepare(). Any IOException or RuntimeException from
            // creating, preparing or starting ends in recorderError().
            file.createNewFile();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorderError();
        }
        // Set even after a failure; by then isRecording is false, so the first handler message
        // returns at once.
        mRecordStartTime = System.currentTimeMillis();
        // Starts mHandler's 100 ms polling loop.
        mHandler.sendEmptyMessage(SOUND_VOLUME);
    }

    /**
     * Adds a clip only if the path is non-empty and the file exists. The duration is stored as
     * whole seconds by integer division, so 3750 ms becomes "3".
     */
    protected void addRecord(String mFilePath, long spendtime) {
        if (!TextUtils.isEmpty(mFilePath)) {
            if (new File(mFilePath).exists()) {
                Sound sound = new Sound();
                sound.setSoundurl(mFilePath);
                sound.setSpendtime(String.valueOf(spendtime / 1000));
                mSoundAdapter.addItem(sound);
                //改变滚动条位置使其一直处在最底
                scrlllview.fullScroll(ScrollView.FOCUS_DOWN);
                //可以发送语音时显示发送
                activityPhoneticTitlebar.setRightVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops and releases the failed recorder, then tells the user the microphone could not be
     * opened.
     */
    private void recorderError() {
        stopRecord();
        MSToast.show(getString(R.string.open_mic_failed));
    }


    /**
     * The isRecording guard makes repeated calls, such as the one from onDestroy after a clip has
     * already ended, do nothing.
     */
    private void stopRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler.removeMessages(SOUND_VOLUME);
        // Cleared before stopping, which is why callers copy the path first.
        mFilePath = null;
        // stop() can throw when no valid audio was captured or start failed. Errors are only
        // logged, so releaseRecord() still runs.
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
        MSLog.e("NotepadNewFileActivity", "结束录制");
    }

    @Override
    protected void onDestroy() {
        // Ends any clip in progress, cancels the recognizer if it was created, and drops queued
        // handler messages before the activity goes away.
        stopRecord();
        if (mNlsClient != null) {
            mNlsClient.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void releaseRecord() {
        if (mMediaRecorder != null) {
            // Set to null so later calls skip the release.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private boolean isRecording = false;
    private MediaRecorder mMediaRecorder;
    private String mFilePath;
    private long mRecordStartTime;

    // 录音计时，超过一分钟自动结束
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ignores other message types and any tick that arrives after recording stopped.
            if (msg.what != SOUND_VOLUME || !isRecording) {
                return;
            }
            if (mMediaRecorder == null) {
                return;
            }
            long duration = System.currentTimeMillis() - mRecordStartTime;
            // At 60000 ms or more, the clip is stopped and added with its full duration, so 60050
            // ms is stored as 60 seconds. No further tick is scheduled.
            if (duration >= 60 * 1000L && mFilePath != null) {
                MSToast.show(getString(R.string.voice_record_timeout));
                String filePath = mFilePath;
                stopRecord();
                //将录制好的文件生成一个bean
                addRecord(filePath, duration);
                return;
            }
            // Otherwise the handler reschedules itself, checking about ten times a second.
            mHandler.sendEmptyMessageDelayed(SOUND_VOLUME, 100);
            MSLog.e("ShotScreenActivity", "录制中...");
        }
    };
    private static final int SOUND_VOLUME = 1;


    //识别回调
    private NlsListener mRecognizeListener2 = new NlsListener() {
        @Override
        public void onRecognizingResult(int nType, RecognizedResult result) {
            // Only result type 0 is handled. Its asr_out JSON is parsed into VideoToString to get
            // the text and the finish flag.
            switch (nType) {
                case 0:

                    final VideoToString videoToString = new Gson().fromJson(result.asr_out, VideoToString.class);
                    final int finish = videoToString.getFinish();
                    // In recording mode, recognition text never enters the text field; only the
                    // first result becomes the title.
                    if (videoToString_arrow.getVisibility() == View.VISIBLE) {
                        if (num == 0) {
                            title = videoToString.getResult();
                        }
                        num = 1;

                    } else {
                        String editorText = phoneticShorthandContext.getText().toString();

                        // The text present when an utterance begins is saved to preferences. Each
                        // partial result then replaces the field with that snapshot plus the
                        // latest partial text. For example, with "Hi. " saved, the partials "good"
                        // and then "good morning" show "Hi. good" and then "Hi. good morning"
                        // instead of piling up.
                        if (newUtterance) {
                            PreferenceUtils.putString(NotepadNewFileActivity.this, "oldResult", "oldResult", editorText);
                            newUtterance = false;
                        }

                        if (finish != 1) {
                            if (!TextUtils.isEmpty(editorText)) {
                                String oldString = PreferenceUtils.getString(NotepadNewFileActivity.this, "oldResult", "oldResult");
                                phoneticShorthandContext.setText(oldString + videoToString.getResult());
                                phoneticShorthandContext.setSelection((oldString + videoToString.getResult()).length());   //设置光标位置
                            } else {
                                phoneticShorthandContext.setText(videoToString.getResult());
                                phoneticShorthandContext.setSelection(videoToString.getResult().length());   //设置光标位置
                            }
                        } else {    //连续语音
                            // A final result (finish == 1) writes snapshot plus final text and
                            // sets newUtterance back to true, so the next utterance takes a fresh
                            // snapshot that includes this sentence.
                            String oldString = PreferenceUtils.getString(NotepadNewFileActivity.this, "oldResult", "oldResult");
                            newUtterance = true;
                            String newText = oldString + videoToString.getResult();
                            phoneticShorthandContext.setText(newText);
                            phoneticShorthandContext.setSelection(newText.length());   //设置光标位置
                        }

                    }

                    break;
            }
        }

    };

    //阶段回调
    private StageListener mStageListener = new StageListener() {
        // Each stage callback only defers to the base class.
        @Override
        public void onStartRecognizing(com.alibaba.idst.nls.NlsClient recognizer) {
            super.onStartRecognizing(recognizer);
        }

        @Override
        public void onStopRecognizing(com.alibaba.idst.nls.NlsClient recognizer) {
            super.onStopRecognizing(recognizer);
        }

        @Override
        public void onStartRecording(com.alibaba.idst.nls.NlsClient recognizer) {
            super.onStartRecording(recognizer);
        }

        @Override
        public void onStopRecording(com.alibaba.idst.nls.NlsClient recognizer) {
            super.onStopRecording(recognizer);
        }

        @Override
        public void onVoiceVolume(int volume) {
            super.onVoiceVolume(volume);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends the image-to-text result to the current text and moves the cursor to the end.
        // Other request codes and cancelled results are ignored.
        if (requestCode == 1301 && resultCode == RESULT_OK) {
            String original = phoneticShorthandContext.getText().toString();
            String imgresult = data.getStringExtra("notedpadnewfile_text");
            phoneticShorthandContext.setText(original + imgresult);
            phoneticShorthandContext.setSelection(phoneticShorthandContext.getText().length());   //设置光标位置
        }
    }
}//end class
