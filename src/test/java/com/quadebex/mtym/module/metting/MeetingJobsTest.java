/*
 * Books, approves and cancels meeting rooms through the YuDing, Meetings, DaiQueRenList and
 * DaiQueRenActivity screens, logging in as a different user between steps. book() opens the form
 * for room r1 and a slot and types the subject. It then hands the two people pickers' results
 * straight to the form through onActivityResult, and submits. Each test then checks the
 * meetingOrders table, the form's finishing state and the last toast, which toastText reads even
 * when the toast carries its own view.
 */
package com.quadebex.mtym.module.metting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.metting.activity.DaiQueRenActivity;
import com.quadebex.mtym.module.metting.activity.DaiQueRenList;
import com.quadebex.mtym.module.metting.activity.Meetings;
import com.quadebex.mtym.module.metting.activity.YuDing;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;

import host.AppTest;
import host.Device;

/**
 * The meeting-room jobs against the REST stand-in: 李娜 (1002) and 王芳 (1003) book, 张伟
 * (1001) is the room administrator. Room r1 is "Room 301".
 */
public class MeetingJobsTest extends AppTest {
    /**
     * Logins of users 1001, 1002 and 1003 and their shared password, for login().
     */
    private static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003", PW = "123456";

    /** What a picker screen hands back to the screen that opened it. */
    static void pickerResult(Activity screen, int requestCode, Intent data) throws Exception {
        // onActivityResult is protected on Activity, so it is called by reflection with RESULT_OK,
        // as if the picker had returned.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(screen, requestCode, Activity.RESULT_OK, data);
    }

