/*
 * Hosts an editable transcript that the user can extend by voice through the NLS speech client or
 * change by keyboard. The start text and the chat partner's name come from intent extras. initView
 * wires the two panels and asks for permissions, and only once they are granted does it build the
 * NlsClient and hand it to the recording widget. Recognition callbacks append streamed results to
 * the text that was present when each utterance began, keeping that prefix in preferences between
 * callbacks. Leaving by back or the title bar posts the current text on EventBus; sending clears
 * it and posts an empty MessageEvent.
 */
package com.quadebex.mtym.module.chat.ui;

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
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.common.widget.DoughnutProgress;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.chat.model.VideoToString;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Video2TextEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_phonetic_titlebar)
    TitleBar activityPhoneticTitlebar;
    @BindView(R.id.phonetic_shorthand_context)
    EditText phoneticShorthandContext;
    @BindView(R.id.phonetic_shorthand_microphone)
    ImageView phoneticShorthandMicrophone;
    @BindView(R.id.phonetic_shorthand_clear)
    TextView phoneticShorthandClear;
    @BindView(R.id.phonetic_shorthand_copy)
    TextView phoneticShorthandCopy;

    /**
     * Voice-input panel; onClick and the text field's click listener toggle it against
     * activityPhoneticKeyboard so only one of the two is shown.
     */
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
    @BindView(R.id.videoToString_tips)
    TextView videoToStringTips;
    @BindView(R.id.videoToString_tip)
    TextView videoToStringTip;
    /**
     * Recording widget that drives the NlsClient; it only gets the client and request after
     * permissions are granted in initView.
     */
    @BindView(R.id.videoToString_record)
    DoughnutProgress videoToStringRecord;

    /**
     * NLS api Request
     */
    private NlsRequest mNlsRequest;

    /**
     * NLS client
     */
    private NlsClient mNlsClient;

    /**
     * Initial text from the intent; it must be non-null because initView calls length() on it.
     */
    private String videoToString;
    private String mToChatUserName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must exist and carry "videoToString"; a missing bundle or key fails
        // here or in initView.
        videoToString = bundle.getString("videoToString");
        mToChatUserName = bundle.getString("ToChatUserName");
        // Binding has to happen before initView, which dereferences every @BindView field.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        // Tapping the text swaps from the voice panel to the keyboard panel.
        phoneticShorthandContext.setOnClickListener(v -> {
            activityPhoneticVideo.setVisibility(View.GONE);
            activityPhoneticKeyboard.setVisibility(View.VISIBLE);
        });

        videoToStringRecord.setContext(this);

        phoneticShorthandMicrophone.setOnClickListener(this);
        phoneticShorthandClear.setOnClickListener(this);
        phoneticShorthandCopy.setOnClickListener(this);

        activityPhoneticTitlebar.setTitle("编辑内容");
        phoneticShorthandContext.setText(videoToString);
        // Places the cursor after the preloaded text so typing continues at its end.
        phoneticShorthandContext.setSelection(videoToString.length());

        videoToStringTip.setVisibility(View.INVISIBLE);
        videoToStringTips.setVisibility(View.INVISIBLE);
        videoToStringSend.setText("发送");
        phoneticShorthandCopy.setText("发送");

        // Returning from the title bar hands the edited text back through EventBus instead of
        // discarding it.
        activityPhoneticTitlebar.setLeftClickListener(v -> {
            String string = phoneticShorthandContext.getText().toString();
            EventBus.getDefault().post(new MessageEvent(string));
            finish();
        });
        activityPhoneticTitlebar.setRightVisibility2(View.VISIBLE);
        activityPhoneticTitlebar.setRightIcon2(R.drawable.title_help);
        activityPhoneticTitlebar.setRightClickListener2(v -> UIHelper.showHelp(this, "ASR"));

        videoToStringWords.setOnClickListener(this);
        videoToStringClear.setOnClickListener(this);
        videoToStringSend.setOnClickListener(this);
        phoneticShorthandContext.clearFocus();

        // The request is created before the permission call because onSucceed passes it to
        // NlsClient.newInstance and the recording widget.
        mNlsRequest = initNlsRequest();
        mNlsRequest.setApp_key("nls-service-streaming");
        mNlsRequest.setAsr_sc("opu");

        // Everything that touches the recorder is deferred into onSucceed, so on denial mNlsClient
        // stays null and onDestroy skips cancelling it.
        PermissionUtils.requestPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                NlsClient.openLog(true);
                NlsClient.configure(Video2TextEditActivity.this);

                // mRecognizeListener and mStageListener are field initializers, so they are
                // already set when this runs.
                mNlsClient = NlsClient.newInstance(Video2TextEditActivity.this, mRecognizeListener, mStageListener, mNlsRequest);

                // Recording limits go to the client before the widget receives it; auto-stop is
                // off, so recording ends only when the widget or the time limit stops it.
                mNlsClient.setMaxRecordTime(60000);
                mNlsClient.setMaxStallTime(1000);
                mNlsClient.setMinRecordTime(500);
                mNlsClient.setRecordAutoStop(false);
                mNlsClient.setMinVoiceValueInterval(200);

                videoToStringRecord.setNlsClient(mNlsClient);
                videoToStringRecord.setNlsRequest(mNlsRequest);

                // The widget reports through this listener when the clear and send buttons should
                // appear, and passes tip messages that are shown as toasts.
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
                    public void tipMsg(String tip) {
                        Toast.makeText(Video2TextEditActivity.this, tip, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.INTERNET",
                "android.permission.RECORD_AUDIO");
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_phonetic_shorthand;
    }

    /**
     * True between utterances; the first partial result of a new utterance clears it, and a
     * finished result sets it again.
     */
    protected boolean newUtterance = true;

    /**
     * Receives streamed recognition results and rewrites the text field as prefix plus current
     * hypothesis, so each partial replaces the previous one instead of piling up.
     */
    private NlsListener mRecognizeListener = new NlsListener() {

        @Override
        public void onRecognizingResult(int status, RecognizedResult result) {

            switch (status) {
                // Only status 0 updates the text; any other status leaves it unchanged.
                case 0: {
                    // Remember the text present before this utterance so partial results are appended to it
                    String s = phoneticShorthandContext.getText().toString();
                    // Saves the pre-utterance text once per utterance under "oldResult"; later
                    // callbacks of the same utterance read it back as the fixed prefix.
                    if (newUtterance) {
                        PreferenceUtils.putString(Video2TextEditActivity.this, "oldResult", "oldResult", s);
                        newUtterance = false;
                    }

                    // asr_out is JSON parsed into VideoToString; its finish flag marks the last
                    // result of an utterance.
                    VideoToString videoToString = new Gson().fromJson(result.asr_out, VideoToString.class);
                    // Example: text "Hi " before speaking, partial "how" shows "Hi how", then a
                    // final "how are you" shows "Hi how are you" and resets newUtterance so the
                    // next utterance saves "Hi how are you" as its prefix.
                    if (videoToString.getFinish() == 1) {
                        String string = PreferenceUtils.getString(Video2TextEditActivity.this, "oldResult", "oldResult");
                        newUtterance = true;
                        String fullText = string + videoToString.getResult();
                        phoneticShorthandContext.setText(fullText);
                        phoneticShorthandContext.setSelection(fullText.length());
                    } else {
                        // s is read before this callback updates the field, so it is empty only
                        // when the field held no text; then the hypothesis alone is shown without
                        // the stored prefix.
                        if (!TextUtils.isEmpty(s)) {
                            String string = PreferenceUtils.getString(Video2TextEditActivity.this, "oldResult", "oldResult");
                            phoneticShorthandContext.setText(string + videoToString.getResult());
                            phoneticShorthandContext.setSelection((string + videoToString.getResult()).length());

                        } else {
                            phoneticShorthandContext.setText(videoToString.getResult());
                            phoneticShorthandContext.setSelection(videoToString.getResult().length());

                        }
                    }

                }

                break;
                default: {
                }

                break;
            }
        }

    };

    /**
     * Stage callbacks only delegate to StageListener's defaults; recording state is not tracked
     * here.
     */
    private StageListener mStageListener = new StageListener() {

        @Override
        public void onStartRecording(NlsClient client) {
            super.onStartRecording(client);

        }

        @Override
        public void onStopRecording(NlsClient client) {
            super.onStopRecording(client);
        }

        @Override
        public void onStartRecognizing(NlsClient client) {
            super.onStartRecognizing(client);
        }

        @Override
        public void onStopRecognizing(NlsClient client) {
            super.onStopRecognizing(client);
        }

        @Override
        public void onVoiceVolume(int volume) {
            super.onVoiceVolume(volume);

        }

    };

    /**
     * Builds a fresh request from a proto bound to this activity; initView then sets the app key
     * and the asr_sc value on it.
     */
    private NlsRequest initNlsRequest() {
        NlsRequestProto nlsRequestProto = new NlsRequestProto(this);
        return new NlsRequest(nlsRequestProto);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching to voice hides the keyboard panel and the soft keyboard.
            case R.id.phonetic_shorthand_microphone:
                activityPhoneticVideo.setVisibility(View.VISIBLE);
                activityPhoneticKeyboard.setVisibility(View.GONE);
                hideIM();

                break;
            case R.id.phonetic_shorthand_clear:
            // Both clear buttons empty the field; the saved prefix for the current utterance is
            // kept.
            case R.id.videoToString_clear:
                phoneticShorthandContext.setText("");
                break;

            // Switching to words shows the keyboard panel and toggles the soft keyboard.
            case R.id.videoToString_words:
                activityPhoneticVideo.setVisibility(View.GONE);
                activityPhoneticKeyboard.setVisibility(View.VISIBLE);
                showSoftKeyboard();
                break;

            // Both send buttons clear the text and post an empty MessageEvent, so subscribers
            // receive "" instead of the edited text before the screen closes.
            case R.id.phonetic_shorthand_copy:
            case R.id.videoToString_send:
                sendMessage();
                phoneticShorthandContext.setText("");
                EventBus.getDefault().post(new MessageEvent(""));
                finish();
                break;
        }

    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it hides the keyboard if it is
        // already showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Back behaves like the title bar's left button: the current text is posted before finishing.
     */
    @Override
    public void onBackPressed() {
        String string = phoneticShorthandContext.getText().toString();
        EventBus.getDefault().post(new MessageEvent(string));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any running recognition and drops the client so no callbacks reach the destroyed
        // views; the client is null when permissions were never granted.
        if (mNlsClient != null) {
            mNlsClient.cancel();
            mNlsClient = null;
        }
        super.onDestroy();
    }

    private void sendMessage() {
    }
}
