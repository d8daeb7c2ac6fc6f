/*
 * Runs the home, work-app, contacts, HR-file and search screens as user 1001, against data kept in
 * server.store. Some tests seed rows before a screen opens. Others read back what the app saved,
 * in homeIndex, visits and indexUserShow. Tests tap views found by id or text and call
 * device.settle() so that requests and redraws finish before the checks. Screens whose lists
 * arrive in a later load are waited on with until(), and the date-range test picks months through
 * the pickMonth dialog helper.
 */
package com.quadebex.mtym.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.ContactManager;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.module.contact.ContactDepartUserActivity;
import com.quadebex.mtym.module.main.work.MainWorkAddActivity;
import com.quadebex.mtym.module.main.work.WorkAllAppActivity;
import com.quadebex.mtym.module.person.PersonActivity;
import com.quadebex.mtym.module.person.performance.PersonPerformanceActivity;
import com.quadebex.mtym.module.search.SearchAllActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import host.AppTest;
import host.Device;

/**
 * The home part's jobs as 张伟 (1001, job number A001) does them, against the REST stand-in.
 */
public class HomeJobsTest extends AppTest {

    /**
     * Each test starts signed in as user 1001, with the permissions already granted, so no
     * permission prompt covers the screens.
     */
    @Before
    public void signIn() throws Exception {
        // As if the user had allowed the weather's location and the phone's contacts before.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CONTACTS);
        login("13800000001", "123456");
    }

    private void openHome() throws Exception {
        Intent intent = new Intent();
        // MainActivity picks its starting tab from the "tab" extra.
        intent.putExtra("tab", MainActivity.TAB_MAIN);
        open(MainActivity.class, intent);
    }

    /**
     * Looks up one record of a server table by a field value, so a test can check what the app
     * saved.
     */
    private JSONObject row(String table, String key, String value) {
        return server.store.find(table, key, value);
    }

    @Test
    public void homeShowsTheChosenAppsAndTodaysHours() throws Exception {
        openHome();
        // The app grid is a ViewPager nested inside main_work_btns_vp; its adapter count is the
        // number of pages.
        ViewPager apps = device.byId("main_work_btns_vp").findViewById(R.id.view_pager);
        // The eight default apps, four a page.
        assertEquals(2, apps.getAdapter().getCount());
        assertNotNull(device.byText("审批"));
        // The expected hours label depends on today's weekday: Saturday and Sunday expect the
        // rest-day label, and every other day expects the 09:00 start.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        assertNotNull(device.byText(weekend ? "休息" : "上班：09:00"));
    }

    @Test
    public void theHomeShowsTheWeatherWhereThePhoneIs() throws Exception {
        // A fixed location is fed through the shadow LocationManager before the home opens, so the
        // weather lookup uses these coordinates. The district, temperature range and sky text are
        // what the server answers for them.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        openHome();
        assertNotNull(device.byText("黄浦区"));
        assertNotNull(device.byText("4~11"));
        assertNotNull(device.byText("多云"));
    }

    @Test
    public void swappingAHomeAppIsKept() throws Exception {
        openHome();
        Device.tap(device.byId("more_tv"));
        device.settle();
        assertTrue(device.top() instanceof MainWorkAddActivity);
        // edit_tv puts MainWorkAddActivity into edit mode; only in that mode do tile taps add or
        // remove apps.
        Device.tap(device.byId("edit_tv"));
        device.settle();
        // The home grid comes first: this removes Approvals from it; then Notepad is added.
        Device.tap(device.byText("审批"));
        device.settle();
        Device.tap(device.byText("记事本"));
        device.settle();
        // title_right2 saves. The stored list keeps its order: APPLY (the approvals tile) drops
        // out, and NOTEPAD is appended, leaving eight codes again.
        Device.tap(device.byId("title_right2"));
        device.settle();
        assertEquals("NOTICE,TASK,WORKPAPER,CALENDAR,ATTENDANCE,FILE,FILL_SAVE,NOTEPAD",
                row("homeIndex", "userid", "1001").getString("codes"));
    }

