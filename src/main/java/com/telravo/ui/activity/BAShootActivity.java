/*
 * Records a short video while the user holds a button, then lets them discard, re-record or send
 * the saved file's path back to the caller. The gesture listener on the button drives the recorder
 * view: a long press starts recording and a 50 ms polling loop that updates the progress ring and
 * elapsed-time label, and releasing ends the loop through the shared recordedOver flag. Clips of
 * one second or less are deleted and a notice dialog is shown. Longer clips reveal send and delete
 * buttons, and send returns the path under INTENT_KEY_SHOOT_PATH with RESULT_OK.
 */
package com.telravo.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravo.base.BABaseActivity;
import com.telravo.widget.BAMovieRecorderView;
import com.telravo.widget.BARecordedButton;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.ConfirmDialog;

public class BAShootActivity extends BABaseActivity implements View.OnClickListener {
    /**
     * Result extra key under which the absolute path of the recorded file is returned to the
     * caller.
     */
    public static final String INTENT_KEY_SHOOT_PATH = "SHOOT_PATH";
    //自定义界面
    private BAMovieRecorderView mRecorderView;
    private BARecordedButton shootBtn;
    private ImageView shootEsc;
    private ImageView shootSend;

    private ImageView shootSC;
    private ImageView shootCancel;
    private TextView shootHint;
    private TextView shootTime;

