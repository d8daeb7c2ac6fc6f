/*
 * Runs the approval jobs through their screens against the AppTest server. User 1002 sends an
 * expense application to approver 1001, who approves it with an opinion and a signature, refuses
 * it, approves in a batch or searches; the applicant sees the result or withdraws. Helpers tap
 * views by text or id and settle the device after each tap. The server's applies table is read
 * directly, where status 0 is waiting, 1 approved and 2 refused. Several tests start from the
 * seeded application a1, and closeAll clears every screen before a different user signs in.
 */
package com.quadebex.mtym.module.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.approval.add.ApplyCategoryActivity;
import com.quadebex.mtym.module.approval.add.ApplyListActivity;
import com.quadebex.mtym.module.approval.add.ApprovalHistoryActivity;
import com.quadebex.mtym.module.approval.detail.ApprovalDetailActivity;
import com.quadebex.mtym.module.approval.detail.ApprovalOperationActivity;
import com.quadebex.mtym.module.approval.model.bean.Approval;
import com.quadebex.mtym.module.approval.not.ApprovalEditActivity;
import com.quadebex.mtym.module.approval.not.ApprovalListActivity;
import com.quadebex.mtym.module.approval.search.ApprovalSearchActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import host.AppTest;

/**
 * The approval jobs through their screens: an applicant starts an application, the approver finds
 * it waiting, approves it with an opinion and a signature, and the applicant sees it approved.
 */
public class ApprovalJobsTest extends AppTest {

    /**
     * Every applies row whose flowname matches, found with the store's predicate query.
     */
    private List<JSONObject> applications(String flowname) {
        return server.store.where("applies", r -> flowname.equals(r.getString("flowname")));
    }

    /** The contact picker's answer for one chosen user, as SelectContactActivity returns it. */
    private static Intent picked(String userid, String name) {
        EaseUser user = new EaseUser();
        user.setUserid(userid);
        user.setName(name);
        ArrayList<EaseUser> users = new ArrayList<>();
        users.add(user);
        return new Intent().putParcelableArrayListExtra("user_list", users);
    }

    /**
     * Fails with the top screen's name when the text is missing, rather than with a null pointer
     * inside tap.
     */
    private void tapText(String text) throws Exception {
        View view = device.byText(text);
        assertNotNull("no \"" + text + "\" on " + device.top(), view);
        host.Device.tap(view);
        device.settle();
    }

    private void tapId(int id) throws Exception {
        host.Device.tap(device.top().findViewById(id));
        device.settle();
    }

    /** The user leaves every screen before the next one signs in. */
    private void closeAll() throws Exception {
        // Finishing the top activity and settling brings the next one up; the loop ends once no
        // activity is left.
        while (device.top() != null) {
            device.top().finish();
            device.settle();
        }
    }

    /** An expense application with its checks: no approver and an empty field are refused on the screen, then it is sent. */
    private void applyForExpenses(String amount, String purpose) throws Exception {
        open(ApplyCategoryActivity.class, null);
        tapText("费用报销");
        Activity form = device.top();
        assertTrue(form instanceof ApplyListActivity);
        ViewGroup fields = form.findViewById(R.id.LinearLayout_applycreate);
        // The expense form has exactly two fields, amount first and purpose second, which the
        // child indexes below rely on.
        assertEquals(2, fields.getChildCount());

        // Sending with no approver is refused by a toast before the fields are checked.
        tapText("发送");
        assertEquals("请先选择审批人", String.valueOf(host.Device.toastText()));
        // Request code 1001 delivers the chosen approver as the picker would.
        shadowOf(form).callOnActivityResult(1001, Activity.RESULT_OK, picked("1001", "张伟"));
        ((EditText) fields.getChildAt(0).findViewById(R.id.Ed_applylcreate_type_field_content)).setText(amount);
        tapText("发送");
        assertEquals("用途不能为空", String.valueOf(host.Device.toastText()));
        // Neither refused send may have created a row from 1002 with this amount.
        assertTrue(applications("费用报销").stream().noneMatch(r -> "1002".equals(r.getString("createid"))
                && amount.equals(r.getJSONArray("applyexts").getJSONObject(0).getString("content"))));

        ((EditText) fields.getChildAt(1).findViewById(R.id.Ed_applylcreate_type_field_content)).setText(purpose);
        tapText("发送");
        // A send that passes the checks closes the form.
        assertTrue(form.isFinishing());
    }

