/*
 * Checks the calendar screens: a memo saved from the create screen is stored with today's date and
 * the signed-in user's id and then listed under today; a notice dated today is listed under today
 * and stays after today is tapped again; a memo's date selects its weekday on the week wheel; and
 * month indexes map to Chinese numerals. Tests that need the day's list run on a 360 by 640 dp
 * screen through Config qualifiers.
 */
package com.quadebex.mtym.module.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.CalendarMemos;
import com.quadebex.mtym.module.calendar.view.DayOfMonthTools;
import com.quadebex.mtym.module.calendar.view.WheelView;
import com.quadebex.mtym.module.calendar.calendarview.CalendarUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import host.AppTest;
import host.Device;

/**
 * The calendar: a memo saved for today is kept by the server (its time as the server writes it)
 * and shows under today's entries.
 */
public class CalendarJobsTest extends AppTest {

    // A phone's screen: on Robolectric's default 470dp the month view leaves the day's list no room.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void writeAMemoAndFindItUnderToday() throws Exception {
        login("13800000001", "123456");
        open(CreateMemoActivity.class, null);
        ((EditText) device.byId("activity_creatememo_title")).setText("TeamLunch");
        Device.tap(device.byId("title_right"));
        device.settle();

        List<JSONObject> memos = server.store.where("memos", r -> "TeamLunch".equals(r.getString("title")));
        assertEquals(1, memos.size());
        // Today is formatted with Locale.ROOT in the yyyy-MM-dd form of endtime's first ten
        // characters, e.g. 2025-01-15 from 2025-01-15 10:00:00.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        assertEquals(today, memos.get(0).getString("endtime").substring(0, 10));
        // 1001 is the id of the account logged in above.
        assertEquals("1001", memos.get(0).getString("userid"));

        open(CalendarActivity.class, null);
        // The day's entries come over the network thread, which settle does not see.
        for (int i = 0; i < 20 && device.byText("TeamLunch") == null; i++) {
            device.settle();
        }
        assertNotNull(device.byText("TeamLunch"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aNoticeSentToMeTodayShowsUnderToday() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // The notice's createtime is moved to today at 09:00:00 before login, so the calendar's
        // first load finds it.
        server.store.find("notices", "title", "周五办公室关闭").put("createtime", today + " 09:00:00");
        login("13800000001", "123456");
        open(CalendarActivity.class, null);
        until(() -> device.byText("周五办公室关闭") != null, "the notice under today");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void todaysHeaderStaysWhenTodayIsPickedAgain() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        server.store.find("notices", "title", "周五办公室关闭").put("createtime", today + " 09:00:00");
        login("13800000001", "123456");
        open(CalendarActivity.class, null);
        until(() -> device.byText("周五办公室关闭") != null, "the notice under today");
        assertNotNull(device.byText("通知"));
        // The month on top of the picker is this one: a tap on today's day in it.
        ViewGroup month = (ViewGroup) ((ViewGroup) device.byId("activity_calendar_view")).getChildAt(0);
        // The day of month is written without padding, e.g. "7", to match the cell's text exactly.
        tap(cell(month, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))));
        assertNotNull(device.byText("周五办公室关闭"));
        assertNotNull(device.byText("通知"));
    }

    @Test
    public void aMemoInJanuaryShowsItsWeekday() throws Exception {
        login("13800000001", "123456");
        CalendarMemos memo = new CalendarMemos();
        memo.title = "NewYearPlan";
        // A Wednesday.
        memo.endtime = "2025-01-15 10:00:00";
        CreateMemoActivity screen = open(CreateMemoActivity.class, new Intent().putExtra("memo", memo));
        WheelView week = screen.findViewById(R.id.weekWheel);
        // 2025-01-15 is a Wednesday; the wheel's selected position is looked up in
        // DayOfMonthTools.getWeek() to get its label.
        assertEquals("周三", DayOfMonthTools.getWeek().get(week.getSelectedItemPosition()));
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals text, or null when
     * none does.
     */
    private static View cell(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = cell((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void monthNamesAreChineseNumerals() {
        // Indexes are zero-based: 0 gives 一 and 11 gives 十二.
        assertEquals("一", CalendarUtil.getChinaNumberString(0));
        assertEquals("十二", CalendarUtil.getChinaNumberString(11));
    }
}
