/*
 * Shows a scrollable calendar from one year back to one year ahead and, below it, a list of the
 * items that fall on the selected day. initData fetches every calendar item with
 * NetApi.calendar.getThings, flattens the response groups into list and their dates into dayList,
 * then calls updateData. send reacts to a day selection: it records the day in mDate, refreshes
 * the date labels and, once list exists, calls updateData, which filters list to that day and
 * inserts a header string before the first match of each item type. Deleting through a row calls
 * the task or memo API and reloads through initData on success.
 */
package com.quadebex.mtym.module.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.CalendarMeeting;
import com.quadebex.mtym.model.bean.CalendarMemos;
import com.quadebex.mtym.model.bean.InformationDetails;
import com.quadebex.mtym.model.bean.NoticeAtme;
import com.quadebex.mtym.model.bean.NoticeSystem;
import com.quadebex.mtym.model.bean.Task;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.GetThingOfCalendarResponse;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.approval.model.bean.ApplyApprovalDetail;
import com.quadebex.mtym.module.calendar.adapter.CalendarAdapter;
import com.quadebex.mtym.module.calendar.calendarview.CalendarPickerView;
import com.quadebex.mtym.module.calendar.calendarview.MonthView;
import com.quadebex.mtym.module.calendar.view.CalendarItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * MonthView day picks arrive through send, row deletions through delete, and list pull-downs
 * through onPullDown.
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener, MonthView.SendListener, CalendarItem.CalendarListener, SlideListView.PullDownListener {

    private TextView dayTextView;
    private TextView weekTextView;
    private TextView yearAndMonthTextView;
    private TextView thisTimeTextView;

    /**
     * Built with the activity on its thread's looper; used to run list and calendar scrolling
     * later rather than inside the current callback.
     */
    private Handler mHandler = new Handler();

    /**
     * These counters guard the per-type section headers. onResume sets them to 0, and updateData
     * sets each to 1 before scanning. A header is added only while its counter is at most 1,
     * and adding it raises the counter again.
     */
    public static int onlyOneTime = 0;
    /**
     * Being static, these values are shared by every instance of this activity, not held per
     * screen.
     */
    public static int memoOneTime = 0;
    public static int meetOneTime = 0;
    public static int noticeOneTime = 0;
    public static int applyOneTime = 0;
    public static int atOneTime = 0;
    public static int infoOneTime = 0;

    private ProgressDialog mProgressDialog;
    private CalendarPickerView calendarView;
    private LinearLayout scrollVisibleOrGone;
    private SlideListView calendarList;
    private CalendarAdapter adapter;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Every item of every type from the last successful getThings response; null until that first
     * response, which is why send skips filtering before it.
     */
    private ArrayList<Object> list;
    /**
     * Rows given to the adapter: header strings mixed with the items matching mDate, in the order
     * they appear in list.
     */
    private ArrayList<Object> objectList;
    /**
     * Date strings of the response groups that carry a time, handed to the calendar view on each
     * updateData.
     */
    private ArrayList<String> dayList;
    /**
     * Selected day as yyyy-MM-dd; updateData compares it with the first ten characters of each
     * item's time string.
     */
    private String mDate;
    /**
     * Latest selectable date, one year after today once initView has run; onClick reuses it as the
     * upper bound.
     */
    private Calendar calendarMax;
    private Calendar calendarMin;
    private TitleBar mTitleBar;

    public static void show(Object context) {
        ActivitysManager.startObject(context, CalendarActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarManager.initImmersionBar(this, true);

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        onlyOneTime = 0;
        memoOneTime = 0;
        meetOneTime = 0;
        noticeOneTime = 0;
        applyOneTime = 0;
        atOneTime = 0;
        infoOneTime = 0;
    }

    private void initView() {
        calendarMax = Calendar.getInstance();

        // The title reads calendarMax's year here, before the year is added below, so it shows the
        // current year.
        initTitleBar();
        scrollVisibleOrGone = (LinearLayout) findViewById(R.id.scroll_visible_gone);

        mProgressDialog = findViewById(R.id.activity_calendar_progress);
        mProgressDialog.setMessage(getString(R.string.loading));

        //设置Calendar的最大和最小日期
        calendarMin = Calendar.getInstance();
        calendarMax.add(Calendar.YEAR, 1);
        calendarMin.add(Calendar.YEAR, -1);
        calendarView = findViewById(R.id.activity_calendar_view);
        calendarView.setMyListener(this);
        // Selects today within a range running from one year before today to one year after it.
        calendarView.init(new Date(), calendarMin.getTime(), calendarMax.getTime());

        dayTextView = findViewById(R.id.activity_day_TextView);
        weekTextView = findViewById(R.id.activity_week_TextView);
        yearAndMonthTextView = findViewById(R.id.activity_yearAndMonth_TextView);
        thisTimeTextView = findViewById(R.id.activity_thisTime_TextView);
        thisTimeTextView.setOnClickListener(this);

        calendarList = findViewById(R.id.activity_calendar_list);
        adapter = new CalendarAdapter(this);
        adapter.listener = this;
        calendarList.setAdapter(adapter);

        // send runs first while list is still null, so it only sets mDate and the date labels; the
        // initData callback then filters with that mDate.
        send();
        initData();

        calendarList.setPullDownListener(this);

        calendarList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the list scrolls past its first row, the block above it is hidden and, 200
                // ms later, the list jumps back to row 0; onPullDown shows the block again.
                if (firstVisibleItem > 0) {
                    CalendarActivity.this.scrollVisibleOrGone.setVisibility(View.GONE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            calendarList.setSelection(0);
                        }
                    }, 200);
                }
            }
        });

        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(CalendarActivity.this,"CALENDAR"));
    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.commont_title_layout);
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightIcon(R.drawable.title_add);
        // Request code CREATE_MEMO is checked in onActivityResult to reload after a memo is created.
        mTitleBar.setRightClickListener(v -> ActivitysManager.start(CalendarActivity.this, CreateMemoActivity.class, RequestCode.CREATE_MEMO));
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(CalendarActivity.this,"CALENDAR"));
        mTitleBar.setTitle("" + calendarMax.get(Calendar.YEAR));
        mTitleBar.hideLine();
    }

    private void updateData() {
        onlyOneTime = 1;
        memoOneTime = 1;
        meetOneTime = 1;
        noticeOneTime = 1;
        applyOneTime = 1;
        atOneTime = 1;
        infoOneTime = 1;

        // Empties objectList, or creates it on the first call, before the rows are rebuilt.
        clearData();
        for (int i = 0; i < list.size(); i++) {
            /** 把任务全部添加到集合中  */
            if (list.get(i) instanceof Task) {
                Task t = (Task) list.get(i);
                // Tasks and memos match on endtime, meetings on starttime and the other types on
                // createtime; any non-empty time string shorter than ten characters makes
                // substring throw StringIndexOutOfBoundsException.
                if (t.endtime != null && !t.endtime.equals("") && t.endtime.substring(0, 10).equals(mDate)) {
                    // Example: with two tasks due on mDate, the first finds 1, adds the header and
                    // leaves 2, so the second is added with no header of its own.
                    if (onlyOneTime <= 1) {
                        objectList.add("任务");
                        onlyOneTime ++;
                    }
                    // Rows keep the order of list, so each type's header sits just before that
                    // type's first match.
                    objectList.add(list.get(i));
                }
            }
            /** 把备忘全部添加到集合中  */
            if (list.get(i) instanceof CalendarMemos) {
                CalendarMemos m = (CalendarMemos) list.get(i);
                if (m.endtime != null && !m.endtime.equals("") && m.endtime.substring(0, 10).equals(mDate)) {
                    if (memoOneTime <= 1) {
                        objectList.add("备忘");
                        memoOneTime++;
                    }
                    objectList.add(list.get(i));
                }
            }
            /** 把会议全部添加到集合中  */
            if (list.get(i) instanceof CalendarMeeting) {
                CalendarMeeting meet = (CalendarMeeting) list.get(i);
                if (meet.starttime != null && !meet.starttime.equals("") && meet.starttime.substring(0, 10).equals(mDate)) {
                    if (meetOneTime <= 1) {
                        objectList.add("会议");
                        meetOneTime++;
                    }
                    objectList.add(list.get(i));
                }
            }
            /** 把通知全部添加到集合中  */
            if (list.get(i) instanceof NoticeSystem) {
                NoticeSystem not = (NoticeSystem) list.get(i);
                if (not.createtime != null && !not.createtime.equals("") && not.createtime.substring(0, 10).equals(mDate)) {
                    if (noticeOneTime <= 1) {
                        objectList.add("通知");
                        noticeOneTime++;
                    }
                    objectList.add(list.get(i));
                }
            }
            /** 把审批全部添加到集合中  */
            if (list.get(i) instanceof ApplyApprovalDetail) {
                ApplyApprovalDetail approval = (ApplyApprovalDetail) list.get(i);
                if (approval.createtime != null && !approval.createtime.equals("") && approval.createtime.substring(0, 10).equals(mDate)) {
                    if (applyOneTime <= 1) {
                        objectList.add("审批");
                        applyOneTime++;
                    }
                    objectList.add(list.get(i));
                }
            }
            /** @我 的全部添加到集合中  */
            if (list.get(i) instanceof NoticeAtme) {
                NoticeAtme at = (NoticeAtme) list.get(i);
                if (at.createtime != null && !at.createtime.equals("") && at.createtime.substring(0, 10).equals(mDate)) {
                    if (atOneTime <= 1) {
                        objectList.add("@我");
                        atOneTime++;
                    }
                    objectList.add(list.get(i));
                }
            }
            /** 资讯 的全部添加到集合中  */
            if (list.get(i) instanceof InformationDetails) {
                InformationDetails details = (InformationDetails) list.get(i);
                if (details.createtime != null && !details.createtime.equals("") && details.createtime.substring(0, 10).equals(mDate)) {
                    if (infoOneTime <= 1) {
                        objectList.add("资讯");
                        infoOneTime++;
                    }
                    objectList.add(list.get(i));
                }
            }
        }

        // The calendar gets the whole dayList on every pass, independent of the selected day.
        calendarView.updateData(dayList);

        adapter.updateData(objectList);
    }

    private void clearData() {
        // After the first call the emptied list is also pushed to the adapter before the loop
        // refills it.
        if (objectList == null) {
            objectList = new ArrayList<>();
        } else {
            objectList.clear();
            adapter.updateData(objectList);
        }
    }

    private void initData() {
        // Earlier contents of list and dayList are replaced only when run is reached; onFailed
        // leaves them and the rows as they were.
        NetApi.calendar.getThings(new NoHttpCallback<GetThingOfCalendarResponse>() {
            @Override
            public void run(GetThingOfCalendarResponse response) {
                mProgressDialog.hide();
                // Both lists are created together here, so after the first response they are both
                // non-null.
                if (dayList == null && list == null) {
                    dayList = new ArrayList<>();
                    list = new ArrayList<>();
                } else {
                    dayList.clear();
                    list.clear();
                }

                // A null or empty data list leaves both lists empty, and updateData still runs,
                // clearing the rows. Each group's seven item lists are read without null checks.
                if (response.data != null && !response.data.isEmpty()) {
                    for (int i = 0; i < response.data.size(); i++) {
                        if (response.data.get(i).time != null) {
                            dayList.add(response.data.get(i).time);
                        }
                        // Items are appended by type within each group, so list holds tasks,
                        // memos, meetings, notices, approvals, mentions and information items per
                        // group, group after group.
                        for (int j = 0; j < response.data.get(i).tasks.size(); j++) {
                            list.add(response.data.get(i).tasks.get(j));
                        }
                        for (int j = 0; j < response.data.get(i).memos.size(); j++) {
                            list.add(response.data.get(i).memos.get(j));
                        }
                        for (int j = 0; j < response.data.get(i).meetingOrders.size(); j++) {
                            list.add(response.data.get(i).meetingOrders.get(j));
                        }
                        for (int j = 0; j < response.data.get(i).notices.size(); j++) {
                            list.add(response.data.get(i).notices.get(j));
                        }
                        for (int j = 0; j < response.data.get(i).applys.size(); j++) {
                            list.add(response.data.get(i).applys.get(j));
                        }
                        for (int j = 0; j < response.data.get(i).commentat.size(); j++) {
                            list.add(response.data.get(i).commentat.get(j));
                        }
                        for (int j = 0; j < response.data.get(i).informations.size(); j++) {
                            list.add(response.data.get(i).informations.get(j));
                        }
                    }
                }

                // Filters with the mDate left by the latest send.
                updateData();
            }

            @Override
            public void onFailed(GetThingOfCalendarResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Acts only when send has set the label to the back-to-today text, which happens when the
        // selected day is not today.
        if (v.getId() == R.id.activity_thisTime_TextView) {
            if (thisTimeTextView.getText().equals("回到今天")) {
                // Re-initialises with today as both the selection and the lower bound, so after
                // this the range no longer reaches back a year.
                calendarView.init(new Date(), new Date(), calendarMax.getTime());

                // setSelection(0) is posted, so it runs after init has returned and this click
                // handler has finished.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        calendarView.setSelection(0);
                    }
                });

                // send then updates mDate, the labels and the rows for today.
                send();
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void send() {
        // Called from initView and onClick, and registered with the calendar view through
        // setMyListener.
        Date time = calendarView.getSelectedDate();
        mDate = mDateFormat.format(time);

        if (list != null) {
            updateData();
        }

        SimpleDateFormat weekdayFormat = new SimpleDateFormat("E");
        SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy年MM月");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        //星期
        weekTextView.setText("星期" + weekdayFormat.format(time).substring(weekdayFormat.format(time).length() - 1, weekdayFormat.format(time).length()));
        //年月
        yearAndMonthTextView.setText(yearMonthFormat.format(time));
        //日
        dayTextView.setText(dayFormat.format(time));

        // Today is detected by comparing the yyyy-MM-dd strings, so the time of day plays no part.
        if (mDateFormat.format(time).equals(mDateFormat.format(new Date()))) {
            thisTimeTextView.setText("今天");
        } else {
            thisTimeTextView.setText("回到今天");
        }
    }

    @Override
    public void delete(String id, int checkType) {
        // checkType 1 deletes a task; any other value deletes a memo. The dialog shown here is
        // hidden in onLoadCompleted on failure, or by the initData callback after a successful
        // reload.
        mProgressDialog.show();
        if (checkType == 1) {
            NetApi.task.delTask(id, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse response) {
                    onLoadCompleted(response);
                }

                @Override
                public void onFailed(BaseResponse baseResponse) {
                    onLoadCompleted(null);
                }
            });
        } else {
            NetApi.calendar.deleteMemo(id, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse response) {
                    onLoadCompleted(response);
                }

                @Override
                public void onFailed(BaseResponse baseResponse) {
                    onLoadCompleted(null);
                }
            });
        }
    }

    /**
     * A null response stands for a failed request; a nonzero status shows the server's msg. Only
     * status 0 reloads through initData, leaving the dialog up until that reload answers.
     */
    private void onLoadCompleted(BaseResponse response) {
        if (response == null) {
            mProgressDialog.hide();
            MSToast.show(getString(R.string.network_error));
            return;
        }
        if (response.status != 0) {
            mProgressDialog.hide();
            MSToast.show(response.msg);
            return;
        }
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either request code reloads the items when the started screen returns RESULT_OK; any
        // other result leaves the list as it is.
        if (requestCode == 1008 && resultCode == RESULT_OK) {
            initData();
        }
        if (requestCode == RequestCode.CREATE_MEMO && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    public void onPullDown() {
        // Shows again the block that onScroll hides.
        this.scrollVisibleOrGone.setVisibility(View.VISIBLE);
    }
}