    /**
     * Finds 1002's expense row whose second field, the purpose, matches; returns null when there
     * is none.
     */
    private JSONObject myApplication(String purpose) {
        for (JSONObject r : applications("费用报销")) {
            if ("1002".equals(r.getString("createid")) && purpose.equals(r.getJSONArray("applyexts").getJSONObject(1).getString("content"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void startAnApplication() throws Exception {
        login("13800000002", "123456");
        applyForExpenses("85", "Taxi to the fair");
        JSONObject sent = myApplication("Taxi to the fair");
        assertNotNull(sent);
        // dealid is the chosen approver, and status 0 means the application is waiting.
        assertEquals("1001", sent.getString("dealid"));
        assertEquals(0, sent.getIntValue("status"));
        assertEquals("85", sent.getJSONArray("applyexts").getJSONObject(0).getString("content"));
    }

    @Test
    public void approverApprovesWithOpinionAndSignatureAndApplicantSeesIt() throws Exception {
        login("13800000002", "123456");
        applyForExpenses("120", "Printer paper");
        String id = myApplication("Printer paper").getString("id");

        // The approver finds it under its type, then under the applicant.
        closeAll();
        login("13800000001", "123456");
        open(ApprovalActivity.class, null);
        // Three taps: the type, then the applicant, then the application listed under that
        // applicant.
        tapText("费用报销");
        tapText("李娜");
        tapText("费用报销");
        // Open it and approve.
        assertTrue(device.top() instanceof ApprovalDetailActivity);
        tapId(R.id.rl_approval);
        Activity operation = device.top();
        assertTrue(operation instanceof ApprovalOperationActivity);

        // Submitting without an opinion is refused, and the status stays 0.
        tapText("提交");
        assertEquals("请输入意见", String.valueOf(host.Device.toastText()));
        assertEquals(0, server.store.find("applies", "id", id).getIntValue("status"));

        // The drawn signature is uploaded with ll_upload, so the saved record's handwriteurl
        // points under /files/.
        sign(operation.findViewById(R.id.View_signature));
        tapId(R.id.ll_upload);
        ((EditText) operation.findViewById(R.id.Ed_content)).setText("同意，请保留发票");
        tapText("提交");
        JSONObject done = server.store.find("applies", "id", id);
        assertEquals(1, done.getIntValue("status"));
        JSONObject record = done.getJSONArray("records").getJSONObject(0);
        assertEquals("同意，请保留发票", record.getString("content"));
        assertTrue(record.getString("handwriteurl").contains("/files/"));

        // The applicant finds it among her applications, approved.
        closeAll();
        login("13800000002", "123456");
        // approval_currentId 1 opens the detail from the applicant's side, where the approved
        // application shows its stamp.
        Activity detail = open(ApprovalDetailActivity.class, new Intent().putExtra("approval", id).putExtra("approval_currentId", 1));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.Img_through).getVisibility());
        assertNotNull(device.byText("同意，请保留发票"));
    }

    @Test
    public void refusingNeedsTheApproverAndEndsTheApplication() throws Exception {
        login("13800000001", "123456");
        // approval_currentId 0 opens a1 as the approver, and the approve and refuse tab shows
        // while it waits.
        Activity detail = open(ApprovalDetailActivity.class, new Intent().putExtra("approval", "a1").putExtra("approval_currentId", 0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.LinearLayout_approvaldetails_tab).getVisibility());
        tapId(R.id.rl_noapproval);
        Activity operation = device.top();
        assertTrue(operation instanceof ApprovalOperationActivity);
        ((EditText) operation.findViewById(R.id.Ed_content)).setText("No receipt");
        tapText("提交");
        // A refusal sets status 2 and shows the 已拒绝 toast.
        assertEquals(2, server.store.find("applies", "id", "a1").getIntValue("status"));
        assertEquals("已拒绝", String.valueOf(host.Device.toastText()));

        // Once refused, the approver's detail shows the result and no more buttons.
        detail = open(ApprovalDetailActivity.class, new Intent().putExtra("approval", "a1").putExtra("approval_currentId", 0));
        assertEquals(View.GONE, detail.findViewById(R.id.LinearLayout_approvaldetails_tab).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.Img_through).getVisibility());
        assertFalse(server.store.find("applies", "id", "a1").getJSONArray("records").isEmpty());
    }

    /** The approver ticks a waiting application and approves the batch; it moves to his history. */
    @Test
    public void batchApproveThenHistory() throws Exception {
        login("13800000001", "123456");
        open(ApprovalListActivity.class, new Intent().putExtra("create_id", "1002")
                .putExtra("create_name", "李娜").putExtra("type_name", "费用报销"));
        // The batch screen lists waiting applications; tapping one ticks it, and adopt approves
        // every ticked one.
        tapText("批量审批");
        Activity batch = device.top();
        assertTrue(batch instanceof ApprovalEditActivity);
        tapText("费用报销");
        tapId(R.id.activity_approval_adopt);
        assertEquals(1, server.store.find("applies", "id", "a1").getIntValue("status"));

        closeAll();
        open(ApprovalHistoryActivity.class, null);
        assertNotNull(device.byText("费用报销"));
    }

    /** The applicant withdraws her application; it is gone for the approver too. */
    @Test
    public void withdrawMyApplication() throws Exception {
        login("13800000002", "123456");
        Activity detail = open(ApprovalDetailActivity.class, new Intent().putExtra("approval", "a1").putExtra("approval_currentId", 1));
        // On the applicant's side rl_noapproval withdraws, behind a confirmation dialog.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_noapproval).getVisibility());
        tapId(R.id.rl_noapproval);
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        device.settle();
        // Withdrawing deletes the row from applies rather than changing its status.
        assertNull(server.store.find("applies", "id", "a1"));
        assertTrue(detail.isFinishing());
    }

    /** The approver's search: its rows go when the text changes to one that is not searched. */
    @Test
    public void searchRowsGoWhenTheTextIsNotSearched() throws Exception {
        login("13800000001", "123456");
        Activity search = open(ApprovalSearchActivity.class, null);
        EditText box = search.findViewById(R.id.et_search_content);
        box.setText("费用");
        device.settle();
        assertNotNull(device.byText("费用报销"));
        // Text that brings no rows must clear the rows of the earlier search from the list.
        box.setText("费用 报销");
        device.settle();
        assertNull(device.byText("费用报销"));
    }

    /** The approver's search: 25 waiting applications come in two pages, each once. */
    @Test
    public void searchLoadsTheNextPage() throws Exception {
        JSONObject a1 = server.store.find("applies", "id", "a1");
        // Adds 24 copies of a1 with ids p10 to p33 and distinct createtime values, so 25 waiting
        // applications match 费用.
        for (int i = 10; i < 34; i++) {
            JSONObject copy = JSONObject.parseObject(a1.toJSONString());
            copy.put("id", "p" + i);
            copy.put("createtime", "2026-11-" + i / 2 + " 09:" + i + ":00");
            server.store.table("applies").add(copy);
        }
        login("13800000001", "123456");
        Activity search = open(ApprovalSearchActivity.class, null);
        ((EditText) search.findViewById(R.id.et_search_content)).setText("费用");
        device.settle();
        ListView list = search.findViewById(R.id.list_view);
        // The first page holds 20 rows; footer views are subtracted because the list counts them
        // too.
        assertEquals(20, list.getCount() - list.getFooterViewsCount());
        // Scrolls to the bottom until the second page arrives or the list can scroll no further.
        while (list.canScrollVertically(1) && list.getCount() - list.getFooterViewsCount() == 20) {
            device.scroll(list);
            device.settle();
        }
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((Approval) list.getItemAtPosition(i)).id);
        }
        // 25 rows with 25 distinct ids means the second page added the other 5 and repeated none.
        assertEquals(25, list.getCount() - list.getFooterViewsCount());
        assertEquals(25, ids.size());
    }

    /** A finger drawing a stroke across the pad. */
    static void sign(View pad) {
        // Four events timed from one down time make a single stroke that ends where the last move
        // stopped.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 120, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 120, 20, 0));
    }
}
