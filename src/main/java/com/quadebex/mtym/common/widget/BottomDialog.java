/*
 * Shows a dialog pinned to the bottom of the screen that records speech through an NlsClient
 * streaming recognizer and displays the recognized text. From there the user can clear it, send it
 * through a SendMessageListener, or tap it to open Video2TextEditActivity. Each constructor runs
 * init(), which configures the recognizer, inflates and wires the layout, registers with EventBus,
 * sizes the window and shows the dialog at once. Recognition results reach mRecognizeListener,
 * which joins each utterance's text onto the text saved in preferences when that utterance began.
 * The record view's visibility callbacks switch the send, clear, arrow and tip controls between
 * recording and idle layouts.
 */
package com.quadebex.mtym.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.quadebex.mtym.common.toast.ToastCompat;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.module.chat.model.VideoToString;
import com.quadebex.mtym.module.chat.ui.Video2TextEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对话框
 */

public class BottomDialog extends Dialog {
    /**
     * Used for preferences, inflation, toasts and starting the edit activity.
     */
    protected Context context;
    /**
     * Y coordinate of the last ACTION_DOWN, compared with y2 in onTouchEvent to detect a downward
     * swipe.
     */
    private float y1;
    private float y2;
    /**
     * Passed to the edit activity under "ToChatUserName"; stays null until setUser is called.
     */
    private String mToChatUserName;
    protected ImageView videoToString_arrow;
    protected TextView videoToString_send;
    protected TextView videoToString_clear;
    protected TextView videoToString_tip;
    protected TextView videoToString_words;
    protected DoughnutProgress videoToString_record;
    /**
     * Set true by the record view's hide() callback, and false by show() and after every
     * recognition callback.
     */
    protected boolean isRecognizing = false;
    protected Btnlistener btnlistener;
    /**
     * True when the next status-0 result starts a new utterance, so the current text must be saved
     * as its prefix; set back to true when a result reports finish == 1.
     */
    protected boolean newUtterance = true;

    protected NlsClient mNlsClient;
    protected NlsRequest mNlsRequest;

    /**
     * Because init() ends with show(), constructing the dialog also displays it.
     */
    public BottomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    public BottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    /**
     * Delegates to the themed constructor with R.style.my_dialog, where init() has already run;
     * the context assignment only repeats it.
     */
    public BottomDialog(@NonNull Context context) {
        this(context, R.style.my_dialog);
        this.context = context;
    }

    private NlsListener mRecognizeListener = new NlsListener() {

        @Override
        public void onRecognizingResult(int status, RecognizedResult result) {
            // Only status 0 updates the text; statuses 1 to 4 and any other value just fall
            // through to the isRecognizing reset.
            switch (status) {
                case 0:
                    Log.i("asr", "[demo]  callback onRecognizResult " + result.asr_out);
                    // Text on screen before this result, trimmed; it becomes the saved prefix when
                    // a new utterance starts.
                    String s = videoToString_words.getText().toString().trim();
                    if (newUtterance) {
                        PreferenceUtils.putString(context, "oldWords", "oldWords", s);
                        newUtterance = false;
                    }
                    // asr_out is JSON holding a finish flag and the text recognized so far for the
                    // current utterance, so each partial replaces the previous partial rather than
                    // adding to it.
                    VideoToString videoToString = new Gson().fromJson(result.asr_out, VideoToString.class);
                    // Worked example: the screen shows "Hello", so "Hello" is saved. Partial "wor"
                    // shows "Hellowor", partial "world" shows "Helloworld", and final "world."
                    // shows "Helloworld." and re-arms newUtterance.
                    if (videoToString.getFinish() == 1) {
                        final String oldWords = PreferenceUtils.getString(context, "oldWords", "oldWords");
                        newUtterance = true;
                        videoToString_words.setText(oldWords + videoToString.getResult());
                        break;
                    } else {
                        // Uses the saved prefix only while something is on screen; once the text
                        // has been cleared mid-utterance, the raw result is shown alone.
                        if (!TextUtils.isEmpty(s)) {
                            final String oldWords = PreferenceUtils.getString(context, "oldWords", "oldWords");
                            videoToString_words.setText(oldWords + videoToString.getResult());
                        } else {
                            videoToString_words.setText(videoToString.getResult());
                        }
                    }
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
            }
            isRecognizing = false;
        }
    };

