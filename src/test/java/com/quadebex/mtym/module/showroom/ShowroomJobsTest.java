/*
 * Drives the showroom booking, approval and reception screens as different logged-in users and
 * checks both the rows written to server.store and what the lists show. Helpers fill the booking
 * form, feed a chosen-person result into a screen, and open the showroom list on a named tab.
 * Within a test, later steps read rows that earlier steps wrote, and each login switches the user
 * for the screens opened after it, so the order of steps matters. The paging tests seed 25 rows
 * and then load them page by page.
 */
package com.quadebex.mtym.module.showroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.showroom.judge.ExhibitionJudgeBeforeDetailsActivity;
import com.quadebex.mtym.module.showroom.judge.ExhibitionWaiterAdoptDetailsActivity;
import com.quadebex.mtym.module.showroom.order.ExhibitionOrderActivity;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import host.AppTest;
import host.Device;

/**
 * Showroom visits against the REST stand-in: 李娜 (1002, may see visits copied to her) books,
 * 张伟 (1001) approves, 王芳 (1003) receives the guests.
 */
public class ShowroomJobsTest extends AppTest {
    /**
     * Login phone numbers for the three users; every login uses PW.
     */
    private static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003", PW = "123456";

    /**
     * Feeds a screen the result a person picker would return: a one-element "user_list" with
     * RESULT_OK. onActivityResult is protected, so it is reached by reflection; invoke still
     * dispatches to the screen's own override. The requestCode chooses which pick the screen takes
     * it as.
     */
    private static void pickerResult(Activity screen, int requestCode, String userid, String name) throws Exception {
        EaseUser u = new EaseUser();
        u.setUserid(userid);
        u.setName(name);
        ArrayList<EaseUser> list = new ArrayList<>();
        list.add(u);
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(screen, requestCode, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("user_list", list));
    }

    /** 李娜's booking form, filled in and sent. */
    private ExhibitionOrderActivity book(String company, String time) throws Exception {
        // A null intent opens the booking form with no extras.
        ExhibitionOrderActivity form = open(ExhibitionOrderActivity.class, null);
        // Picked under request code 1001 as the leader; the first test finds "1001" in
        // leaderUserids.
        pickerResult(form, 1001, "1001", "张伟");
        ((EditText) device.byId("tv_company")).setText(company);
        ((EditText) device.byId("tv_people_count")).setText("6");
        ((TextView) device.byId("tv_time")).setText(time);
        // Settling after the tap lets the server's answer arrive, so callers can check isFinishing
        // and the stored row.
        Device.tap(device.byId("tv_submit"));
        device.settle();
        return form;
    }

    /**
     * Gathers every text on screen into one string, used as an assertion message so a failed
     * lookup shows what was displayed.
     */
    private String screenTexts() {
        List<String> out = new ArrayList<>();
        Device.texts(device.screen(), out);
        return out.toString();
    }

    /**
     * Opens the list screen afresh and then switches to the tab, so each check starts from freshly
     * loaded data.
     */
    private void tab(String title) throws Exception {
        open(ExhibitionActivity.class, null);
        Device.tap(device.byText(title));
        device.settle();
    }

    @Test
    public void bookAVisitAndSeeItInMyBookings() throws Exception {
        login(LI, PW);
        // The form finishes only when the booking is accepted.
        assertTrue(book("ACME Ltd", "2030-03-04 10:00").isFinishing());

        JSONObject order = server.store.find("showroomOrders", "serviceCompany", "ACME Ltd");
        // The entered "10:00" is stored with seconds appended.
        assertEquals("2030-03-04 10:00:00", order.getString("startTime"));
        assertEquals("1001", order.getString("leaderUserids"));
        // The department name is not entered on the form; it comes from the logged-in user's data
        // on the server.
        assertEquals("销售部", order.getString("createTopDeptName"));
        tab("我的");
        // A list row shows the company after the resource label, so the lookup joins the two.
        assertNotNull(screenTexts(), device.byText(app.getString(R.string.show_room_company) + "ACME Ltd"));
    }

