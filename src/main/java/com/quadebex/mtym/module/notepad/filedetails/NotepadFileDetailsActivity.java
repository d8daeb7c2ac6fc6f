/*
 * Shows one notepad note loaded from the server by the id passed in the intent, and lets the user
 * edit its text by keyboard, by streaming speech recognition or by image-to-text, and attach voice
 * recordings. onCreate binds the views, initView wires the panels and sets up the recognizer once
 * permissions are granted, and getNoteDetail fills the editor, the note title, the server voice
 * list slist and the adapter. New recordings pass through startRecord, stopRecord and addRecord
 * into addsoundslist. Saving runs send, which uploads them into sounds, then updateNote, which
 * deletes the note when text and voice list are both empty and otherwise calls update. Share and
 * delete are offered through a drop-down menu whose entries open bottom dialogs.
 */
package com.quadebex.mtym.module.notepad.filedetails;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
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
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.common.widget.DoughnutProgress;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.annotation.adapter.AnnotationVoiceListAdapter;
import com.quadebex.mtym.module.annotation.utils.ShareUtil;
import com.quadebex.mtym.module.chat.model.VideoToString;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.image2text.Image2TextActivity;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.notepad.bean.GetNoteListSounds;
import com.quadebex.mtym.module.notepad.bean.NotepadNewFileSounds;
import com.quadebex.mtym.module.notepad.bean.response.GetNoteDetailResponse;
import com.quadebex.mtym.module.process.model.bean.Sound;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：记事本文件详情
 */

