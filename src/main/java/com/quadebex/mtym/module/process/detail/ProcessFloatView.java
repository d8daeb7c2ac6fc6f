/*
 * Keeps a single floating view, inflated from the application context, whose visibility follows
 * activity lifecycle callbacks. The view shows only while postal mode is on and the started
 * activity is one of four process screens, and it hides when no started activity remains. Callers
 * raise or clear a counter shown in its text view. A tap opens an image-only file picker on a
 * custom path, launched from the most recently started activity. A background timer ticks every 50
 * ms and, while playing is true, advances a rotation angle and posts it to the view.
 */
package com.quadebex.mtym.module.process.detail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.quadebex.mtym.R;

import java.util.Timer;
import java.util.TimerTask;

public class ProcessFloatView implements Application.ActivityLifecycleCallbacks {
    /**
     * Angle in degrees, kept in 0..359. It is written from the timer thread.
     */
    int mRotation;
    View mView;
    private TextView mTvNumber;
    /**
     * The activity most recently started. It is used to launch the picker and stays set even after
     * that activity stops.
     */
    private Activity mContext;
    private Context mAppContext;
    private int mPostalNumber;
    /**
     * Count of activities that have started but not yet stopped.
     */
    private int mActivityNum;
    boolean playing = false;
    private boolean isPostalMode = false;

    public ProcessFloatView(Context appContext) {
        mAppContext = appContext;
        initView();
        // The timer fires its first tick at once, so the view must already be inflated.
        initTimer();
    }

    /**
     * The field initializer runs before the constructor body, so initView sees an empty string
     * here until setCustomPath changes it.
     */
    private String mCustomPath = "";

    private void initView() {
        // Inflated with a null parent. Nothing here attaches it to a window.
        mView = LayoutInflater.from(mAppContext).inflate(R.layout.float_view_process, null);
        mTvNumber = (TextView) mView.findViewById(R.id.tv_postal_number);
        // Starts hidden until an activity start decides its visibility.
        mView.setVisibility(View.INVISIBLE);
        mView.setOnClickListener(v -> {
            Log.e("ProcessFloatView", "mCustomPath: " + mCustomPath);
            new LFilePicker()
                    .withActivity(mContext)
                    .withTitle("此便签已保存的批注图片")
                    .withJustImage(1)
                    .withCustomPath(mCustomPath)
                    //设置要过滤的文件格式
                    .withFileFilter(new String[]{"jpg", "jpeg", "png", "bmp"})
                    .start();

        });
        mView.setOnTouchListener(null);
    }

    private void initTimer() {
        Timer timer = new Timer();
        // A delay of 0 and a period of 50 ms give twenty ticks a second. At one degree per tick, a
        // full turn takes 360 × 50 ms = 18 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks do nothing unless playing is true, and the angle holds its last value.
                if (playing) {
                    updateRotation();
                    // setRotation has to run on the view's thread, so the timer thread posts it
                    // instead of calling it directly.
                    mView.post(() -> mView.setRotation(mRotation));
                }
            }
        }, 0, 50);
    }

    final void updateRotation() {
        mRotation++;

        // Wraps the angle, so 359 steps to 360 and is reset to 0.
        if (mRotation == 360) {
            mRotation = 0;
        }
    }

    public void show() {
        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mView.setVisibility(View.INVISIBLE);
    }

    public void clearNumer() {
        if (mTvNumber != null) {
            mPostalNumber = 0;
            // Resets the shown count to "0". If the text view were null, the counter itself would
            // be left unchanged too.
            mTvNumber.setText(mPostalNumber + "");
        }
    }

    public void addNumer() {
        if (mTvNumber != null) {
            mPostalNumber++;
            mTvNumber.setText(mPostalNumber + "");
        }
    }

    public int getNumber() {
        return mPostalNumber;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The activity is recorded before counting, so a tap opens the picker from the screen now
        // in front.
        mContext = activity;
        mActivityNum++;
        if (isNeedShow(activity)) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * When moving between screens, the new activity starts before the old one stops, so the count
     * goes 1 → 2 → 1 and never reaches 0. Visibility is then set by onActivityStarted, and only
     * leaving every screen hides the view here.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        mActivityNum--;
        if (mActivityNum == 0) {
            hide();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void setCustomPath(String customPath) {
        mCustomPath = customPath;
    }

    /**
     * Both conditions must hold: the activity is one of the four process screens, and postal mode
     * is on.
     */
    private boolean isNeedShow(Activity activity) {
        return
                (activity instanceof ProcessDetailActivity ||
                        activity instanceof ProcessPostalActivity ||
                        activity instanceof ProcessPreviewActivity ||
                        activity instanceof ProcessPreviewImgActivity)
                        && isPostalMode;
    }

    /**
     * Changing the mode does not update visibility right away. It takes effect at the next
     * activity start.
     */
    public void setIsPostalMode(boolean flag) {
        isPostalMode = flag;
    }
}
