/*
 * Press-and-hold voice recording button. A touch down turns recordState on and starts a thread
 * that prepares and starts the recorder, then ticks every 100 ms, adding 0.1 to recodeTime and
 * posting volume readings to a Handler that swaps the dialog image. Sliding the finger up marks
 * the take canceled, and sliding back clears that mark. Touch up or cancel, or the time limit,
 * runs stopAndSendVoice, which turns the state off, stops the recorder and either deletes the file
 * or gives its path to the listener. The thread and the UI share recordState, recodeTime,
 * voiceValue and isCanceled as plain fields.
 */
package com.telravo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telravo.util.BAUtil;
import com.quadebex.mtym.R;

public class BARecordButton extends AppCompatTextView {
    private static final int RECORD_OFF = 0;// 不在录音
    private static final int RECORD_ON = 1;// 正在录音
    private static final int MIN_RECORD_TIME = 1; // 最短录音时长，1秒
    private static final int MAX_RECORD_TIME = 60; // 最大录音时长, 60秒

    private Context mContext;
    private float downY;
    private AppCompatDialog mRecordDialog;
    private ImageView dialogImg;
    private TextView dialogTextView;

    /**
     * Set to RECORD_ON by touch down and back to RECORD_OFF by whichever stop path runs first; the
     * recording thread loops while it stays RECORD_ON.
     */
    private int recordState = RECORD_OFF;

    /**
     * Reset to 0 by the recording thread at the start of each take and advanced 0.1 per 100 ms
     * tick.
     */
    private float recodeTime = 0.0f; // 录音的时间
    private double voiceValue = 0.0; // 麦克风获取的音量值

    /**
     * When true at stop, the recorded file is deleted instead of sent; while true, no volume
     * updates are posted.
     */
    public boolean isCanceled = false;

    /**
     * Must be set through setAudioRecord for a press to record; without it a press shows the
     * dialog but starts no recording.
     */
    private BAAudioRecorder mAudioRecorder;
    private RecordListener listener;

    private Thread mRecordThread;

    private boolean isVibrate = false; // 是否已振动过一次

    private boolean isTouch = false;

    public BARecordButton(Context context) {
        super(context);
        init(context);
    }

    public BARecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BARecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void setAudioRecord(BAAudioRecorder recorder) {
        mAudioRecorder = recorder;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    // 显示录音对话框
    private void showVoiceDialog(int flag) {
        // The dialog and its views are built on first use and reused for every later press.
        if (mRecordDialog == null) {
            mRecordDialog = new AppCompatDialog(mContext, R.style.DialogStyle);
            mRecordDialog.setContentView(R.layout.im_dialog_record);
            dialogImg = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
            dialogTextView = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);
        }

        // Flag 1 is the slid-up cancel state; any other value shows the normal recording state
        // with the lowest level image.
        switch (flag) {
            case 1:
                dialogImg.setImageResource(R.drawable.im_record_cancel);
                dialogTextView.setText(R.string.im_chat_record_cancel_loosen);
                setText(R.string.im_chat_record_cancel_loosen);
                break;
            default:
                dialogImg.setImageResource(R.drawable.im_record_animate_01);
                dialogTextView.setText(R.string.im_chat_record_cancel_slip_up);
                setText(R.string.im_chat_record_done_loosen);
                break;
        }

        dialogTextView.setTextSize(14);
        mRecordDialog.show();
    }