    /**
     * When true, stops the progress polling loop; it is set on lift, on over and in onDestroy, and
     * cleared only when a new recording starts.
     */
    private boolean recordedOver;
    /**
     * Message 1 stops the recorder; it is posted both from the recorder's finish callback and from
     * onOver, so the stop runs on this handler's thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mRecorderView.stop();
                    break;
            }
        }
    };
    /**
     * Polls the recorder every 50 ms, rescheduling itself until recordedOver is true; the time
     * count is shown as hundredths of a second, matching the button maximum of 15 * 100.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!recordedOver) {
                shootBtn.setProgress(mRecorderView.getTimeCount());
                progressHandler.sendEmptyMessageDelayed(0, 50);
                // For a count of 734, sec is 734 / 100 = 7 and usec is 34 / 10 = 3, giving "7.3s".
                int sec = (int) Math.floor(mRecorderView.getTimeCount() / 100);
                int usec = (int) Math.floor(mRecorderView.getTimeCount() % 100 / 10);
                shootTime.setText(sec + "." + usec + "s");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarManager.initImmersionBarTransparent(this);
        setContentView(R.layout.im_activity_shoot);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    private void initView() {
        mRecorderView = findViewById(R.id.ll_shoot_content);
        shootBtn = findViewById(R.id.btn_shooting);
        shootEsc = findViewById(R.id.tv_shoot_delete);
        shootSend = findViewById(R.id.tv_shoot_send);
        shootSC = findViewById(R.id.img_shoot_switch_camera);
        shootCancel = findViewById(R.id.shoot_back);
        shootHint = findViewById(R.id.shoot_hint);
        shootTime = findViewById(R.id.tv_shoot_time);
        // The maximum of 1500 counts equals 15.0s in the time label's units, so the progress ring
        // fills at that length.
        shootBtn.setMax(15 * 100);
        shootBtn.setOnGestureListener(new BARecordedButton.OnGestureListener() {
            @Override
            public void onLongClick() {
                // Any running recorder session is stopped before a new one starts, so each long
                // press begins a fresh recording.
                mRecorderView.stop();
                mRecorderView.startRecorder(new BAMovieRecorderView.OnRecordFinishListener() {
                    @Override
                    public void onRecordFinish() {
                        handler.sendEmptyMessage(1);
                    }
                });
                shootHint.setVisibility(View.INVISIBLE);
                shootTime.setVisibility(View.VISIBLE);
                shootCancel.setVisibility(View.GONE);
                // Must be cleared before the first poll is queued, or the progress loop would exit
                // on its first message.
                recordedOver = false;
                progressHandler.sendEmptyMessageDelayed(0, 50);
            }

            @Override
            public void onLift() {
                recordedOver = true;
            }

            @Override
            public void onOver() {
                shootSC.setEnabled(true);
                // Threshold of 100 counts, which is 1.0s in the label's units; a count of exactly
                // 100 is treated as too short.
                if (mRecorderView.getTimeCount() > 1000 / 10) {
                    handler.sendEmptyMessage(1);
                    shootBtn.setVisibility(View.INVISIBLE);
                    shootSend.setVisibility(View.VISIBLE);
                    shootEsc.setVisibility(View.VISIBLE);
                } else {
                    showTimeShortDialog();
                    handler.sendEmptyMessageDelayed(2, 500);
                    mRecorderView.stop();
                    // A clip that is too short is deleted right away, so a later send cannot pick
                    // up a file that is too short.
                    if (mRecorderView.getmRecordFile() != null) {
                        mRecorderView.getmRecordFile().delete();
                    }
                }
                recordedOver = true;
                // Runs on both branches, after recordedOver is set, so the button is reset whether
                // the clip was kept or discarded.
                shootBtn.closeButton();
            }

            @Override
            public void onClick() {
            }
        });
        //获取权限失败
        mRecorderView.setNoPermissionClickListener(new BAMovieRecorderView.OnNoPermissionClickListener() {
            @Override
            public void onNoPermissionClick() {
                BAShootActivity.this.finish();
            }
        });

        shootEsc.setOnClickListener(this);
        shootSend.setOnClickListener(this);
        shootSC.setOnClickListener(this);
        shootCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_shoot_switch_camera:
                mRecorderView.switchCamera();
                break;
            // Back discards any recorded file before closing, so no clip is left behind when the
            // user leaves without sending.
            case R.id.shoot_back:
                if (mRecorderView.getmRecordFile() != null) {
                    mRecorderView.getmRecordFile().delete();
                }
                BAShootActivity.this.finish();
                break;
            // Discards the clip and restores the pre-recording layout, then calls startRecorder
            // with no finish listener.
            case R.id.tv_shoot_delete:
                if (mRecorderView.getmRecordFile() != null) {
                    mRecorderView.getmRecordFile().delete();
                }
                shootBtn.setVisibility(View.VISIBLE);
                shootHint.setVisibility(View.VISIBLE);
                shootTime.setVisibility(View.INVISIBLE);
                shootTime.setText(0 + "." + 0 + "s");
                shootCancel.setVisibility(View.VISIBLE);
                shootSend.setVisibility(View.INVISIBLE);
                shootEsc.setVisibility(View.GONE);
                mRecorderView.startRecorder(null);
                break;
            // Send is only made visible by onOver's long-clip branch, after which the record file
            // is expected to exist.
            case R.id.tv_shoot_send:
                Intent intent = new Intent();
                intent.putExtra(INTENT_KEY_SHOOT_PATH, mRecorderView.getmRecordFile().getAbsolutePath());
                setResult(RESULT_OK, intent);
                BAShootActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        recordedOver = true;
        // Drops any queued poll so handleMessage cannot touch the views after the activity is
        // destroyed.
        progressHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showTimeShortDialog() {
        new ConfirmDialog(this).setSingleCenterContent(getString(R.string.im_toast_time_short))
                .setConfirmBtnText("知道了")
                .hideCancelBtn()
                .canCancelable(true)
                .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void back(Dialog dialog) {
                        dialog.dismiss();
                    }

                    // The stay callback also resets the time label and restores the hint and back
                    // button hidden during recording.
                    @Override
                    public void stay(Dialog dialog) {
                        shootTime.setText(0 + "." + 0 + "s");
                        shootTime.setVisibility(View.INVISIBLE);
                        shootHint.setVisibility(View.VISIBLE);
                        shootCancel.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