    @Test
    public void theApproverPassesItTheReceptionistTakesItAndTheInnerStaffSeesIt() throws Exception {
        login(LI, PW);
        book("ACME Ltd", "2030-03-04 10:00");
        String id = server.store.find("showroomOrders", "serviceCompany", "ACME Ltd").getString("id");

        login(ZHANG, PW);
        // The "审核中" flowResult extra opens the details in their pending-approval form, which
        // offers tv_pass.
        open(ExhibitionJudgeBeforeDetailsActivity.class, new Intent().putExtra("id", id).putExtra("flowResult", "审核中"));
        Device.tap(device.byId("tv_pass"));
        device.settle();
        assertEquals("approved", server.store.find("showroomOrders", "id", id).getString("state"));

        login(WANG, PW);
        ExhibitionWaiterAdoptDetailsActivity adopt = open(ExhibitionWaiterAdoptDetailsActivity.class,
                new Intent().putExtra("id", id).putExtra("flowResult", "未开始"));
        ((CheckBox) device.byId("cb_logistics_service")).setChecked(true);
        // Copies 李娜 in on the reception; she later finds the visit under the "知会" tab.
        pickerResult(adopt, 1001, "1002", "李娜");
        Device.tap(device.byId("tv_confirm"));
        // The confirm tap opens a dialog; its "确定" must be tapped before the request is sent.
        Device.tap(device.byText("确定"));
        device.settle();
        JSONObject order = server.store.find("showroomOrders", "id", id);
        // waiterId is the logged-in receptionist (1003), not the person picked.
        assertEquals("1003", order.getString("waiterId"));
        // The checked logistics box is stored as "1".
        assertEquals("1", order.getString("logistics"));

        login(LI, PW);
        tab("知会");
        assertNotNull(screenTexts(), device.byText(app.getString(R.string.show_room_company) + "ACME Ltd"));
    }

    @Test
    public void aTakenSlotIsRefusedWithANoticeAndAPastTimeIsRefused() throws Exception {
        login(LI, PW);
        book("ACME Ltd", "2030-03-04 10:00");
        login(WANG, PW);
        // 10:30 falls inside the slot already booked at 10:00, so the form stays open with a
        // notice dialog and nothing is stored.
        ExhibitionOrderActivity again = book("Beta GmbH", "2030-03-04 10:30");
        assertFalse(again.isFinishing());
        assertNotNull(Device.dialog());
        assertNull(server.store.find("showroomOrders", "serviceCompany", "Beta GmbH"));
        // Dismissed so that the next form's taps are not blocked by the dialog.
        Device.dialog().dismiss();
        ExhibitionOrderActivity past = book("Gamma AG", "2020-03-04 10:30");
        assertFalse(past.isFinishing());
        assertNull(server.store.find("showroomOrders", "serviceCompany", "Gamma AG"));
    }

    /** A booking of 李娜's that the server lists as 已通过 shows its status tag under "我的". */
    @Test
    public void aPassedBookingShowsItsTagInMyBookings() throws Exception {
        // Replaces the myList answer with one row whose flowResult is "已通过".
        server.on("showroomOrder/myList", call -> standin.rest.RestServer.ok(List.of(new JSONObject(true).fluentPut("id", "o1")
                .fluentPut("serviceCompany", "ACME Ltd").fluentPut("startTime", "2030-03-04 10:00:00").fluentPut("flowResult", "已通过"))));
        login(LI, PW);
        tab("我的");
        // The row is taken as the label's grandparent, which relies on the row layout nesting the
        // label two levels deep.
        View row = (View) device.byText(app.getString(R.string.show_room_company) + "ACME Ltd").getParent().getParent();
        assertTrue(row.findViewById(R.id.iv_status).isShown());
    }