    // 录音时间太短时Toast显示
    private void showWarnToast() {
        Toast toast = new Toast(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.im_toast_warnning, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private void callRecordTimeThread() {
        // A new thread is made for each take, while the Runnable is shared and resets the counters
        // each time it runs.
        mRecordThread = new Thread(recordThread);
        mRecordThread.start();
    }

    // 录音线程
    private Runnable recordThread = new Runnable() {
        @Override
        public void run() {
            recodeTime = 0.0f;
            isVibrate = false;

            try {
                // If preparing or starting throws, message 2 asks the main thread to close the
                // dialog and this thread ends before the loop; recordState stays RECORD_ON, so the
                // next touch up still runs stopAndSendVoice.
                mAudioRecorder.prepare();
                mAudioRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();

                recordHandler.sendEmptyMessage(2);

                return;
            }

            while (recordState == RECORD_ON) {
                try {
                    // 如果录制超过50秒，则振动提醒一次
                    if (recodeTime >= 50 && !isVibrate) {
                        vibrate();

                        isVibrate = true;
                    }

                    // 如果录音超过1分钟加以限制
                    if (recodeTime > 59.5) {
                        // Each loop pass sends message 3 again until the main thread turns
                        // recordState off; stopAndSendVoice ignores repeats once it is off.
                        recordHandler.sendEmptyMessage(3);
                    } else {
                        Thread.sleep(100);
                        // After ten ticks recodeTime is close to 1.0, so a hold of about one
                        // second is needed to pass the MIN_RECORD_TIME check.
                        recodeTime += 0.1;

                        // While canceled the dialog keeps the cancel icon, so no level message is
                        // sent to overwrite it.
                        if (!isCanceled) {
                            try {
                                voiceValue = mAudioRecorder.getAmplitude();
                            } catch (RuntimeException e) {
                                voiceValue = 0;
                            }
                            recordHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (InterruptedException ie) {
                    // An interrupt from stopAndSendVoice cuts the sleep short; the loop then
                    // rechecks recordState and exits.
                    ie.printStackTrace();
                }
            }

            // Runs after the loop ends because the state went off; BAAudioRecorder.stop checks
            // isRecording and a null recorder, so a second stop after the main thread's one only
            // skips work.
            if (recordState == RECORD_OFF) {
                try {
                    if (mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }

                    mAudioRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 录音对话框图片随音量变化
    private void setDialogImage() {
        // Readings map to 14 images in widening bands; e.g. 1500 falls between 1400 and 1600 and
        // picks image 05, and 5000 falls between 4000 and 6000 and picks image 10.
        if (voiceValue < 600.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_01);
        } else if (voiceValue > 600.0 && voiceValue < 1000.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_02);
        } else if (voiceValue > 1000.0 && voiceValue < 1200.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_03);
        } else if (voiceValue > 1200.0 && voiceValue < 1400.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_04);
        } else if (voiceValue > 1400.0 && voiceValue < 1600.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_05);
        } else if (voiceValue > 1600.0 && voiceValue < 1800.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_06);
        } else if (voiceValue > 1800.0 && voiceValue < 2000.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_07);
        } else if (voiceValue > 2000.0 && voiceValue < 3000.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_08);
        } else if (voiceValue > 3000.0 && voiceValue < 4000.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_09);
        } else if (voiceValue > 4000.0 && voiceValue < 6000.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_10);
        } else if (voiceValue > 6000.0 && voiceValue < 8000.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_11);
        } else if (voiceValue > 8000.0 && voiceValue < 10000.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_12);
        } else if (voiceValue > 10000.0 && voiceValue < 12000.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_13);
        } else if (voiceValue > 12000.0) {
            dialogImg.setImageResource(R.drawable.im_record_animate_14);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setDialogImage();

                if (recodeTime > MAX_RECORD_TIME) {
                    if (recordState == RECORD_ON) {
                        recordState = RECORD_OFF;

                        mAudioRecorder.stop();

                        voiceValue = 0.0;

                        if (listener != null) {
                            listener.recordEnd(mAudioRecorder.getFilePath());
                        }

                        mRecordThread.interrupt();

                        isCanceled = false;

                        BAUtil.showToast(mContext, R.string.im_hint_record_too_long);

                        setText(R.string.im_chat_record_by_press);
                    }
                }
            } else if (msg.what == 2) {
                if (mRecordDialog.isShowing()) {
                    mRecordDialog.dismiss();
                }
                setText(R.string.im_chat_record_by_press);
            } else if (msg.what == 3) {
                stopAndSendVoice();
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second touch down while already recording is ignored.
                if (recordState != RECORD_ON) {
                    if (listener != null) {
                        listener.recordStart();
                    }
                    // downY anchors the slide distance measured in later move events.
                    downY = event.getY();
                    if (mAudioRecorder != null) {
                        recordState = RECORD_ON;

                        callRecordTimeThread();
                    }

                    showVoiceDialog(0);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (recordState == RECORD_ON) {
                    float moveY = event.getY();

                    // Y grows downward, so downY - moveY is how far the finger slid up; e.g. a
                    // press at 400 moved to 340 gives 60 and cancels, and back at 390 gives 10 and
                    // restores. Between 20 and 50 neither branch fires, so the current state is
                    // kept.
                    if (downY - moveY > 50) {
                        isCanceled = true;

                        showVoiceDialog(1);
                    }

                    if (downY - moveY < 20) {
                        isCanceled = false;
                        showVoiceDialog(0);
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopAndSendVoice();

                break;
        }

        // Consuming every event keeps later move and up events coming to this view after the down.
        return true;
    }

    public void stopAndSendVoice() {
        // The state check makes repeat calls, from touch up, touch cancel or repeated message 3,
        // do nothing.
        if (recordState == RECORD_ON) {
            recordState = RECORD_OFF;

            if (mRecordDialog.isShowing()) {
                mRecordDialog.dismiss();
            }

            // Stopping before the file is used ends the recording, and the interrupt wakes the
            // thread from its sleep so it sees RECORD_OFF.
            mAudioRecorder.stop();
            mRecordThread.interrupt();

            voiceValue = 0.0;

            // Cancel wins over length; otherwise a take under one second, e.g. recodeTime 0.7,
            // shows the warning toast and is deleted, and only longer takes reach recordEnd.
            if (isCanceled) {
                mAudioRecorder.deleteOldFile();
            } else if (recodeTime < MIN_RECORD_TIME) {
                showWarnToast();
                mAudioRecorder.deleteOldFile();
            } else if (listener != null) {
                listener.recordEnd(mAudioRecorder.getFilePath());
            }

            // Clearing the mark here makes each new press start uncanceled.
            isCanceled = false;

            setText(R.string.im_chat_record_by_press);
        }
    }

    /**
     * Lets a host mark the current take canceled so the next stopAndSendVoice deletes it.
     */
    public void setIsCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    @SuppressWarnings("unused")
    private void showPopup(View anchor) {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.im_popup_permission, null);

        final PopupWindow mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        TextView tv = (TextView) popupView.findViewById(R.id.popup_content);

        tv.setText(R.string.im_hint_record_permission_content);

        tv = (TextView) popupView.findViewById(R.id.btn_ok);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(200);
    }

    /**
     * recordStart fires on each accepted touch down, even with no recorder set; recordEnd receives
     * the file path of a take that was kept.
     */
    public interface RecordListener {
        void recordStart();

        void recordEnd(String path);
    }
}
