/*
 * Exercises the attendance and attendance-query screens under Robolectric: an outside clock-in
 * with reason, photo and location that then shows in the records tab, the rule that a reason is
 * required, the office clock's display and its timer stopping, reading a record from JSON,
 * querying a week of results, a department picker rebuilt from saved state, the HR to-do web page,
 * and the distance calculation for the office clock-in. Permissions are granted before every test
 * so screens that check for camera, storage, audio or location find them granted. Several tests
 * reach private fields by reflection, so renaming those fields in the app breaks these tests.
 */
package com.quadebex.mtym.module.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilevex.serialization.JsonDeserializer;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.notice.bean.Depart;
import com.quadebex.mtym.model.response.AttendanceQueryDetailsResponse;
import com.quadebex.mtym.module.attendance.normal.NormalCheckFragment;
import com.quadebex.mtym.module.attendance.outside.OutsideCheckFragment;
import com.quadebex.mtym.module.attendancequery.AttendanceQueryActivity;
import com.quadebex.mtym.module.attendancequery.AttendanceQueryTableActivity;
import com.quadebex.mtym.module.attendancequery.SingleSelectDepartActivity;
import com.quadebex.mtym.module.hr.HrActivity;
import com.quadebex.mtym.module.punchclock.objects.AttendanceRecordObj;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import host.AppTest;
import host.Device;

import static org.robolectric.Shadows.shadowOf;

/**
 * Attendance against the REST stand-in: 李娜 clocks in outside and finds it in her history, and
 * forgets the reason once; 张伟 (HR rights over every department) looks at her week; the HR
 * to-do tabs; the office geofence.
 */
public class AttendanceJobsTest extends AppTest {
    /**
     * Password passed with every login in this class.
     */
    private static final String PW = "123456";