public class NotepadFileDetailsActivity extends BaseActivity implements View.OnClickListener, AnnotationVoiceListAdapter.DataChangeCallback {
    @BindView(R.id.phonetic_shorthand_context)
    EditText phoneticShorthandContext;
    @BindView(R.id.phonetic_shorthand_microphone)
    ImageView phoneticShorthandMicrophone;
    @BindView(R.id.phonetic_shorthand_clear)
    TextView phoneticShorthandClear;
    @BindView(R.id.phonetic_shorthand_copy)
    TextView phoneticShorthandCopy;
    @BindView(R.id.activity_phonetic_titlebar)
    TitleBar activityPhoneticTitlebar;
    @BindView(R.id.activity_phonetic_video)
    LinearLayout activityPhoneticVideo;
    @BindView(R.id.activity_phonetic_keyboard)
    LinearLayout activityPhoneticKeyboard;
    @BindView(R.id.phonetic_shorthand_luyin)
    ImageView iv_luyin;
    @BindView(R.id.phonetic_shorthand_tuwen)
    ImageView iv_tuwen;
    @BindView(R.id.videoToString_words)
    ImageView videoToStringWords;
    @BindView(R.id.videoToString_clear)
    TextView videoToStringClear;
    @BindView(R.id.videoToString_send)
    TextView videoToStringSend;
    @BindView(R.id.videoToString_record)
    DoughnutProgress videoToStringRecord;
    @BindView(R.id.videoToString_arrow)
    ImageView videoToString_arrow;
    @BindView(R.id.videoToString_tips)
    TextView videoToString_tips;
    @BindView(R.id.videoToString_tip)
    TextView videoToString_tip;
    @BindView(R.id.ProgressDialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.voiceRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    /**
     * True while waiting for the first recognition result of an utterance; the recognition
     * listener sets it false after saving the prefix and true again on a final result.
     */
    protected boolean newUtterance = true;
    private DropDownMenu mDropDownMenu;
    private String title;
    private MediaRecorder mMediaRecorder;
    /**
     * Wall-clock start of the current MediaRecorder take, used both for the too-short check and
     * the 60-second auto stop.
     */
    private long mRecordStartTime;
    private AnnotationVoiceListAdapter adapter;
    /**
     * Absolute path of the file being recorded. stopRecord sets it to null, so callers copy it
     * into a local before stopping.
     */
    private String mFilePath;
    /**
     * Note id read from the intent in initView; getNoteDetail, delNote and update all send it.
     */
    private String notebookid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView touches them, and initView runs before getNoteDetail
        // because it reads notebookid from the intent.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        getNoteDetail();
    }

    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;
    /**
     * Recognition callback; only status 0 is handled and every other status is ignored.
     * result.asr_out is JSON parsed into VideoToString, whose finish flag tells a final result
     * from a partial one.
     */
    private NlsListener mRecognizeListener2 = new NlsListener() {

        @Override
        public void onRecognizingResult(int status, RecognizedResult result) {
            switch (status) {
                case 0: {
                    String oldResult = phoneticShorthandContext.getText().toString();
                    // newUtterance is true only at the start of an utterance. The prefix is stored in
                    // preferences under "oldResult" once, and partial results are added to it
                    // rather than to the growing text.
                    if (newUtterance) {
                        PreferenceUtils.putString(NotepadFileDetailsActivity.this, "oldResult", "oldResult", oldResult);
                        newUtterance = false;
                    }
                    Gson gson = new Gson();
                    VideoToString videoToString = gson.fromJson(result.asr_out, VideoToString.class);
                    // Final result. The stored prefix plus the final text becomes the content, and
                    // newUtterance is reset so the next utterance snapshots again.
                    if (videoToString.getFinish() == 1) {
                        String oldString = PreferenceUtils.getString(NotepadFileDetailsActivity.this, "oldResult", "oldResult");
                        newUtterance = true;
                        oldResult = oldString + videoToString.getResult();
                        phoneticShorthandContext.setText(oldResult);
                        phoneticShorthandContext.setSelection(oldResult.length());
                    } else {
                        // A partial result always replaces the tail after the stored prefix
                        // instead of being appended, e.g. prefix "Hello " with partials "wor" then
                        // "world" shows "Hello wor" and then "Hello world". With an empty editor
                        // the partial text is shown alone.
                        if (!TextUtils.isEmpty(oldResult)) {
                            String oldString = PreferenceUtils.getString(NotepadFileDetailsActivity.this, "oldResult", "oldResult");
                            phoneticShorthandContext.setText(oldString + videoToString.getResult());
                            phoneticShorthandContext.setSelection((oldString + videoToString.getResult()).length());
                        } else {
                            phoneticShorthandContext.setText(videoToString.getResult());
                            phoneticShorthandContext.setSelection(videoToString.getResult().length());

                        }
                    }
                }
                break;
            }
        }
    };
    /**
     * Every override only calls super, so recording and volume stages add no behavior of their own
     * here.
     */
    private StageListener mStageListener = new StageListener() {

        @Override
        public void onStartRecognizing(NlsClient recognizer) {
            super.onStartRecognizing(recognizer);
        }

        @Override
        public void onStopRecognizing(NlsClient recognizer) {
            super.onStopRecognizing(recognizer);
        }

        @Override
        public void onStartRecording(NlsClient recognizer) {
            super.onStartRecording(recognizer);
        }

        @Override
        public void onStopRecording(NlsClient recognizer) {
            super.onStopRecording(recognizer);
        }

        @Override
        public void onVoiceVolume(int volume) {
            super.onVoiceVolume(volume);
        }
    };