    @Test
    public void aHomeAppInsideASubgroupCanBeTakenOffTheHome() throws Exception {
        // 集团新闻 sits in the group 新闻 under 网页应用, and the user's home holds it.
        JSONObject home = new JSONObject();
        home.put("userid", "1001");
        home.put("codes", "APPLY,NEWS_GROUP");
        // Seeding this row before the home opens makes the home hold exactly these two codes.
        server.store.table("homeIndex").add(home);
        openHome();
        Device.tap(device.byId("more_tv"));
        device.settle();
        Device.tap(device.byId("edit_tv"));
        device.settle();
        // Its tile in the group, not the one in the home grid above.
        ArrayList<View> tiles = new ArrayList<>();
        // findViewsWithText searches only under all_application_parents; get(0) throws if no tile
        // there matches.
        device.byId("all_application_parents").findViewsWithText(tiles, "集团新闻", View.FIND_VIEWS_WITH_TEXT);
        Device.tap(tiles.get(0));
        device.settle();
        Device.tap(device.byId("title_right2"));
        device.settle();
        // Only APPLY remains, so taking the app off through its group's tile also took it off the
        // saved home list.
        assertEquals("APPLY", row("homeIndex", "userid", "1001").getString("codes"));
    }

    @Test
    public void tappingAHomeAppOpensItAndCountsTheVisit() throws Exception {
        openHome();
        Device.tap(device.byText("审批"));
        // Only the simple class name is compared: the regex strips everything up to the last dot,
        // so "a.b.ApprovalActivity" becomes "ApprovalActivity".
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("ApprovalActivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        device.settle();
        // The visit is recorded by a request that has finished only after settle, hence the check
        // comes after it.
        assertEquals("1001", row("visits", "code", "APPLY").getString("userid"));
    }

    @Test
    public void hidingAnAppOnTheAllAppsScreenIsKept() throws Exception {
        open(WorkAllAppActivity.class, null);
        // The first title_right2 tap enters edit mode and the second saves. The tile tapped in
        // between is row a7, which must then be stored for 1001 with isShow "0".
        Device.tap(device.byId("title_right2"));
        device.settle();
        Device.tap(device.byText("日程"));
        device.settle();
        Device.tap(device.byId("title_right2"));
        device.settle();
        JSONObject choice = row("indexUserShow", "id", "a7");
        assertEquals("1001", choice.getString("userid"));
        assertEquals("0", choice.getString("isShow"));
    }

    @Test
    public void twoGroupsOfOneNameEachShowTheirOwnApps() throws Exception {
        // A second group named 办公, after the others, with an app of its own.
        JSONObject group = JSON.parseObject(row("tiles", "id", "g1").toJSONString());
        group.put("id", "g6");
        group.put("code", "G6");
        server.store.table("tiles").add(group);
        // The new tile is a copy of a8 whose parentId points at the second group.
        JSONObject tile = JSON.parseObject(row("tiles", "id", "a8").toJSONString());
        tile.put("id", "a41");
        tile.put("code", "WEEKLY");
        tile.put("indexName", "周报");
        tile.put("parentId", "g6");
        server.store.table("tiles").add(tile);
        open(WorkAllAppActivity.class, null);
        ArrayList<View> tiles = new ArrayList<>();
        device.byId("all_application_parents").findViewsWithText(tiles, "周报", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match: the tile shows under g6 only, not also under g1 with the same name.
        assertEquals(1, tiles.size());
    }

    @Test
    public void colleaguesLoadGroupedByLetter() throws Exception {
        // Clearing first makes loadContact fetch again. The letters then come from the colleagues
        // in the store, and the order is checked as well.
        ContactManager.getInstance().clearData();
        ContactManager.getInstance().loadContact();
        device.settle();
        List<String> keys = new ArrayList<>();
        for (ContactByLetter group : ContactManager.getInstance().getAllContactByLetter()) {
            keys.add(group.key);
        }
        assertEquals(Arrays.asList("L", "W", "Z"), keys);
    }

    @Test
    public void aDepartmentShowsItsMembers() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("departmentId", "11");
        intent.putExtra("departmentName", "销售部");
        open(ContactDepartUserActivity.class, intent);
        assertNotNull(device.byText("李娜"));
    }

    @Test
    public void theOrganisationOpensAtTheTopDepartment() throws Exception {
        open(MainActivity.class, new Intent().putExtra("tab", MainActivity.TAB_CONTACT));
        // The organisation opens at its top level, where the sub-department is not yet listed;
        // tapping the top department reveals it.
        Device.tap(device.byId("rl_contact_header_group"));
        device.settle();
        assertNull(device.byText("销售部"));
        Device.tap(device.byText("总部"));
        device.settle();
        assertNotNull(device.byText("销售部"));
    }

    @Test
    public void theHrFileShowsTheEmployeesData() throws Exception {
        Intent intent = new Intent();
        // PersonActivity loads the HR file by the "job_number" extra; the basic-info tab must show
        // the employee's name.
        intent.putExtra("job_number", "A001");
        open(PersonActivity.class, intent);
        Device.tap(device.byText("基本信息"));
        device.settle();
        assertNotNull(device.byText("张伟"));
    }

    @Test
    public void theHrFileShowsTheWorkHistory() throws Exception {
        open(PersonActivity.class, new Intent().putExtra("job_number", "A001"));
        Device.tap(device.byText("工作经历"));
        // The tab's list arrives in a later load, so the test waits on this condition; the message
        // names what was awaited.
        until(() -> device.byText("旧城贸易公司") != null, "the former employer in the work history");
        assertNotNull(device.byText("工作经历"));
    }

    @Test
    public void theHrFileShowsAYearsMonthlyPerformance() throws Exception {
        open(PersonActivity.class, new Intent().putExtra("job_number", "A001"));
        Device.tap(device.byText("绩效考核"));
        // The performance tab lists years first; tapping a year loads its months by group, and a
        // score of 95 is then expected.
        until(() -> device.byText("2025") != null, "the year in the performance list");
        Device.tap(device.byText("2025"));
        until(() -> device.byText("管理层") != null, "the month's group in the year's performance");
        assertNotNull(device.byText("95"));
    }

    /** Picks a month in the date dialog that the field opens. */
    private void pickMonth(String field, int year, int month) throws Exception {
        // The day is set to 1 because only year and month matter. The month is zero-based, like
        // Calendar's constants: JANUARY is 0 and DECEMBER is 11.
        tap(device.byId(field));
        MaterialDialog dialog = (MaterialDialog) Device.dialog();
        ((DatePicker) dialog.getCustomView().findViewById(R.id.date_picker)).updateDate(year, month, 1);
        // The positive button writes the chosen month into the field.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        device.settle();
    }

    @Test
    public void aMonthRangeSearchListsThePerformanceOfThoseMonths() throws Exception {
        // Adds a record inside the searched range whose group differs from the groups of the year
        // the screen opens on.
        server.store.table("hrRecords").add(JSON.parseObject("{\"jobnumber\": \"A001\", \"kqtype\": \"performance_s\", \"name\": \"张伟\","
                + " \"yearMonth\": \"2024-06\", \"group\": \"销售组\", \"score\": \"88\", \"grade\": \"B\", \"order\": \"2\", \"totaleNum\": \"12\"}"));
        open(PersonPerformanceActivity.class, new Intent().putExtra("job_number", "A001").putExtra("year", "2025").putExtra("name", "绩效考核"));
        // Waits for the opening year's list first, so the check below shows that the search
        // replaced it.
        until(() -> device.byText("管理层") != null, "the year's performance");
        pickMonth("ll_from_date", 2024, Calendar.JANUARY);
        pickMonth("ll_to_date", 2024, Calendar.DECEMBER);
        tap(device.byId("btn_search"));
        until(() -> device.byText("销售组") != null, "the performance of a month in the range");
        // After the range search, the opening year's group is gone from the list.
        assertNull(device.byText("管理层"));
    }

    @Test
    public void searchFindsWorkApps() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        open(SearchAllActivity.class, intent);
        ((EditText) device.byId("et_search")).setText("新闻");
        device.settle();
        View result = device.byText("集团新闻");
        assertNotNull(result);
    }
}