    /**
     * Each override only calls the superclass, so no stage event changes this dialog's state.
     */
    protected StageListener mStageListener = new StageListener() {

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


    /**
     * The order matters: the request is built before the client that takes it, the views are
     * looked up before listeners use them, and the window is sized after setContentView so the
     * measured height is real.
     */
    private void init() {
        // nls service
        mNlsRequest = initNlsRequest();
        mNlsRequest.setApp_key("nls-service-streaming");
        mNlsRequest.setAsr_sc("opu");
        NlsClient.openLog(true);
        // The client is configured with the context before newInstance creates the client that
        // uses this request.
        NlsClient.configure(context);
        mNlsClient = NlsClient.newInstance(context, mRecognizeListener, mStageListener, mNlsRequest);
        // Recording is capped at 60000 ms, with a 1000 ms stall limit and a 500 ms minimum. With
        // auto-stop off, silence alone does not end recording. Volume callbacks come at least 200
        // ms apart.
        mNlsClient.setMaxRecordTime(60000);
        mNlsClient.setMaxStallTime(1000);
        mNlsClient.setMinRecordTime(500);
        mNlsClient.setRecordAutoStop(false);
        mNlsClient.setMinVoiceValueInterval(200);

        // 底部布局
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_video_to_string, null);
        // eventBus
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // One listener instance handles clear, arrow, record and send, dispatching on the view id.
        btnlistener = new Btnlistener();
        videoToString_words = view.findViewById(R.id.videoToString_words);
        // Tapping the text opens Video2TextEditActivity with the text and the chat user name;
        // empty text does nothing.
        videoToString_words.setOnClickListener(v -> {
            String chatContent = videoToString_words.getText().toString();
            if (TextUtils.isEmpty(chatContent)) return;
            Bundle bundle = new Bundle();
            bundle.putString("videoToString", chatContent);
            bundle.putString("ToChatUserName", mToChatUserName);

            Intent intent = new Intent(context, Video2TextEditActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        videoToString_clear = view.findViewById(R.id.videoToString_clear); // 清空按钮
        videoToString_clear.setOnClickListener(btnlistener);
        videoToString_tip = view.findViewById(R.id.videoToString_tip); // 录音结束显示的文字
        videoToString_arrow = view.findViewById(R.id.videoToString_arrow); // 向下隐藏布局的箭头
        videoToString_arrow.setOnClickListener(btnlistener);
        videoToString_record = view.findViewById(R.id.videoToString_record); // 录音按钮
        videoToString_record.setOnClickListener(btnlistener);
        // The record view gets the same client and request, so it drives the recording whose
        // results reach mRecognizeListener.
        videoToString_record.setNlsClient(mNlsClient);
        videoToString_record.setNlsRequest(mNlsRequest);
        videoToString_record.setOnIsVisibilityListener(new DoughnutProgress.IsVisibilityListener() { // 录音状态监听
            @Override
            public void show() {
                isRecognizing = false;
                // videoToString_send is looked up only after this listener is registered, so these
                // callbacks must not run before that lookup.
                videoToString_send.setVisibility(View.VISIBLE);
                videoToString_send.setClickable(true);
                videoToString_arrow.setVisibility(View.INVISIBLE);
                videoToString_arrow.setClickable(false);
                videoToString_tip.setVisibility(View.VISIBLE);
                videoToString_clear.setVisibility(View.VISIBLE);
                videoToString_clear.setClickable(true);
            }

            @Override
            public void hide() {
                // Recording has started: every control, the arrow included, is hidden until show()
                // is called.
                isRecognizing = true;
                videoToString_arrow.setVisibility(View.INVISIBLE);
                videoToString_arrow.setClickable(false);
                videoToString_tip.setVisibility(View.INVISIBLE);
                videoToString_send.setVisibility(View.INVISIBLE);
                videoToString_send.setClickable(false);
                videoToString_clear.setVisibility(View.INVISIBLE);
                videoToString_clear.setClickable(false);
            }

            @Override
            public void tipMsg(String msg) {
                ToastCompat.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });

        videoToString_send = view.findViewById(R.id.videoToString_send); // 发送按钮
        videoToString_send.setOnClickListener(btnlistener);
        setContentView(view);

        Window window = this.getWindow();
        // FLAG_NOT_FOCUSABLE keeps key focus on the window behind, and it also implies
        // not-touch-modal, so touches outside the dialog reach the activity underneath.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // With bottom gravity, a y offset of -20 shifts the dialog relative to the bottom edge.
        lp.y = -20;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) uses UNSPECIFIED specs, so the height becomes the layout's natural content
        // height.
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 1.0F;

        window.setAttributes(lp);
        show();
    }

    /**
     * nls service
     */
    private NlsRequest initNlsRequest() {
        // Builds the request on a proto bound to this context; init() then sets its app key and
        // the asr_sc value.
        NlsRequestProto nlsRequestProto = new NlsRequestProto(context);
        return new NlsRequest(nlsRequestProto);
    }

    // 从外部获取用户信息
    public void setUser(String userName) {
        this.mToChatUserName = userName;
    }

    public void sendMessage(String message) {
        // setOnSendMessageListener must be called before the send button is used, since this calls
        // the listener directly.
        mSendMessageListener.sendMessage(message);
    }

    // 发送消息接口
    public interface SendMessageListener {
        void sendMessage(String message);
    }

    // 发送接口
    private SendMessageListener mSendMessageListener;

    // 公布方法
    public void setOnSendMessageListener(SendMessageListener sendMessageListener) {
        mSendMessageListener = sendMessageListener;
    }


    // 绑定按钮监听事件
    private class Btnlistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.videoToString_arrow: // 收回布局
                    // Unregisters from EventBus before dismissing, so a dismissed dialog no longer
                    // receives MessageEvents.
                    EventBus.getDefault().unregister(BottomDialog.this);
                    dismiss();
                    break;
                case R.id.videoToString_clear: // 清空
                    // Clearing returns to the idle layout: the arrow is usable again and send and
                    // clear are hidden.
                    videoToString_words.setText("");
                    videoToString_arrow.setVisibility(View.VISIBLE);
                    videoToString_arrow.setClickable(true);
                    videoToString_send.setVisibility(View.INVISIBLE);
                    videoToString_send.setClickable(false);
                    videoToString_clear.setVisibility(View.INVISIBLE);
                    videoToString_clear.setClickable(false);
                    break;
                case R.id.videoToString_send: // 发送
                    // Sends the whole displayed text, including any earlier utterances, then
                    // resets to the idle layout and empties the text.
                    String send = videoToString_words.getText().toString();
                    sendMessage(send);
                    videoToString_arrow.setVisibility(View.VISIBLE);
                    videoToString_arrow.setClickable(true);
                    videoToString_send.setVisibility(View.INVISIBLE);
                    videoToString_send.setClickable(false);
                    videoToString_clear.setVisibility(View.INVISIBLE);
                    videoToString_clear.setClickable(false);
                    videoToString_words.setText("");
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Dialog.onTouchEvent only sees touches that no view inside the dialog consumed. Example:
        // down at 100 and up at 140 gives 40 > 30, so hide() runs; up at 120 does not. hide()
        // keeps the dialog and its EventBus registration, unlike dismiss().
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y1 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                y2 = event.getY();
                if (y2 - y1 > 30)
                    hide();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * eventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        Log.d("EventBus_onEvent", "receive it");
        String wordsBefore = messageEvent.getMessage();
        videoToString_words.setText(wordsBefore);
    }


}