    private void initView() {

        mProgressDialog.setMessage(getString(R.string.file_downloading));
        notebookid = getIntent().getStringExtra("notepad_filedetaisl_id");
        // Giving the container focus keeps the EditText from taking focus at start, which would
        // fire the focus listener below and switch to the keyboard panel.
        ll_content.setFocusable(true);
        ll_content.setFocusableInTouchMode(true);
        ll_content.requestFocus();
        // Tapping the text switches from the voice panel to the keyboard panel, sets the right
        // title item to the done text and passes true to the adapter's updateData; a successful
        // save passes false.
        phoneticShorthandContext.setOnClickListener(v -> {
            activityPhoneticVideo.setVisibility(View.GONE);
            activityPhoneticKeyboard.setVisibility(View.VISIBLE);
            activityPhoneticTitlebar.setRightText(getString(R.string.notepad_filedetails_done));
            if (adapter != null) {
                adapter.updateData(true);
            }
        });

        // hasFocus is not checked, so both gaining and losing focus show the keyboard panel in the
        // same way.
        phoneticShorthandContext.setOnFocusChangeListener((v, hasFocus) -> {
            activityPhoneticVideo.setVisibility(View.GONE);
            activityPhoneticKeyboard.setVisibility(View.VISIBLE);
            activityPhoneticTitlebar.setRightText(getString(R.string.notepad_filedetails_done));
            if (adapter != null) {
                adapter.updateData(true);
            }
        });

        videoToStringRecord.setContext(NotepadFileDetailsActivity.this);
        phoneticShorthandMicrophone.setOnClickListener(this);
        phoneticShorthandClear.setOnClickListener(this);
        phoneticShorthandCopy.setOnClickListener(this);
        iv_luyin.setOnClickListener(this);
        iv_tuwen.setOnClickListener(this);
        videoToString_arrow.setOnClickListener(this);
        videoToStringClear.setVisibility(View.VISIBLE);
        videoToStringSend.setVisibility(View.VISIBLE);
        videoToString_tips.setVisibility(View.INVISIBLE);
        activityPhoneticTitlebar.setTitle(getString(R.string.notepad_filedetails_title));
        activityPhoneticTitlebar.setLeftClickListener(v -> finish());
        activityPhoneticTitlebar.setRightVisibility(View.VISIBLE);
        activityPhoneticTitlebar.setRightIcon(R.drawable.title_add);
        // When the right item reports VISIBLE the pending text and recordings are saved and focus
        // is moved off the editor; otherwise the drop-down menu is built on first use and shown
        // under the clicked view.
        activityPhoneticTitlebar.setRightClickListener(v -> {
            if (activityPhoneticTitlebar.getRightVisible() == View.VISIBLE) {
                send();
                ll_content.setFocusable(true);
                ll_content.setFocusableInTouchMode(true);
                ll_content.requestFocus();
            } else {
                if (mDropDownMenu == null) {
                    initDropDownMenu();
                }
                mDropDownMenu.showMenu(v);
            }
        });
        videoToStringWords.setOnClickListener(this);
        videoToStringClear.setOnClickListener(this);
        videoToStringSend.setOnClickListener(this);

        // The request is built before the permission request because NlsClient.newInstance in the
        // success callback takes it.
        mNlsRequest = initNlsRequest();
        mNlsRequest.setApp_key("nls-service-streaming");
        mNlsRequest.setAsr_sc("opu"); //设置码流压缩格式，"opu"代表压缩格式，"pcm"代表pcm格式

        // Storage, internet and microphone are requested together. onFailed is empty, so on denial
        // mNlsClient stays null and the record widget gets neither a client nor the listener;
        // onDestroy null-checks mNlsClient for this case.
        PermissionUtils.requestPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // 打开SDK运行日志
                NlsClient.openLog(true);
                NlsClient.configure(NotepadFileDetailsActivity.this);
                // 实例化NlsClient，传入识别回调、阶段回调和请求参数
                mNlsClient = NlsClient.newInstance(NotepadFileDetailsActivity.this, mRecognizeListener2, mStageListener, mNlsRequest);
                // 设置录音机录制声音的最大时间
                mNlsClient.setMaxRecordTime(60000);
                // 设置录音机录制声音允许的最大停顿时间
                mNlsClient.setMaxStallTime(1000);
                // 设置录音机录制声音允许的最小时间
                mNlsClient.setMinRecordTime(500);
                // 关闭录音自动停止
                mNlsClient.setRecordAutoStop(false);
                // 设置返回音量和音频数据的时间间隔，单位是ms
                mNlsClient.setMinVoiceValueInterval(200);

                // The DoughnutProgress widget receives the recognizer and request and reports its
                // own press states through the listener set below.
                videoToStringRecord.setNlsClient(mNlsClient);
                videoToStringRecord.setNlsRequest(mNlsRequest);
                // The widget's show and hide callbacks drive the separate MediaRecorder take, but
                // only while the arrow is visible, which the recording button in onClick sets up.
                videoToStringRecord.setOnIsVisibilityListener(new DoughnutProgress.IsVisibilityListener() {
                    @Override
                    public void show() {
                        if (videoToString_arrow.getVisibility() == View.VISIBLE) {
                            videoToStringClear.setVisibility(View.INVISIBLE);
                            videoToStringSend.setVisibility(View.INVISIBLE);
                            // The path is copied first because stopRecord sets mFilePath to null.
                            String filePath = mFilePath;
                            stopRecord();
                            // The duration is measured after stopping. A take under 1200 ms, e.g.
                            // 900 ms, only shows the too-short toast and is not added to the list.
                            long length = System.currentTimeMillis() - mRecordStartTime;
                            if (length < 1200) {
                                MSToast.show(getResources().getString(R.string.record_too_short));
                                return;
                            }
                            if (TextUtils.isEmpty(filePath)) {
                                return;
                            }
                            // Passes the duration in milliseconds; addRecord turns it into whole
                            // seconds.
                            addRecord(filePath, length);
                        }
                    }

                    @Override
                    public void hide() {
                        if (videoToString_arrow.getVisibility() == View.VISIBLE) {
                            startRecord();
                        }
                    }

                    @Override
                    public void tipMsg(String msg) {
                        ToastCompat toastCompat = ToastCompat.makeText(NotepadFileDetailsActivity.this, msg, Toast.LENGTH_SHORT);
                        toastCompat.show();
                    }
                });
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO);

    }

    /**
     * Wraps a freshly created NlsRequestProto bound to this activity in a new NlsRequest.
     */
    private NlsRequest initNlsRequest() {
        // NlsRequestProto类用来创建一个NlsRequest
        NlsRequestProto nlsRequestProto = new NlsRequestProto(this);
        return new NlsRequest(nlsRequestProto);
    }

    /**
     * Turns the server voice items into adapter items, each soundurl completed by
     * UrlTools.imgurlAppend. A null or empty slist gives an empty list.
     */
    private List<Sound> getSound() {
        List<Sound> list = new ArrayList<>();
        if (slist != null && slist.size() > 0) {
            for (int i = 0; i < slist.size(); i++) {
                Sound sound = new Sound();
                sound.setSoundurl(UrlTools.imgurlAppend(slist.get(i).getSoundurl()));
                sound.setSpendtime(slist.get(i).getSpendtime());
                list.add(sound);
            }
        }
        return list;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_phonetic_shorthand;
    }

    @Override
    public int getTypeRes() {
        return R.string.notepad_title;
    }

    /**
     * Both clear buttons empty the text and save at once through updateNote, which deletes the
     * whole note if the voice list is also empty. Both copy and send put the text on the
     * clipboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phonetic_shorthand_clear:
            case R.id.videoToString_clear:
                phoneticShorthandContext.setText("");
                updateNote();
                break;
            case R.id.videoToString_send:
            case R.id.phonetic_shorthand_copy:
                ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(phoneticShorthandContext.getText());
                Toast.makeText(NotepadFileDetailsActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
            // Opens the recording panel with the arrow visible, which enables the widget callbacks
            // that start and stop MediaRecorder takes, and hides the input method.
            case R.id.phonetic_shorthand_luyin:
                videoToStringClear.setVisibility(View.INVISIBLE);
                videoToStringSend.setVisibility(View.INVISIBLE);
                videoToStringWords.setVisibility(View.GONE);
                activityPhoneticVideo.setVisibility(View.VISIBLE);
                videoToStringRecord.setVisibility(View.VISIBLE);
                videoToString_tip.setVisibility(View.VISIBLE);
                videoToString_arrow.setVisibility(View.VISIBLE);
                activityPhoneticKeyboard.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.updateData(true);
                }
                activityPhoneticTitlebar.setRightText(getString(R.string.notepad_filedetails_done));
                hideIM();
                break;
            case R.id.phonetic_shorthand_microphone:
                activityPhoneticVideo.setVisibility(View.VISIBLE);
                activityPhoneticKeyboard.setVisibility(View.GONE);
                hideSoftKeyboard();
                break;
            // Opens image-to-text with request code 1301; its text is appended in
            // onActivityResult.
            case R.id.phonetic_shorthand_tuwen:
                Bundle bundle = new Bundle();
                bundle.putString("notepad_input", "notepadnewfile");
                ActivitysManager.start(NotepadFileDetailsActivity.this, Image2TextActivity.class, bundle, 1301);
                break;
            case R.id.videoToString_arrow:
                activityPhoneticVideo.setVisibility(View.GONE);
                activityPhoneticKeyboard.setVisibility(View.VISIBLE);
                showSoftKeyboard();
                break;
            case R.id.videoToString_words:
                activityPhoneticVideo.setVisibility(View.GONE);
                activityPhoneticKeyboard.setVisibility(View.VISIBLE);
                phoneticShorthandContext.requestFocus();
                showSoftKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so if the keyboard is already up this call hides
     * it.
     */
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneticShorthandContext.getWindowToken(), 0);
    }

    /**
     * Shows the progress dialog until the response or failure. On success it keeps the title for
     * later updates, fills the editor only for non-empty content, and builds the adapter only when
     * the server returns a sounds list, so adapter can stay null.
     */
    private void getNoteDetail() {
        mProgressDialog.show();
        NetApi.note.getNoteDetail(notebookid, new NoHttpCallback<GetNoteDetailResponse>() {
            @Override
            public void run(GetNoteDetailResponse data) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (data != null && data.data != null) {
                    title = data.data.getTitle();
                    if (!TextUtil.isEmpty(data.data.getContent())) {
                        phoneticShorthandContext.setText(data.data.getContent());
                        phoneticShorthandContext.setSelection(phoneticShorthandContext.getText().length());
                        videoToStringClear.setVisibility(View.VISIBLE);
                        videoToStringSend.setVisibility(View.VISIBLE);
                    }
                    if (data.data.getSounds() != null) {
                        // slist keeps the server voice items; onDataChangeCallback maps adapter
                        // positions onto it, so server items must come first in the adapter.
                        slist = data.data.getSounds();
                        recyclerView.setLayoutManager(new LinearLayoutManager(NotepadFileDetailsActivity.this));
                        adapter = new AnnotationVoiceListAdapter(NotepadFileDetailsActivity.this, getSound());
                        adapter.setDataChangeCallback(NotepadFileDetailsActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailed(GetNoteDetailResponse data) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Width is 130 density-independent pixels scaled to pixels, e.g. 390 px at density 3. Item 0
     * opens the share dialog, item 1 the delete dialog, and negative positions are ignored.
     */
    private void initDropDownMenu() {
        mDropDownMenu = new DropDownMenu(this);
        mDropDownMenu.setMenuWidth((int) (130 * AppInfo.SCREEN_DENSITY));
        mDropDownMenu.setSelectEnable(false);
        mDropDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);
        mDropDownMenu.addItem(0, R.drawable.notepad_share, getString(R.string.notepad_share), true);
        mDropDownMenu.addItem(1, R.drawable.notepad_del, getString(R.string.notepad_del), false);
        mDropDownMenu.setOnMenuClickListener((parent, position) -> {
            if (position < 0) {
                return;
            }

            switch (position) {
                case 0:
                    shareDialog();
                    break;
                case 1:
                    delDialog();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Reuses the delete layout with relabelled rows and shows it full-width at the bottom on a
     * transparent background. The first row opens contact selection, whose result reaches the
     * non-1301 branch of onActivityResult; the second row shares the plain text through ShareUtil.
     */
    public void shareDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_notepad_delfile, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        TextView notepad_delfile_all = (TextView) view.findViewById(R.id.notepad_delfile_all);
        TextView notepad_delfile_file = (TextView) view.findViewById(R.id.notepad_delfile_file);
        TextView notepad_delfile_cancel = (TextView) view.findViewById(R.id.notepad_delfile_cancel);
        notepad_delfile_all.setText(getString(R.string.notepad_share_inside));
        notepad_delfile_all.setTextColor(Color.rgb(128, 128, 128));
        notepad_delfile_file.setText(getString(R.string.notepad_share_foreign));
        notepad_delfile_file.setTextColor(Color.rgb(128, 128, 128));

        notepad_delfile_cancel.setText(getString(R.string.notepad_cancel));
        notepad_delfile_cancel.setTextColor(Color.rgb(253, 108, 105));


        notepad_delfile_all.setOnClickListener(v -> {
            SelectContactActivity.annotationStartActivity(NotepadFileDetailsActivity.this, 0);
            dialog.dismiss();
        });

        notepad_delfile_file.setOnClickListener(v -> {
            ShareUtil.shartText(NotepadFileDetailsActivity.this, phoneticShorthandContext.getText().toString());
            dialog.dismiss();
        });

        notepad_delfile_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
        // The window is adjusted after show and the content view set last.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        Display dpl = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = dpl.getWidth();
        window.setAttributes(lp);
        window.setContentView(view);

    }

    /**
     * Same bottom layout as shareDialog, but the first row has no click listener and only the
     * second row confirms, calling delNote after dismissing.
     */
    public void delDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_notepad_delfile, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        TextView notepad_delfile_all = (TextView) view.findViewById(R.id.notepad_delfile_all);
        TextView notepad_delfile_file = (TextView) view.findViewById(R.id.notepad_delfile_file);
        TextView notepad_delfile_cancel = (TextView) view.findViewById(R.id.notepad_delfile_cancel);
        notepad_delfile_all.setText(getString(R.string.notepad_del_file));
        notepad_delfile_all.setTextColor(Color.rgb(128, 128, 128));
        notepad_delfile_file.setText(getString(R.string.notepad_sure));
        notepad_delfile_file.setTextColor(Color.rgb(253, 108, 105));

        notepad_delfile_cancel.setText(getString(R.string.notepad_cancel));
        notepad_delfile_cancel.setTextColor(Color.rgb(128, 128, 128));


        notepad_delfile_file.setOnClickListener(v -> {
            dialog.dismiss();
            delNote();
        });

        notepad_delfile_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        Display dpl = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = dpl.getWidth();
        window.setAttributes(lp);
        window.setContentView(view);


    }

    /**
     * The activity is finished only when a response body arrives; onFinish hides the progress
     * dialog for success and failure alike.
     */
    private void delNote() {
        mProgressDialog.show();
        NetApi.note.delNote(notebookid, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse data) {
                if (data != null) {
                    MSToast.show(data.msg);
                    finish();
                }
            }

            @Override
            public void onFailed(BaseResponse data) {
                MSToast.show(getString(R.string.network_error));

            }

            @Override
            public void onFinish(int what) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /**
     * Deletes the note only when the text is empty and the voice list is empty or absent; e.g.
     * empty text with adapter null deletes, while empty text with two recordings saves an empty
     * body with the sounds.
     */
    private void updateNote() {
        String content = phoneticShorthandContext.getText().toString();
        if (TextUtil.isEmpty(content)) {
            List<Sound> list = adapter == null ? null : adapter.getData();
            if (list == null || list.size() == 0) {
                delNote();
            } else {
                update(content);
            }
        } else {
            update(content);
        }
    }

    /**
     * Sends the id, the title from getNoteDetail, the text and the uploaded sounds. On success
     * addsoundslist and sounds are emptied so a later save does not send the same recordings
     * again, and the right icon is reset.
     */
    private void update(String content) {
        mProgressDialog.show();
        NetApi.note.updateNote(notebookid, title, content, sounds, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse data) {
                if (data != null) {
                    MSToast.show(data.msg);
                    activityPhoneticTitlebar.setRightIcon(R.drawable.title_add);
                    addsoundslist.clear();
                    sounds = new ArrayList<>();
                    if (adapter != null) {
                        adapter.updateData(false);
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse data) {
                MSToast.show(getString(R.string.network_error));

            }

            @Override
            public void onFinish(int what) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /**
     * Message code for the recording tick handled by mHandler.
     */
    private static final int SOUND_VOLUME = 1;
    /**
     * Recordings made since the last successful save, holding local file paths until send uploads
     * them.
     */
    private ArrayList<Sound> addsoundslist = new ArrayList<>();
    ArrayList<GetNoteListSounds> slist;
    /**
     * Uploaded sound entries built by send and sent by update; reset to empty after each
     * successful update.
     */
    private ArrayList<NotepadNewFileSounds> sounds = new ArrayList<>();
    private boolean isRecording = false;

    /**
     * With no pending recordings it goes straight to updateNote. Otherwise the files are uploaded
     * first and the save follows in the completion callback.
     */
    private void send() {
        mProgressDialog.show();
        ArrayList<String> soundList = new ArrayList<>();
        for (Sound sound : addsoundslist) {
            soundList.add(sound.getSoundurl());
        }
        if (soundList.size() == 0) {
            updateNote();
            return;
        }
        UploadFileTask task = new UploadFileTask(soundList, new UploadFileTask.UploadCallback() {
            @Override
            public void onCompleted(ArrayList<String> successFileList) {
                // Pairs the i-th uploaded URL with the duration of the i-th pending recording,
                // relying on both lists being in the same order.
                sounds = new ArrayList<>();
                for (int i = 0; i < successFileList.size(); i++) {
                    NotepadNewFileSounds sound = new NotepadNewFileSounds();
                    sound.setSoundurl(successFileList.get(i));
                    sound.setSpendtime(addsoundslist.get(i).getSpendtime());
                    sounds.add(sound);
                }
                updateNote();

            }

            // On upload failure the pending list is kept, so the next save tries the same files
            // again.
            @Override
            public void onFailed(String msg) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(msg);
            }
        });
        task.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Code 1301 appends the image text to the current
        // text, e.g. "abc" plus "def" gives "abcdef", with the cursor at the end.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1301) {
                String text = phoneticShorthandContext.getText().toString();
                String result = data.getStringExtra("notedpadnewfile_text");
                phoneticShorthandContext.setText(text + result);
                phoneticShorthandContext.setSelection(phoneticShorthandContext.getText().length());
            } else {
                // Any other code is treated as the contact selection from shareDialog: a non-empty
                // user list is passed to sendUserShare, and an empty or missing one finishes the
                // activity.
                List<EaseUser> user_list = data.getParcelableArrayListExtra("user_list");
                if (user_list != null && user_list.size() > 0) {
                    sendUserShare(user_list);
                } else {
                    finish();
                }
                ll_content.setFocusable(true);
                ll_content.setFocusableInTouchMode(true);
                ll_content.requestFocus();
            }
        }
    }

    /**
     * Starts a new thread that reads the editor text and passes it with the recipients to
     * sendHunXinUser.
     */
    private void sendUserShare(List<EaseUser> user_list) {
        new Thread() {
            @Override
            public void run() {
                sendHunXinUser(phoneticShorthandContext.getText().toString(), user_list);
            }
        }.start();
    }

    /**
     * Calls sendHunXin once per selected user with result set to false.
     */
    private void sendHunXinUser(final String body, List<EaseUser> act_user_list) {
        for (EaseUser user : act_user_list) {
            sendHunXin(body, user.getUserid(), false);
        }
    }

    private void sendHunXin(String body, String userId, boolean result) {
        if (userId != null && userId.length() > 20 && !result) {
            new String(userId.toCharArray(), 0, 20);
        }
    }


    /**
     * Records microphone audio as AMR_NB into a new file in the app sound directory and keeps the
     * screen on. If prepare or start throws, recorderError stops and releases; the tick sent
     * afterwards is then ignored because isRecording is false again.
     */
    private void startRecord() {
        MSLog.e("NotepadFileDetailsActivity", "开始录制");
        isRecording = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        final File file = new File(App.getSoundDirPath(), Tools.getSoundFileName());
        mFilePath = file.getAbsolutePath();
        mMediaRecorder.setOutputFile(mFilePath);
        try {
            file.createNewFile();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();

            //语音录制开启失败无录音权限时会在这弹出
            recorderError();
        }
        // The start time is set even on failure, and the first tick is posted at once.
        mRecordStartTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(SOUND_VOLUME);
    }

    /**
     * Returns early when not recording, so repeated calls from the widget, recorderError, mHandler
     * and onDestroy are harmless.
     */
    private void stopRecord() {
        if (!isRecording) {
            return;
        }

        isRecording = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//清除屏幕
        mHandler.removeMessages(SOUND_VOLUME);
        mFilePath = null;
        // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded, so stop
        // failures are only logged and the recorder is still released.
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
        MSLog.e("NotepadFileDetailsActivity", "结束录制");
    }

    /**
     * Skips empty paths and files that do not exist. The duration is stored as whole seconds by
     * integer division, e.g. 5400 ms becomes "5".
     */
    protected void addRecord(String filePath, long recordTime) {
        if (TextUtils.isEmpty(filePath))
            return;

        File recordFile = new File(filePath);
        if (!recordFile.exists())
            return;

        Sound record = new Sound();
        record.setSoundurl(filePath);
        record.setSpendtime(recordTime / 1000 + "");

        // Built here when getNoteDetail made no adapter, seeded with any server sounds so they
        // stay ahead of local recordings.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(NotepadFileDetailsActivity.this));
            adapter = new AnnotationVoiceListAdapter(NotepadFileDetailsActivity.this, getSound());
            adapter.setDataChangeCallback(NotepadFileDetailsActivity.this);
            recyclerView.setAdapter(adapter);

        }
        // The recording goes into both the adapter, for display, and addsoundslist, for upload on
        // the next save.
        adapter.addItem(record);
        addsoundslist.add(record);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        activityPhoneticTitlebar.setRightVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        // Ends any MediaRecorder take and cancels the recognizer when it was created.
        stopRecord();
        if (mNlsClient != null) {
            mNlsClient.cancel();
        }
        super.onDestroy();
    }

    /**
     * Stops and releases a take that failed to start and tells the user the microphone could not
     * be opened.
     */
    private void recorderError() {
        stopRecord();
        MSToast.show(getString(R.string.open_mic_failed));
    }

    /**
     * Releases and drops the recorder so a later startRecord builds a new one.
     */
    private void releaseRecord() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Ticks every 100 ms while recording. Once 60000 ms have passed it stops and saves the take,
     * e.g. a tick at 60050 ms saves it as "60" seconds.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == SOUND_VOLUME && isRecording) {
                // A null recorder ends the tick chain without posting another message.
                if (mMediaRecorder == null) {
                    return;
                }

                // 录音达到最长时间后自动结束并保存
                long recordTime = System.currentTimeMillis() - mRecordStartTime;
                if (recordTime >= 60000L && mFilePath != null) {
                    MSToast.show(getString(R.string.voice_record_timeout));
                    String filePath = mFilePath;
                    stopRecord();
                    addRecord(filePath, recordTime);
                    return;
                }

                mHandler.sendEmptyMessageDelayed(SOUND_VOLUME, 100);
                MSLog.e("NotepadFileDetailsActivity", "录制中...");
            }
        }
    };

    /**
     * Called by the adapter with the position of a removed item. Positions inside slist are server
     * sounds, removed locally and deleted on the server by id; positions at or past its size, e.g.
     * 4 with three server items, are local recordings and are ignored here.
     */
    @Override
    public void onDataChangeCallback(final int postion) {
        if (slist == null || postion >= slist.size()) {
            return;
        }
        final String id = slist.get(postion).getId();
        slist.remove(postion);
        if (!TextUtil.isEmpty(id)) {
            delsound(id);
        }
    }

    /**
     * Deletes one server voice item by id and shows the server message or a network error toast;
     * no progress dialog is used.
     */
    private void delsound(String id) {
        NetApi.note.delSound(id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse data) {
                if (data != null) {
                    MSToast.show(data.msg);

                }
            }

            @Override
            public void onFailed(BaseResponse data) {
                MSToast.show(getString(R.string.network_error));


            }

        });

    }
}
