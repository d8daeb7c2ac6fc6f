/*
 * Lets the user create a new memo or edit one passed in the "memo" extra, with a title, a reminder
 * label and a due time picked on wheels. onCreate fills the current* fields from the memo's end
 * time or from the device clock, and initData selects those values on the wheels. When a fling
 * ends, a short delayed task rebuilds the day wheel or moves the week wheel as needed, then
 * rebuilds the time string and its label. Saving checks the title and sends either an update or a
 * create request with that time string. onLoadCompleted closes the screen with RESULT_OK only when
 * the server reports status 0.
 */
package com.quadebex.mtym.module.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.CalendarMemos;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.calendar.view.DayOfMonthTools;
import com.quadebex.mtym.module.calendar.view.NumberAdapter;
import com.quadebex.mtym.module.calendar.view.TosAdapterView;
import com.quadebex.mtym.module.calendar.view.TosGallery;
import com.quadebex.mtym.module.calendar.view.WheelView;
import com.quadebex.mtym.module.task.TaskRemindActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 新建备忘
 */
@SuppressLint("SimpleDateFormat")
public class CreateMemoActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private ProgressDialog mProgressDialog;
    private EditText createTitleEditText;
    private TextView createRemindTextView;
    private ImageView createRemindImageView;
    private TextView createTimeTextView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;
    private WheelView minWheelView;
    private WheelView weekWheelView;
    private WheelView hoursWheelView;
    private TextView todayTextView;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentWeek;
    private int currentHour;
    private int currentMinute;
    private Calendar calendar;
    private WheelView[] wheels;
    private ArrayList<String> monthList = new ArrayList<String>();
    private CalendarMemos memo;
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat pm = new SimpleDateFormat("yyyy年MM月dd日   下午HH:mm");
    private SimpleDateFormat am = new SimpleDateFormat("yyyy年MM月dd日   上午HH:mm");
    /**
     * Due time sent to the server. It starts in yyyy-MM-dd HH:mm:ss form and is rebuilt by
     * setTimeData after a fling, e.g. currentYear-3-5 9:05:00, with month, day and hour not
     * zero-padded.
     */
    private String time;
    private LinearLayout timeLinearLayout;
    /**
     * Wheel whose fling ended last, read by mFlingRunnable to decide which dependent wheels to
     * refresh.
     */
    private TosGallery mCurrentScorllWheel;
    private TosGallery.OnEndFlingListener mEndFlingListener = new TosGallery.OnEndFlingListener() {
        @Override
        public void onEndFling(TosGallery v) {
            mCurrentScorllWheel = v;
            // Removing the pending runnable before posting again means several flings within 100
            // ms lead to only one refresh, for the wheel that stopped last.
            mTitleBar.removeCallbacks(mFlingRunnable);
            mTitleBar.postDelayed(mFlingRunnable, 100);
        }
    };

    private Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            // The year wheel does not exist, so currentYear stays fixed and only month and day
            // changes need dependent updates.
            if (mCurrentScorllWheel == monthWheelView) {

                int selectedItemPosition = mCurrentScorllWheel
                        .getSelectedItemPosition();
                // Month positions are 0-based, so position 1 means February and its day list is
                // built for currentYear.
                ArrayList<String> day = DayOfMonthTools.getDay(currentYear,
                        selectedItemPosition + 1);
                NumberAdapter adapter = new NumberAdapter(day,
                        CreateMemoActivity.this);
                dayWheelView.setAdapter(adapter);
                // After a month change the day wheel jumps near the middle of the new list: 31 or
                // 30 days give position 14 (day 15), 28 days give position 13 (day 14).
                dayWheelView.setSelection(day.size() / 2 - 1, true);
                int dayPosition = dayWheelView.getSelectedItemPosition();
                weekWheelView.setSelection(getWeekForDay(currentYear,
                        selectedItemPosition + 1, dayPosition + 1), true);
            } else if (mCurrentScorllWheel == dayWheelView) {

                // Only the weekday depends on the day, so the day list is kept and just the week
                // wheel is realigned.
                int selectedItemPosition = dayWheelView
                        .getSelectedItemPosition();
                weekWheelView.setSelection(getWeekForDay(currentYear,
                        monthWheelView.getSelectedItemPosition() + 1,
                        selectedItemPosition + 1));
            }
            // Runs for every wheel, including hours and minutes, so the label and the time string
            // always follow the latest selection.
            setTimeData();
        }
    };
    private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view,
                                   int position, long id) {
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_create_memo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        calendar = Calendar.getInstance();
        // A memo extra switches the screen into edit mode; without it the screen creates a new
        // memo starting from the current time.
        memo = (CalendarMemos) getIntent().getSerializableExtra("memo");
        if (memo != null) {
            mTitleBar.setTitle(getString(R.string.calendar_update));
            createTitleEditText.setText(memo.title);
            // An empty reminder is stored back on the memo as "不提醒" (no reminder), so the label
            // and the check below never see an empty value.
            if (TextUtils.isEmpty(memo.remindmsg)) {
                memo.remindmsg = "不提醒";
            }
            createRemindTextView.setText(memo.remindmsg);
            if (memo.remindmsg.equals("不提醒")) {
                createRemindImageView.setImageResource(R.drawable.ico_remind);
                createRemindTextView.setTextColor(0xFFFF2B25);
            } else {
                createRemindImageView.setImageResource(R.drawable.ico_reminded);
                createRemindTextView.setTextColor(0xFF05BBFF);
            }
            try {
                // Parsing and reformatting brings endtime to the exact yyyy-MM-dd HH:mm:ss form,
                // which is sent unchanged if the user never touches a wheel.
                time = df.format(df.parse(memo.endtime));
                String[] dateParts = dateFormat.format(df.parse(memo.endtime)).split("-");
                String[] timeParts = timeFormat.format(df.parse(memo.endtime)).split(":");
                // Splitting the formatted strings gives numeric fields whose month is 1-based,
                // matching the new-memo branch.
                currentYear = Integer.valueOf(dateParts[0]);
                currentMonth = Integer.valueOf(dateParts[1]);
                currentDay = Integer.valueOf(dateParts[2]);
                currentHour = Integer.valueOf(timeParts[0]);
                currentMinute = Integer.valueOf(timeParts[1]);
                currentWeek = getWeekForDay(currentYear, currentMonth, currentDay);
                // The am and pm patterns keep 24-hour HH, so 14:30 shows as 下午14:30 and 09:05 as
                // 上午09:05.
                if (currentHour >= 12) {
                    createTimeTextView.setText(pm.format(df.parse(memo.endtime)));
                } else {
                    createTimeTextView.setText(am.format(df.parse(memo.endtime)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            time = df.format(new Date());
            currentYear = calendar.get(Calendar.YEAR);
            // Calendar months are 0-based, so 1 is added to keep currentMonth in the 1 to 12 range
            // used by the wheels.
            currentMonth = calendar.get(Calendar.MONTH) + 1;
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            currentMinute = calendar.get(Calendar.MINUTE);
            currentWeek = getWeekForDay(currentYear, currentMonth, currentDay);
            if (currentHour >= 12) {
                createTimeTextView.setText(pm.format(calendar.getTime()));
            } else {
                createTimeTextView.setText(am.format(calendar.getTime()));
            }
        }

        initData();
    }

    private void initView() {
        initTitleBar();

        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_creatememo_progress);
        findViewById(R.id.activity_creatememo_remind_RelativeLayout).setOnClickListener(this);
        findViewById(R.id.activity_creatememo_date_RelativeLayout).setOnClickListener(this);
        timeLinearLayout = (LinearLayout) findViewById(R.id.timeLinearLayout);
        createTimeTextView = (TextView) findViewById(R.id.activity_creatememo_date_TextView);
        createRemindTextView = (TextView) findViewById(R.id.activity_creatememo_remind_TextView);
        createTitleEditText = (EditText) findViewById(R.id.activity_creatememo_title);
        createRemindImageView = (ImageView) findViewById(R.id.activity_creatememo_remind_ImageView);
        monthWheelView = (WheelView) findViewById(R.id.monthWheel);
        dayWheelView = (WheelView) findViewById(R.id.dayWheel);
        todayTextView = (TextView) findViewById(R.id.todayTextView);
        weekWheelView = (WheelView) findViewById(R.id.weekWheel);
        minWheelView = (WheelView) findViewById(R.id.minWheel);
        hoursWheelView = (WheelView) findViewById(R.id.hoursWheel);
        // Order matters: setTimeData reads wheels by index, 0 month, 1 day, 2 week, 3 hour, 4
        // minute.
        wheels = new WheelView[]{monthWheelView, dayWheelView, weekWheelView,
                hoursWheelView, minWheelView};
        for (int i = 0; i < wheels.length; i++) {
            // The week wheel gets no listeners and cannot be focused, so it only shows what
            // getWeekForDay computes from month and day.
            if (i == 2) {
                wheels[i].setScrollCycle(true);
                wheels[i].setEnabled(false);
                wheels[i].setFocusable(false);
            } else {
                wheels[i].setScrollCycle(true);
                wheels[i].setOnItemSelectedListener(mListener);
                wheels[i].setScrollBarSize(10);
                wheels[i].setOnEndFlingListener(mEndFlingListener);
            }
        }
    }

    /**
     * 根据年月日计算星期滚轮的位置，选中日期为今天时显示“今天”标记
     */
    public int getWeekForDay(int year, int month, int day) {
        Log.i("info", "---nianyueri--year=" + year + "--month=" + month
                + "--day=" + day);
        int y = year;
        int m = month;
        int d = day;
        // January and February are counted as months 13 and 14 of the previous year before the
        // weekday formula is applied.
        if (m < 3) {
            m += 12;
            y -= 1;
        }
        // 世纪数固定为 20，年份按完整年份参与计算
        int c = 20;
        int w = y + y / 4 + c / 4 - 2 * c + 26 * (m + 1) / 10 + d - 1;
        int temp = w % 7;
        int week = 0;
        // The switch maps the remainder to a week wheel position after the final minus one:
        // remainder 2 gives 0, 3 gives 1, 0 gives 5 and 1 gives 6, i.e. (temp + 5) mod 7; the
        // default gives -1.
        switch (temp) {
            case 0:
                week = 6;
                break;
            case 1:
                week = 7;
                break;
            case 2:
                week = 1;
                break;
            case 3:
                week = 2;
                break;
            case 4:
                week = 3;
                break;
            case 5:
                week = 4;
                break;
            case 6:
                week = 5;
                break;
            default:
                week = 0;
                break;
        }

        // Day, month and year are compared with the device date. The "today" label is
        // toggled as a side effect on every call, so calendar must be set before the first call.
        if (day == calendar.get(Calendar.DAY_OF_MONTH)
                && month == calendar.get(Calendar.MONTH) + 1
                && year == calendar.get(Calendar.YEAR)) {
            todayTextView.setVisibility(View.VISIBLE);
        } else {
            todayTextView.setVisibility(View.INVISIBLE);
        }

        return week - 1;

    }

    private void initData() {
        // Builds labels 01月 to 12月, so position n on the month wheel is month n + 1.
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                monthList.add(0 + "" + i + "月");
            } else {
                monthList.add(i + "月");
            }
        }

        NumberAdapter monthAdapter = new NumberAdapter(monthList, this);
        monthWheelView.setAdapter(monthAdapter);

        NumberAdapter weekAdapter = new NumberAdapter(DayOfMonthTools.getWeek(),
                this);
        weekWheelView.setAdapter(weekAdapter);

        NumberAdapter dayAdapter = new NumberAdapter(DayOfMonthTools.getDay(
                currentYear, currentMonth), this);
        dayWheelView.setAdapter(dayAdapter);

        NumberAdapter hourAdapter = new NumberAdapter(DayOfMonthTools.getHours(), this);
        hoursWheelView.setAdapter(hourAdapter);

        NumberAdapter minAdapter = new NumberAdapter(DayOfMonthTools.getmin(), this);
        minWheelView.setAdapter(minAdapter);

        // Positions are 0-based for month and day but equal the value itself for week, hour and
        // minute, matching how setTimeData reads them back.
        monthWheelView.setSelection(currentMonth - 1, true);
        dayWheelView.setSelection(currentDay - 1, true);
        weekWheelView.setSelection(currentWeek, true);
        hoursWheelView.setSelection(currentHour, true);
        minWheelView.setSelection(currentMinute, true);
    }

    /**
     * Builds two strings together from the wheel positions: the time field sent to the server and
     * the text shown in the date row.
     */
    private void setTimeData() {
        StringBuilder mTimeBuilder = new StringBuilder();
        StringBuilder mTime = new StringBuilder();
        for (int i = 0; i < wheels.length; i++) {
            int selectedItemPosition = wheels[i].getSelectedItemPosition();
            switch (i) {
                case 0:
                    // Month and day get plus one because their positions are 0-based; the week
                    // wheel, index 2, falls to default and adds nothing.
                    mTime.append(currentYear + "-" + (selectedItemPosition + 1)
                            + "-");
                    mTimeBuilder.append(currentYear + "年" + (selectedItemPosition + 1)
                            + "月");
                    break;
                case 1:
                    mTime.append((selectedItemPosition + 1));
                    mTimeBuilder.append((selectedItemPosition + 1)
                            + "日");
                    break;
                case 3:
                    // Hour positions from 12 up get the afternoon prefix, but the hour itself
                    // stays in 24-hour form, e.g. 15 shows as 下午15:.
                    if (selectedItemPosition >= 12) {
                        mTimeBuilder.append("   下午");
                    } else {
                        mTimeBuilder.append("   上午");
                    }
                    mTime.append(" " + selectedItemPosition + ":");
                    mTimeBuilder.append(selectedItemPosition + ":");
                    break;
                case 4:
                    // Minutes below 10 are padded, so minute 5 becomes 05 and the server string
                    // ends in :05:00 with seconds always zero.
                    mTime.append((selectedItemPosition <= 9 ? "0"
                            + selectedItemPosition : selectedItemPosition)
                            + ":00");
                    mTimeBuilder.append(selectedItemPosition <= 9 ? "0"
                            + selectedItemPosition : selectedItemPosition);
                    break;

                default:
                    break;
            }
        }
        time = mTime.toString();
        createTimeTextView.setText(mTimeBuilder.toString());
    }

    /**
     * Sets up the title bar: the left button finishes without a result, and the right 保存 (save)
     * button submits the memo through createMemo.
     */
    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);
        mTitleBar = (TitleBar) findViewById(R.id.activity_creatememo_titlebar);
        mTitleBar.setTitle(getString(R.string.calendar_create_memo));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightText("保存");
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                createMemo();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The date row only reveals the wheel picker. The remind row opens the reminder chooser
        // with request code TASK_REMIND.
        if (id != R.id.activity_creatememo_date_RelativeLayout) {
            if (id == R.id.activity_creatememo_remind_RelativeLayout) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // Passes the current label so the reminder chooser can show it selected; type 1
                // goes along with it.
                bundle.putString("remind", createRemindTextView.getText().toString());
                ActivitysManager.start(this, TaskRemindActivity.class, bundle, RequestCode.TASK_REMIND);
            }
        } else {
            // Showing the wheel container is all this row does; the picked values are applied only
            // when a wheel fling ends.
            timeLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TASK_REMIND must match the request code used in onClick.
        if (requestCode == RequestCode.TASK_REMIND && resultCode == RESULT_OK) {
            // Same icon and color rule as in onCreate: "不提醒" (no reminder) gets the unset icon,
            // any other text the set icon.
            createRemindTextView.setText(data.getStringExtra("remind"));
            if (data.getStringExtra("remind").equals("不提醒")) {
                createRemindImageView.setImageResource(R.drawable.ico_remind);
                createRemindTextView.setTextColor(0xFFFF2B25);
            } else {
                createRemindImageView.setImageResource(R.drawable.ico_reminded);
                createRemindTextView.setTextColor(0xFF05BBFF);
            }
        }
    }

    private void createMemo() {
        // Trimming first means a title of only spaces counts as empty and is rejected.
        String title = createTitleEditText.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            MSToast.show(getString(R.string.empty_title));
            return;
        }

        // Allows only ASCII letters, digits, CJK characters in the 4e00 to 9fa5 range and the
        // listed punctuation, so an inner space fails too: "buy milk" is rejected while "买牛奶,2"
        // passes.
        if (!title.matches("^[A-Za-z0-9\u4e00-\u9fa5.，,。？“”]+$")) {
            MSToast.show("禁止输入特殊符号!");
            return;
        }

        // The reminder is taken from the label text, so "不提醒" is sent literally when no reminder
        // was chosen.
        String remind = createRemindTextView.getText().toString();
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        Log.e(">>>", time);
        // The memo extra decides the request: edit mode updates by memo.id, otherwise a new memo
        // is created under the logged-in user's company id.
        if (memo != null) {
            NetApi.calendar.updateMemo(memo.id, title, remind, "", time, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse entity) {
                    onLoadCompleted(entity);
                }

                @Override
                public void onFailed(BaseResponse entity) {
                    // Failure callbacks pass null so onLoadCompleted reports them as a network
                    // error, not a server message.
                    onLoadCompleted(null);
                }
            });
        } else {
            NetApi.calendar.createMemo(title, remind, App.EASEUSER.getCompanyid(), "", time, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse entity) {
                    onLoadCompleted(entity);
                }

                @Override
                public void onFailed(BaseResponse entity) {
                    onLoadCompleted(null);
                }
            });
        }
    }

    /**
     * Handles both request kinds: null means the network failed, a non-zero status shows the
     * server message and keeps the screen open for another try, and status 0 returns RESULT_OK to
     * the caller and finishes.
     */
    private void onLoadCompleted(BaseResponse entity) {
        if (entity == null) {
            mProgressDialog.hide();
            MSToast.show(getString(R.string.network_error));
            return;
        }
        if (entity.status != 0) {
            mProgressDialog.hide();
            MSToast.show(entity.msg);
            return;
        }
        MSToast.show(entity.msg);
        setResult(RESULT_OK);
        finish();
    }

}