    @Before
    public void grantPermissions() {
        // What the user allows when the clock-in screen asks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Finds the outside clock-in fragment among the activity's attached fragments; the cast fails
     * if screen is not an AttendanceOutsideActivity, and an AssertionError is thrown when no such
     * fragment is attached.
     */
    private OutsideCheckFragment clockInTab(Activity screen) {
        for (Fragment f : ((AttendanceOutsideActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof OutsideCheckFragment) {
                return (OutsideCheckFragment) f;
            }
        }
        throw new AssertionError("no clock-in tab");
    }

    @Test
    public void clockInOutsideWithAReasonAndAPhotoAndSeeItInTheHistory() throws Exception {
        login("13800000002", PW);
        OutsideCheckFragment tab = clockInTab(open(AttendanceOutsideActivity.class, null));
        ((EditText) device.byId("outside_reason")).setText("Contract talks at the client");
        // What the camera hands back: the photo, in the file the screen named for it.
        File photo = new File(app.getCacheDir(), "outside.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The fragment keeps the photo's path in the private field mTakePhotoFile; it is set by
        // reflection so the result handler reads the JPEG written above.
        Field file = OutsideCheckFragment.class.getDeclaredField("mTakePhotoFile");
        file.setAccessible(true);
        file.set(tab, photo.getPath());
        // Called directly with RESULT_OK and no intent, since the photo's path is already held in
        // the field.
        tab.onActivityResult(1010, Activity.RESULT_OK, null);
        device.settle();
        // What the location screen hands back.
        tab.onActivityResult(1018, Activity.RESULT_OK, new Intent().putExtra("location_address", "海港路8号")
                .putExtra("location_name", "客户办公室").putExtra("longtitude", 114.17f).putExtra("latitude", 22.32f));
        Device.tap(device.byId("OutsidePunch_trigger"));
        device.settle();

        // Rows are matched by the reason text, so exactly one match means the tap sent a single
        // record.
        List<JSONObject> rows = server.store.where("attendances", r -> "Contract talks at the client".equals(r.getString("content")));
        assertEquals(1, rows.size());
        JSONObject row = rows.get(0);
        assertEquals("1002", row.getString("createid"));
        // The record carries the signed-in user's id 1002, type 2, the address followed directly
        // by the place name with no separator, and one image from the photo above.
        assertEquals(2, row.getIntValue("attdtype"));
        assertEquals("海港路8号客户办公室", row.getString("attdaddr"));
        assertEquals(1, row.getJSONArray("imgs").size());

        ((ViewPager) device.byId("id_viewpager")).setCurrentItem(1);
        device.settle();
        // The records tab loaded when the screen opened; the user pulls it down to refresh.
        View list = device.byId("xRefreshview");
        // A synthetic pull-down: one down event at y 10, moves in 40-pixel steps from y 40 to 1000
        // (25 moves), then an up at 1000, all stamped with the same time.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 1000; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        device.settle();
        assertNotNull(device.byText("Contract talks at the client"));
    }

    @Test
    public void aClockInWithoutAReasonShowsTheMessageAndSendsNothing() throws Exception {
        login("13800000002", PW);
        open(AttendanceOutsideActivity.class, null);
        // The count is taken after the screen opens, so only records sent by the tap would change
        // it.
        int before = server.store.table("attendances").size();
        Device.tap(device.byId("OutsidePunch_trigger"));
        device.settle();
        // String.valueOf turns a missing toast's null text into "null", so no toast fails the
        // comparison instead of throwing.
        assertEquals(app.getString(R.string.canNotBeNone), String.valueOf(Device.toastText()));
        assertEquals(before, server.store.table("attendances").size());
    }

    @Test
    public void theOfficeClockInShowsTheTimeAndTheDate() throws Exception {
        login("13800000002", PW);
        open(AttendanceActivity.class, null);
        ((ViewPager) device.byId("id_viewpager")).setCurrentItem(1);
        device.settle();
        String time = ((TextView) device.byId("time")).getText().toString();
        String date = ((TextView) device.byId("date")).getText().toString();
        // Expected forms: two-digit hour and minute such as 09:05, and a date such as 2025.01.15
        // followed by 星期 and the weekday.
        assertTrue(time, time.matches("\\d{2}:\\d{2}"));
        assertTrue(date, date.matches("\\d{4}\\.\\d{2}\\.\\d{2} 星期.+"));
    }

    @Test
    public void theOfficeClockStopsTickingWhenTheUserLeaves() throws Exception {
        login("13800000002", PW);
        // Reads the fragment from the activity's mNormalCheckFragment field and then its timer,
        // keeping a reference that outlives the screen.
        Object tab = ReflectionHelpers.getField(open(AttendanceActivity.class, null), "mNormalCheckFragment");
        Object clock = ReflectionHelpers.getField(tab, "timer");
        device.key(KeyEvent.KEYCODE_BACK);
        device.settle();
        // After back has closed the screen, the timer's isStarted field must be false.
        assertFalse((Boolean) ReflectionHelpers.getField(clock, "isStarted"));
    }

    @Test
    public void anAttendanceRecordReadFromJsonKeepsItsMedia() throws Exception {
        // The JSON holds one image and one sound resource; each list must keep its element's
        // attdresid.
        AttendanceRecordObj rec = (AttendanceRecordObj) new JsonDeserializer().convertFromJson(new org.json.JSONObject(
                "{\"imgs\":[{\"attdresid\":\"r1\",\"resurl\":\"a.jpg\"}],\"sounds\":[{\"attdresid\":\"r2\"}]}"), AttendanceRecordObj.class);
        assertEquals("r1", rec.imgs.get(0).attdresid);
        assertEquals("r2", rec.sounds.get(0).attdresid);
    }

    @Test
    public void queryAColleaguesAttendanceForAWeek() throws Exception {
        login("13800000001", PW);
        open(AttendanceQueryActivity.class, null);
        ((EditText) device.byId("et_attendance_query_name")).setText("李");
        device.settle();
        ListView found = (ListView) device.byId("lv_attendance_query");
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        // What the date pickers write.
        ((TextView) device.byId("tv_attendance_query_start_time")).setText("2026-12-07");
        ((TextView) device.byId("tv_attendance_query_end_time")).setText("2026-12-13");
        Device.tap(device.byId("btn_attendance_query_check"));
        device.settle();

        AttendanceQueryTableActivity table = (AttendanceQueryTableActivity) device.top();
        // The table screen's day list is private; reflection reads it to check per-day results
        // without going through the rendered cells.
        Field list = AttendanceQueryTableActivity.class.getDeclaredField("attendanceQueryDetailsBeanList");
        list.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<AttendanceQueryDetailsResponse.DataBean> days = (List<AttendanceQueryDetailsResponse.DataBean>) list.get(table);
        assertEquals(7, days.size());
        assertEquals("正常", days.get(0).getResult());
        assertEquals("迟到", days.get(1).getResult());
        assertEquals("年假", days.get(3).getKqstatus());
        assertEquals("休息", days.get(6).getResult());
    }

    @Test
    public void withoutHrRightsOnlyTheUserHimselfCanBeQueried() throws Exception {
        // The third account has no HR rights: the selection part is hidden and the query goes
        // straight to the table for the account's own paramid A003.
        login("13800000003", PW);
        open(AttendanceQueryActivity.class, null);
        assertTrue(!device.byId("ll_query_part").isShown());
        Device.tap(device.byId("btn_attendance_query_check"));
        device.settle();
        assertEquals(AttendanceQueryTableActivity.class, device.top().getClass());
        assertEquals("A003", device.top().getIntent().getStringExtra("paramid"));
    }

    @Test
    public void aDepartmentPickerRecreatedWhileItsSubPageIsOpenTakesTheSubPageAnswer() throws Exception {
        login("13800000001", PW);
        SingleSelectDepartActivity root = open(SingleSelectDepartActivity.class, new Intent()
                .putExtra("is_root_depart", true).putExtra("all_depart_list", new ArrayList<Depart>()));
        // The arrow is found through the parent of the 总部 text view; tapping it opens a sub-page,
        // which becomes the top activity.
        Device.tap(((View) device.byText("总部").getParent()).findViewById(R.id.item_rl_arrow));
        device.settle();
        Activity sub = device.top();
        // Leaving the sub-page through title_left sets its result, read below from its shadow.
        Device.tap(device.byId("title_left"));
        // the system recreates the page below before the sub-page's answer reaches it
        Bundle state = new Bundle();
        // The root's state is saved into a Bundle and a new activity is built from the same intent
        // and that state.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(root, state);
        ActivityController<SingleSelectDepartActivity> again =
                Robolectric.buildActivity(SingleSelectDepartActivity.class, root.getIntent()).setup(state);
        // The sub-page's result code and intent are delivered with request code 1 to the rebuilt
        // page, which must not finish itself in response.
        shadowOf(again.get()).callOnActivityResult(1, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        assertFalse(again.get().isFinishing());
        // Drives the rebuilt activity through teardown so it does not outlive the test.
        again.pause().stop().destroy();
    }

    @Test
    public void theHrToDoTabsShowTheUsersPagesOfTheOaSite() throws Exception {
        login("13800000002", PW);
        open(HrActivity.class, null);
        android.webkit.WebView page = findWebView(device.byId("hr_ll_container"));
        String url = shadowOf(page).getLastLoadedUrl();
        // The loaded URL must carry to-do type 0 and the signed-in user's account A002.
        assertTrue(url, url.contains("hr/todo.html?type=0") && url.contains("account=A002"));
    }

    /**
     * Depth-first search for the first WebView at or below v, in child order; returns null when
     * there is none.
     */
    private static android.webkit.WebView findWebView(android.view.View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void theOfficeClockInAddressNeedsTheFixToBeWithin600Metres() {
        // The office point is (109.997419, 39.844970); 0.005 degrees of latitude is about 557 m.
        double near = NormalCheckFragment.getDistance(109.997419, 39.849970, 109.997419, 39.844970);
        double far = NormalCheckFragment.getDistance(109.997419, 39.851970, 109.997419, 39.844970);
        assertTrue(near > 550 && near <= 600);
        assertTrue(far > 600);
        // Identical points must give exactly zero, with no tolerance.
        assertEquals(0.0, NormalCheckFragment.getDistance(109.997419, 39.844970, 109.997419, 39.844970), 0);
    }
}
