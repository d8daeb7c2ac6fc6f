/*
 * A 24-hour time picker for one of three reminder types, each tied to a fixed alarm id from 1 to
 * 3. The constructor maps the type string to that id, loads the stored alarm, and presets the
 * picker from it. Tapping Done reports the chosen time to the listener, copies it into mHour and
 * mMinutes, and posts a save to a static Handler. onBackPressed saves the same fields again unless
 * mTimePickerCancelled is set. setListener must be called before Done is tapped.
 */
package com.quadebex.mtym.module.setting.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prilevex.tools.ViewExtensions;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.setting.Alarm.Alarm;
import com.quadebex.mtym.module.setting.Alarm.Alarms;

import java.util.Calendar;

public class TimeSelectionView extends FrameLayout implements View.OnClickListener {

    private TimePicker time;

    private Calendar calendar;

    private TextView wanchengTextView;
    private Context mcontext;
    private TimePickerListener listener;

    public void setListener(TimePickerListener listener) {
        this.listener = listener;
    }

    private int mId;

    private String xuanZeLeiXingStr;
    public interface  TimePickerListener{
        void timePickerDone(String xuanZeLeiXingStr, String hour, String mimutes);
    }
    private boolean isin;

    /**
     * xuanZeLeiXing must equal one of the three reminder strings. Otherwise alarm stays null and
     * updatePrefs fails on alarm.id.
     */
    public TimeSelectionView(Context context, String xuanZeLeiXing) {

        super(context);
        mcontext = context;

        ViewExtensions.loadLayout(this,R.layout.view_shijianxuanze);

        xuanZeLeiXingStr = xuanZeLeiXing;
        Alarm alarm = null;
        if(xuanZeLeiXing.equals(context.getString(R.string.ribaotixing))){
            mId = 3;
            alarm = Alarms.getAlarm(context.getContentResolver(), 3);

        }
        if (xuanZeLeiXing.equals(context.getString(R.string.xiabantixing))) {
            mId = 2;
            alarm = Alarms.getAlarm(context.getContentResolver(), 2);


        }
        if (xuanZeLeiXing.equals(context.getString(R.string.shangbantixing))) {
            mId =1;
            alarm = Alarms.getAlarm(context.getContentResolver(), 1);
        }
        mOriginalAlarm = alarm;
        // Overwrites mId with the stored alarm's own id and seeds mHour and mMinutes, which the
        // picker and later saves read.
        updatePrefs(mOriginalAlarm);
        wanchengTextView = (TextView) findViewById(R.id.wanchengTextview);
        wanchengTextView.setOnClickListener(this);
        calendar = Calendar.getInstance();
        time = (TimePicker) findViewById(R.id.timePicker);
        time.setIs24HourView(true);
        time.setCurrentHour(mHour);
        time.setCurrentMinute(mMinutes);




    }

    private void updatePrefs(final Alarm alarm) {
        mId = alarm.id;
        mHour = alarm.hour;
        mMinutes = alarm.minutes;

    }
    private int mHour;
    private int mMinutes;
    private Alarm mOriginalAlarm;
    private boolean mTimePickerCancelled;


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.wanchengTextview:

                // The hour and minute are passed as unpadded decimal strings; 8:05 becomes "8" and
                // "5".
                listener.timePickerDone(xuanZeLeiXingStr, time.getCurrentHour() + "", time.getCurrentMinute() + "");
                // Clearing the flag lets a later onBackPressed save the time just chosen.
                mTimePickerCancelled = false;
                mHour = time.getCurrentHour();
                mMinutes = time.getCurrentMinute();
                onPreferenceChange();
                break;

            default:
                break;

        }
    }

    public void onBackPressed() {
        if (!mTimePickerCancelled) {

            saveAlarm();
        }
    }

    /**
     * Builds a fresh, always-enabled alarm from the cached fields rather than editing
     * mOriginalAlarm. An id of -1 takes the add path; any other id updates the existing row. The
     * returned long is whatever Alarms reports.
     */
    private long saveAlarm() {
        final Alarm alarm = new Alarm();
        alarm.id = mId;
        alarm.enabled = true;
        alarm.hour = mHour;
        alarm.minutes = mMinutes;
        long time;
        if (alarm.id == -1) {
             time = Alarms.addAlarm(mcontext, alarm);
            // addAlarm fills in the new id
            mId = alarm.id;

        } else {
            time = Alarms.setAlarm(mcontext, alarm);
        }
        return time;
    }
    /**
     * Posting defers the save until after the click handler returns. The return value is always
     * true.
     */
    public boolean onPreferenceChange() {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                saveAlarmAndEnableRevert();
            }
        });
        return true;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * all instances share it.
     */
    private static final Handler sHandler = new Handler();

    private long saveAlarmAndEnableRevert() {
        return saveAlarm();
    }

}