    /**
     * Reads id and name in pairs: users("1002", name) gives one EaseUser. An odd count throws
     * ArrayIndexOutOfBoundsException on the last id.
     */
    static Intent users(String... idsAndNames) {
        ArrayList<EaseUser> list = new ArrayList<>();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            EaseUser u = new EaseUser();
            u.setUserid(idsAndNames[i]);
            u.setName(idsAndNames[i + 1]);
            list.add(u);
        }
        return new Intent().putParcelableArrayListExtra("user_list", list);
    }

    /** The text of the last toast: ToastUtils writes it into the toast's own message view. */
    static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // When ShadowToast has no text, as for a toast with its own view, the text of that view's
        // message is used. String.valueOf turns a null result into "null".
        if ((text == null || text.length() == 0) && toast != null && toast.getView() != null) {
            android.widget.TextView message = toast.getView().findViewById(android.R.id.message);
            text = message != null ? message.getText() : text;
        }
        return String.valueOf(text);
    }

    /** The booking form as the free-room search opens it, filled in and submitted. */
    private YuDing book(String subject, String start, String end) throws Exception {
        // Start and end use the form's display pattern with unit characters and HH:mm; the first
        // test shows the server storing them as yyyy-MM-dd HH:mm:ss.
        YuDing form = open(YuDing.class, new Intent().putExtra("roomid", "r1").putExtra("roomname", "301会议室")
                .putExtra("start_time", start).putExtra("end_time", end));
        ((EditText) device.byId("huiyishi_zhuti")).setText(subject);
        // Request codes 1001 and 1002 are the form's two picker slots; each gets one person.
        pickerResult(form, 1001, users("1002", "李娜"));
        pickerResult(form, 1002, users("1003", "王芳"));
        // title_right submits, and a successful booking finishes the form.
        Device.tap(device.byId("title_right"));
        device.settle();
        return form;
    }

    @Test
    public void bookAFreeSlotAndSeeItInMyMeetings() throws Exception {
        login(LI, PW);
        YuDing form = book("Weekly sync", "2030年01月02日 09:00", "2030年01月02日 10:00");

        JSONObject order = server.store.find("meetingOrders", "meetingtitle", "Weekly sync");
        assertNotNull(order);
        assertEquals("2030-01-02 09:00:00", order.getString("starttime"));
        assertEquals("1002", order.getString("createid"));
        assertTrue(form.isFinishing());
        open(Meetings.class, null);
        assertNotNull(device.byText("Weekly sync"));
        assertNotNull(device.byText("未确认"));
    }

    @Test
    public void theRoomAdministratorApprovesFromTheReviewList() throws Exception {
        login(LI, PW);
        book("预算评审", "2030年01月03日 14:00", "2030年01月03日 15:00");
        // User 1001 is the room administrator; their Meetings screen has a title_right entry to
        // the review list.
        login(ZHANG, PW);
        open(Meetings.class, null);
        Device.tap(device.byId("title_right"));
        device.settle();
        assertTrue(device.top() instanceof DaiQueRenList);
        Device.tap(device.byText("预算评审"));
        device.settle();
        assertTrue(device.top() instanceof DaiQueRenActivity);
        Device.tap(device.byId("queren_txt"));
        device.settle();

        // queren_txt approves, so the stored order's approved flag must be true.
        assertTrue(server.store.find("meetingOrders", "meetingtitle", "预算评审").getBooleanValue("approved"));
    }

    @Test
    public void theSameSlotCannotBeBookedTwice() throws Exception {
        login(LI, PW);
        book("Weekly sync", "2030年01月02日 09:00", "2030年01月02日 10:00");
        login(WANG, PW);
        // 09:30-10:30 overlaps the first booking's 09:00-10:00 by half an hour. The server
        // refuses, the form stays open and the table still holds one order.
        YuDing again = book("Design review", "2030年01月02日 09:30", "2030年01月02日 10:30");

        assertEquals("当前时间段被占用，请重设后再试", toastText());
        assertFalse(again.isFinishing());
        assertEquals(1, server.store.table("meetingOrders").size());
    }

    @Test
    public void anEmptySubjectIsRefusedOnTheScreen() throws Exception {
        login(LI, PW);
        // An empty subject is stopped on the screen before any request, so the table stays empty.
        YuDing form = book("", "2030年01月02日 09:00", "2030年01月02日 10:00");

        assertEquals("请填写主题", toastText());
        assertFalse(form.isFinishing());
        assertTrue(server.store.table("meetingOrders").isEmpty());
    }

    @Test
    public void theBookerCancelsWithAReason() throws Exception {
        login(LI, PW);
        book("Weekly sync", "2030年01月02日 09:00", "2030年01月02日 10:00");
        open(Meetings.class, null);
        Device.tap(device.byText("Weekly sync"));
        device.settle();
        Device.tap(device.byId("quxiao"));
        // The cancel button opens an input dialog; its text becomes the order's cause, and
        // deleteflag becomes 1.
        MaterialDialog dialog = (MaterialDialog) Device.dialog();
        dialog.getInputEditText().setText("Moved to Friday");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        device.settle();

        JSONObject order = server.store.find("meetingOrders", "meetingtitle", "Weekly sync");
        assertEquals(1, order.getIntValue("deleteflag"));
        assertEquals("Moved to Friday", order.getString("cause"));
    }

    @Test
    public void cancellingFromTheToBeConfirmedTabReloadsThatTab() throws Exception {
        login(LI, PW);
        book("Weekly sync", "2030年01月02日 09:00", "2030年01月02日 10:00");
        book("预算评审", "2030年01月03日 14:00", "2030年01月03日 15:00");
        login(ZHANG, PW);
        open(DaiQueRenList.class, null);
        View row = device.byText("Weekly sync");
        // Climbs from the title view through its parents to the list row that holds a cancel
        // button.
        while (row.findViewById(R.id.quxiao) == null) {
            row = (View) row.getParent();
        }
        Device.tap(row.findViewById(R.id.quxiao));
        MaterialDialog dialog = (MaterialDialog) Device.dialog();
        dialog.getInputEditText().setText("Room needed elsewhere");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        device.settle();

        assertEquals(1, server.store.find("meetingOrders", "meetingtitle", "Weekly sync").getIntValue("deleteflag"));
        // The other booking still being listed shows that the tab reloaded after the cancel rather
        // than being emptied.
        assertNotNull(device.byText("预算评审"));
    }

    @Test
    public void anUncheckedServiceIsNotOrderedOnASecondSubmit() throws Exception {
        login(LI, PW);
        book("Weekly sync", "2030年01月02日 09:00", "2030年01月02日 10:00");
        login(WANG, PW);
        YuDing form = open(YuDing.class, new Intent().putExtra("roomid", "r1").putExtra("roomname", "301会议室")
                .putExtra("start_time", "2030年01月02日 09:30").putExtra("end_time", "2030年01月02日 10:30"));
        ((EditText) device.byId("huiyishi_zhuti")).setText("Design review");
        pickerResult(form, 1001, users("1003", "王芳"));
        pickerResult(form, 1002, users("1002", "李娜"));
        // check_one toggles a service: it is checked for the refused submit and unchecked again
        // before the second one.
        Device.tap(device.byId("check_one"));
        Device.tap(device.byId("title_right"));
        device.settle();
        assertEquals("当前时间段被占用，请重设后再试", toastText());

        Device.tap(device.byId("check_one"));
        ((TextView) device.byId("start_time")).setText("2030年01月02日 10:00");
        ((TextView) device.byId("end_time")).setText("2030年01月02日 11:00");
        // The slot is moved to 10:00-11:00, right after the first booking, so this submit is
        // accepted.
        Device.tap(device.byId("title_right"));
        device.settle();

        // equipment "0" shows the unchecked service was not ordered, although the earlier refused
        // submit had it checked.
        assertEquals("0", server.store.find("meetingOrders", "meetingtitle", "Design review").getString("equipment"));
    }
}