    /** Two leaders picked, the first without a name: each keeps its own id in the booking. */
    @Test
    public void twoLeadersPickedTheFirstWithoutANameKeepTheirIds() throws Exception {
        login(LI, PW);
        ExhibitionOrderActivity form = open(ExhibitionOrderActivity.class, null);
        ArrayList<EaseUser> list = new ArrayList<>();
        // The first leader has an empty name but must still be sent with its id.
        for (String[] idName : new String[][]{{"1001", ""}, {"1003", "王芳"}}) {
            EaseUser u = new EaseUser();
            u.setUserid(idName[0]);
            u.setName(idName[1]);
            list.add(u);
        }
        // The same reflective delivery as pickerResult, with two users in one result.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(form, 1001, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("user_list", list));
        ((EditText) device.byId("tv_company")).setText("ACME Ltd");
        ((EditText) device.byId("tv_people_count")).setText("6");
        ((TextView) device.byId("tv_time")).setText("2030-03-04 10:00");
        Device.tap(device.byId("tv_submit"));
        device.settle();
        // The ids are joined with "、" in the order they were picked.
        assertEquals("1001、1003", server.store.find("showroomOrders", "serviceCompany", "ACME Ltd").getString("leaderUserids"));
    }

    /** 25 bookings wait for approval: the first page shows 20, loading more shows the other 5. */
    @Test
    public void theApproverLoadsTheSecondPageOfPendingBookings() throws Exception {
        // With 25 rows and a page of 20, the first page shows 20 and loading more adds the
        // remaining 5.
        seedBookings("pending");
        login(ZHANG, PW);
        tab("审批");
        RecyclerView list = (RecyclerView) device.byId("recycler_view");
        assertEquals(20, list.getAdapter().getItemCount());
        loadMoreAtTheEnd(list);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /** The receptionist's refresh is refused once, then loading more adds the next page, not the first again. */
    @Test
    public void aRefusedRefreshThenLoadingMoreAddsTheNextPage() throws Exception {
        seedBookings("approved");
        login(WANG, PW);
        tab("接待");
        RecyclerView list = (RecyclerView) device.byId("recycler_view");
        assertEquals(20, list.getAdapter().getItemCount());
        // pulled down: the server refuses this one refresh
        JSONObject role = server.store.find("showroomRoles", "userid", "1003");
        role.put("waiter", "false");
        // Dragging from y=20 down to y=250 inside the list is a pull-down refresh.
        device.touch(0, Device.at(list, null, 20f), Device.at(list, null, 250f));
        device.settle();
        assertEquals("没有接待权限", String.valueOf(Device.toastText()));
        role.put("waiter", "true");
        // The refused refresh leaves the 20 rows in place, and the next load still asks for page
        // 2, which brings the count to 25.
        assertEquals(20, list.getAdapter().getItemCount());
        loadMoreAtTheEnd(list);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /** 25 bookings by 李娜 led by 张伟, in the given state. */
    private void seedBookings(String state) {
        for (int i = 1; i <= 25; i++) {
            JSONObject o = new JSONObject(true);
            o.put("serviceCompany", "Firm " + i);
            // The day is padded to two digits, so i=7 gives "2030-03-07 10:00:00"; each booking
            // falls on its own day.
            o.put("startTime", String.format(Locale.ROOT, "2030-03-%02d 10:00:00", i));
            o.put("createid", "1002");
            o.put("createName", "李娜");
            o.put("leaderUserids", "1001");
            o.put("leaderNames", "张伟");
            o.put("state", state);
            server.store.insert("showroomOrders", "id", o);
        }
    }

    /** Scrolls to the end of the list and pulls up there: the next page. */
    private void loadMoreAtTheEnd(RecyclerView list) throws Exception {
        // Scrolls until the list cannot move further down, settling each time so any rows that
        // arrive are laid out.
        while (list.canScrollVertically(1)) {
            device.scroll(list);
            device.settle();
        }
        // Dragging upward from y=250 to y=20 at the end of the list is the pull-up that requests
        // the next page.
        device.touch(0, Device.at(list, null, 250f), Device.at(list, null, 20f));
        device.settle();
    }
}
