/*
 * Hosts a speech-to-text screen with a text field, a keyboard panel and a recording panel. It
 * builds the request and, once permissions are granted, the recognition client, then hands both to
 * the DoughnutProgress widget that drives recording. Partial and final results arrive in
 * mRecognizeListener, which appends them to whatever text the field held when the utterance began,
 * using newUtterance and a saved prefix as shared state. Clicks switch panels, clear the field or
 * copy it to the clipboard, and onDestroy cancels the client if one was created.
 */
package com.quadebex.mtym.module.voice2text;

import android.Manifest;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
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
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.toast.ToastCompat;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.common.widget.DoughnutProgress;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.chat.model.VideoToString;

import java.util.List;

/**
 * 语音速录
 */


public class Voice2TextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound fields are package-visible rather than private so the binding class in the same
     * package can assign and clear them.
     */
    @BindView(R.id.phonetic_shorthand_context)
    EditText phoneticShorthandContext;
    @BindView(R.id.phonetic_shorthand_microphone)
    ImageView phoneticShorthandMicrophone;
    /**
     * Stays null unless the permission request succeeds, so every use must allow for null.
     */
    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;
    @BindView(R.id.phonetic_shorthand_clear)
    TextView phoneticShorthandClear;
    @BindView(R.id.phonetic_shorthand_copy)
    TextView phoneticShorthandCopy;
    @BindView(R.id.activity_phonetic_titlebar)
    TitleBar activityPhoneticTitlebar;
    @BindView(R.id.activity_phonetic_keyboard)
    LinearLayout activityPhoneticKeyboard;
    @BindView(R.id.videoToString_words)
    ImageView videoToStringWords;
    @BindView(R.id.videoToString_tip)
    TextView videoToStringTip;
    @BindView(R.id.videoToString_clear)
    TextView videoToStringClear;
    @BindView(R.id.videoToString_record)
    DoughnutProgress videoToStringRecord;
    @BindView(R.id.videoToString_send)
    TextView videoToStringSend;
    @BindView(R.id.activity_phonetic_video)
    LinearLayout activityPhoneticVideo;
    /**
     * True when the next recognition result starts a new utterance; the listener then saves the
     * field's current text as the prefix to keep, and sets this back to true once a result marks
     * the utterance finished.
     */
    protected boolean newUtterance = true;

    /**
     * Accepts a plain Object and leaves the starting logic to ActivitysManager.startObject.
     */
    public static void show(Object context) {
        ActivitysManager.startObject(context, Voice2TextActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before initView, because initView uses every bound view.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Tapping the text field swaps the recording panel for the keyboard panel, the reverse of
        // the microphone button in onClick.
        phoneticShorthandContext.setOnClickListener(view -> {
            activityPhoneticVideo.setVisibility(View.GONE);
            activityPhoneticKeyboard.setVisibility(View.VISIBLE);
        });
        videoToStringRecord.setContext(this);
        phoneticShorthandMicrophone.setOnClickListener(this);
        phoneticShorthandClear.setOnClickListener(this);
        phoneticShorthandCopy.setOnClickListener(this);
        activityPhoneticTitlebar.setTitle("语音速录");
        activityPhoneticTitlebar.setLeftClickListener(view1 -> Voice2TextActivity.this.finish());
        activityPhoneticTitlebar.setRightVisibility2(View.VISIBLE);
        activityPhoneticTitlebar.setRightIcon2(R.drawable.title_help);
        activityPhoneticTitlebar.setRightClickListener2(view -> UIHelper.showHelp(Voice2TextActivity.this, "ASR"));
        videoToStringWords.setOnClickListener(this);
        videoToStringClear.setOnClickListener(this);
        videoToStringSend.setOnClickListener(this);
        phoneticShorthandContext.clearFocus();

        // The request is built and configured before the permission request, because the client is
        // created from this same request object inside onSucceed.
        mNlsRequest = initNlsRequest();
        mNlsRequest.setApp_key("nls-service-streaming");
        mNlsRequest.setAsr_sc("opu");
        PermissionUtils.requestPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                NlsClient.openLog(true);
                NlsClient.configure(Voice2TextActivity.this);
                // Recognition results arrive in mRecognizeListener and recording stages in
                // mStageListener.
                mNlsClient = NlsClient.newInstance(Voice2TextActivity.this, mRecognizeListener, mStageListener, mNlsRequest);

                // Limits for the recording session are fixed here, before the client is given to
                // the recording widget.
                mNlsClient.setMaxRecordTime(60000);
                mNlsClient.setMaxStallTime(1000);
                mNlsClient.setMinRecordTime(500);
                mNlsClient.setRecordAutoStop(false);
                mNlsClient.setMinVoiceValueInterval(200);

                // The widget gets both client and request, so starting and stopping recording
                // happens there, and its listener only shows or hides the clear and send buttons
                // and toasts its messages.
                videoToStringRecord.setNlsClient(mNlsClient);
                videoToStringRecord.setNlsRequest(mNlsRequest);
                videoToStringRecord.setOnIsVisibilityListener(new DoughnutProgress.IsVisibilityListener() {
                    @Override
                    public void show() {
                        videoToStringClear.setVisibility(View.VISIBLE);
                        videoToStringSend.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void hide() {
                        videoToStringClear.setVisibility(View.INVISIBLE);
                        videoToStringSend.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void tipMsg(String msg) {
                        ToastCompat.makeText(Voice2TextActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // With permissions denied, no client is created and the recording widget never
            // receives one.
            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Wraps a request proto created for this activity in a new NlsRequest.
     */
    private NlsRequest initNlsRequest() {
        NlsRequestProto requestProto = new NlsRequestProto(Voice2TextActivity.this);
        return new NlsRequest(requestProto);
    }

    /**
     * 对于语音实时识别结果进行处理，具体结果取决于定制的返回格式
     */
    private NlsListener mRecognizeListener = new NlsListener() {


        // Only status 0 is handled. Example: the field holds "Hi " when an utterance starts, so
        // "Hi " is saved; a partial "wor" shows "Hi wor"; a final "world" with finish 1 shows "Hi
        // world" and resets newUtterance, so the next utterance saves "Hi world" as its prefix.
        @Override
        public void onRecognizingResult(int status, RecognizedResult result) {
            // The same string is passed as both name arguments to PreferenceUtils when saving and
            // reading the prefix.
            String oldResult = "oldResult";
            switch (status) {
                case 0:
                    // Read before this result is written, so it is the text left by the previous
                    // result or by the user.
                    String fieldText = phoneticShorthandContext.getText().toString();
                    if (newUtterance) {
                        PreferenceUtils.putString(Voice2TextActivity.this, oldResult, oldResult, fieldText);
                        newUtterance = false;
                    }
                    // asr_out holds JSON that Gson maps to VideoToString, giving the recognized
                    // text and the finish flag.
                    VideoToString videoToString = new Gson().fromJson(result.asr_out, VideoToString.class);
                    if (videoToString.getFinish() == 1) {
                        String savedPrefix = PreferenceUtils.getString(Voice2TextActivity.this, oldResult, oldResult);
                        newUtterance = true;
                        String s = savedPrefix + videoToString.getResult();
                        phoneticShorthandContext.setText(s);
                        // The cursor goes to the end so later typing continues after the
                        // recognized text.
                        phoneticShorthandContext.setSelection(s.length());
                    } else {
                        // If the field is empty the saved prefix is ignored and only the partial
                        // result is shown.
                        if (!TextUtils.isEmpty(fieldText)) {
                            String savedPrefix = PreferenceUtils.getString(Voice2TextActivity.this, oldResult, oldResult);
                            phoneticShorthandContext.setText(savedPrefix + videoToString.getResult());
                            phoneticShorthandContext.setSelection((savedPrefix + videoToString.getResult()).length());
                        } else {
                            phoneticShorthandContext.setText(videoToString.getResult());
                            phoneticShorthandContext.setSelection(videoToString.getResult().length());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 识别过程中语音音量和录音状态的回调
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the recording panel, hides the keyboard panel and hides the input method.
            case R.id.phonetic_shorthand_microphone:
                activityPhoneticVideo.setVisibility(View.VISIBLE);
                activityPhoneticKeyboard.setVisibility(View.GONE);
                hideIM();
                break;
            case R.id.videoToString_words:
                activityPhoneticVideo.setVisibility(View.GONE);
                activityPhoneticKeyboard.setVisibility(View.VISIBLE);
                showSoftKeyboard();
                break;
            // The clear buttons on both panels share this branch and empty the whole field.
            case R.id.phonetic_shorthand_clear:
            case R.id.videoToString_clear:
                phoneticShorthandContext.setText("");
                break;
            // The copy and send buttons both copy the full field text to the clipboard and confirm
            // with a toast.
            case R.id.phonetic_shorthand_copy:
            case R.id.videoToString_send:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(phoneticShorthandContext.getText());
                Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    private void showSoftKeyboard() {
        InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it to show.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_phonetic_shorthand;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_voice2text;
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where permissions were denied and no client was ever
        // created; nulling it afterwards stops a second cancel.
        if (mNlsClient != null) {
            mNlsClient.cancel();
            mNlsClient = null;
        }
        super.onDestroy();
    }
}
