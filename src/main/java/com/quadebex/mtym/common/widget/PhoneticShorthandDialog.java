/*
 * Shows a bottom-anchored dialog for speech-to-text input and builds its speech client and layout
 * from the constructor, so creating the dialog also shows it. NlsClient is wired to a recognition
 * listener and a stage listener, and the record widget receives the same client and request.
 * Recognition results are merged into text held by the host through OnVideoToStringListener. The
 * dialog reads, clears and replaces that text but never stores it. The clear, copy and keyboard
 * buttons also work on the host's text through the same listener.
 */
package com.quadebex.mtym.common.widget;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.google.gson.Gson;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.module.chat.model.VideoToString;

//听简拼
public class PhoneticShorthandDialog extends Dialog implements View.OnClickListener {
    /**
     * Swapped for the application context in initData, so every later use (request proto,
     * inflation, clipboard, toast, keyboard) gets the application context, not the one passed in.
     */
    private Context context;
    private TextView videoToString_clear, videoToString_send;
    private ImageView videoToString_words;
    private DoughnutProgress videoToString_record;
    // 录音识别
    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;
    /**
     * True until the first result of an utterance arrives and reset by its final result, so the
     * host text is snapshotted once per utterance.
     */
    protected boolean newUtterance = true;// 用来判断是否为第一次识别

    /**
     * Must be set right after construction: onClick and the recognition callback call it without a
     * null check.
     */
    private OnVideoToStringListener mOnVideoToStringListener;

    public PhoneticShorthandDialog(@NonNull Context context) {
        this(context, R.style.my_dialog);
    }

    public PhoneticShorthandDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        // initData runs after the field initializers, so mRecognizeListener and mStageListener
        // already exist when they are handed to NlsClient.newInstance.
        initData();
    }

    // 初始化语音识别
    private NlsRequest initNlsRequest() {
        NlsRequestProto nlsRequestProto = new NlsRequestProto(context);
        return new NlsRequest(nlsRequestProto);
    }

    private void initData() {
        // From here on the field holds the application context instead of the caller's context.
        context = context.getApplicationContext();
        mNlsRequest = initNlsRequest();
        mNlsRequest.setApp_key("nls-service-streaming");
        mNlsRequest.setAsr_sc("opu");
        // 初始化log
        NlsClient.openLog(true);
        NlsClient.configure(context);
        // The client is created once per dialog and shares mNlsRequest with the record widget set
        // up below.
        mNlsClient = NlsClient.newInstance(context, mRecognizeListener, mStageListener, mNlsRequest);
        // 设置最大录音时间
        mNlsClient.setMaxRecordTime(60 * 1000);
        // 设置最大停顿时间
        mNlsClient.setMaxStallTime(1000);
        // 设置语音最小录制时间
        mNlsClient.setMinRecordTime(500);
        // 关闭自动停止录音
        mNlsClient.setRecordAutoStop(false);
        // 设置音量回调周期
        mNlsClient.setMinVoiceValueInterval(200);

        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_phone_shorthand_dialog, null);
        videoToString_words = (ImageView) view.findViewById(R.id.videoToString_words);
        videoToString_words.setOnClickListener(this);
        videoToString_clear = (TextView) view.findViewById(R.id.videoToString_clear);
        videoToString_clear.setOnClickListener(this);
        videoToString_send = (TextView) view.findViewById(R.id.videoToString_send);
        videoToString_send.setOnClickListener(this);
        videoToString_record = (DoughnutProgress) view.findViewById(R.id.videoToString_record);
        videoToString_record.setOnClickListener(this);
        videoToString_record.setNlsClient(mNlsClient);
        videoToString_record.setNlsRequest(mNlsRequest);
        // The record widget decides when clear and send appear; INVISIBLE rather than GONE keeps
        // their space so the layout does not shift.
        videoToString_record.setOnIsVisibilityListener(new DoughnutProgress.IsVisibilityListener() {
            @Override
            public void show() {
                videoToString_clear.setVisibility(View.VISIBLE);
                videoToString_send.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                videoToString_clear.setVisibility(View.INVISIBLE);
                videoToString_send.setVisibility(View.INVISIBLE);
            }

            @Override
            public void tipMsg(String tip) {
            }
        });
        setContentView(view);

        // 根据自己的需求设置dialog布局
        // Dialog在window中是通过WindowManager机制进行add
        // 进行的显示,所以可以通过window和WindowManager来指定dialog的位置和大小
        // 获得dialog的window对象
        Window window = getWindow();
        // 设置dialog位于底部
        window.setGravity(Gravity.BOTTOM);
        // 设置Dialog出现在底部的样式
        window.setWindowAnimations(R.style.dialogStyle);
        // 获得window的LayoutParams
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -20;
        // Makes the window exactly as wide as the display in pixels.
        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs, so the window height becomes the layout's
        // natural height.
        view.measure(0, 0);
        wl.height = view.getMeasuredHeight();
        wl.alpha = 1f;
        window.setAttributes(wl);
        // Shows the dialog straight away; callers do not need to call show() themselves.
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.videoToString_clear) {//清除
            mOnVideoToStringListener.clearText();
        } else if (id == R.id.videoToString_send) {
            // Copies whatever text the host currently returns, not just the last recognition
            // result.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(mOnVideoToStringListener.getText());
            Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.videoToString_words) {
            // Closes the dialog before the soft keyboard is toggled, which hands input back to
            // typing.
            dismiss();
            showSoftKeyboard();
        }
    }

    private void showSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 语音识别
    private NlsListener mRecognizeListener = new NlsListener() {
        @Override
        public void onRecognizingResult(int status, RecognizedResult result) {
            // Only status 0 is handled; other statuses leave the host text unchanged.
            switch (status) {
                case 0:
                    String text = mOnVideoToStringListener.getText();
                    // On the first callback of an utterance, the host's current text is saved
                    // under the "oldResult" preference. Each partial result then replaces only the
                    // part after that prefix instead of piling up.
                    if (newUtterance) {
                        PreferenceUtils.putString(context, "oldResult", "oldResult", text);
                        newUtterance = false;
                    }
                    Gson gson = new Gson();
                    VideoToString videoToString = gson.fromJson(result.asr_out, VideoToString.class);
                    // A partial result shows snapshot plus result when the host already has text,
                    // or the result alone when it is empty. For example, host text "A" then
                    // partials "b" and "bc" give "Ab" and then "Abc".
                    if (videoToString.getFinish() != 1) {
                        if (!TextUtils.isEmpty(text)) {
                            String oldResult = PreferenceUtils.getString(context, "oldResult", "oldResult");
                            mOnVideoToStringListener.setText(oldResult + videoToString.getResult());
                        } else {
                            mOnVideoToStringListener.setText(videoToString.getResult());
                        }
                    } else {
                        // Final result (finish == 1): snapshot plus result becomes the host text,
                        // and newUtterance is reset so the next utterance takes a fresh snapshot.
                        String oldResult = PreferenceUtils.getString(context, "oldResult", "oldResult");
                        newUtterance = true;
                        String newText = oldResult + videoToString.getResult();
                        mOnVideoToStringListener.setText(newText);
                    }
                    break;
            }
        }
    };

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

    public interface OnVideoToStringListener {
        String getText();

        void clearText();

        void setText(String text);
    }

    public void setOnVideoToStringListener(OnVideoToStringListener listener) {
        mOnVideoToStringListener = listener;
    }

}
