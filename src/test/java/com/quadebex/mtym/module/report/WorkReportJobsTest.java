/*
 * Drives the work report screens and asserts on three things: the server's store, the local draft
 * table read through ReportCaoGaoDal, and toast text. The helpers cover the recurring steps:
 * reading a toast that carries its own view, faking the contact picker's reply, opening the create
 * screen or the writer's Mine tab, reaching a row's swipe action, and filtering stored reports by
 * writer. Drafts are kept locally, so the tests read that table to see a draft saved, resumed,
 * sent or deleted. Some tests sign in twice so that the writer and the recipient see each other's
 * actions.
 */
package com.quadebex.mtym.module.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.doumi.widget.swipe.SwipeLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.db.dal.ReportCaoGaoDal;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.WorkReport;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.AppTest;
import host.Device;

/**
 * The work report jobs through their screens: writing a daily report with a recipient, keeping it
 * as a draft, resuming and sending it; the recipient reading and commenting on it; the writer
 * seeing the comment. Then the rules they rest on: the fields the screen requires, drafts, read
 * marks.
 */
public class WorkReportJobsTest extends AppTest {

    /** The text of the last toast (the app's toasts carry their own view). */
    private static String toast() {
        // When the toast has a view, its text comes from the first TextView inside that view;
        // otherwise the shadow's recorded text is used, and the string "null" stands for no toast
        // at all.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "null" : toast.getView() == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : text(toast.getView());
    }

    /**
     * Searches depth first in child order and returns the first TextView's text, or null if the
     * tree holds none.
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        // Because the instanceof check sits in the loop condition, a view that is not a group
        // skips the loop and yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the menu that a swipe of the row uncovers. */
    private void tapMenu(View row) throws Exception {
        // Climbs parents up to the enclosing SwipeLayout, because the menu view is looked up
        // inside that layout and not inside the tapped text view.
        while (!(row instanceof SwipeLayout)) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.view_notice_item_del));
    }

    private List<JSONObject> papers(String createid) {
        // Returns the stored reports in the store's order; the send test takes the last one as the
        // newest.
        return server.store.where("workpapers", r -> createid.equals(r.getString("createid")));
    }

    /** Picks the recipient as the contact picker hands it back to the report screen. */
    private void pickRecipient(Activity create, String userid, String name) throws Exception {
        // Sleeps just past Tools.MIN_CLICK_DELAY_TIME so this tap does not fall within that
        // minimum interval after the previous click.
        Thread.sleep(Tools.MIN_CLICK_DELAY_TIME + 50);
        Device.tap(create.findViewById(R.id.activity_createReport_piyue_RelativeLayout));
        // The tap asks for the contact picker; its intent is taken from the shadow instead of
        // being run.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.quadebex.mtym.module.contact.SelectContactActivity", request.getComponent().getClassName());
        EaseUser user = new EaseUser();
        user.setUserid(userid);
        user.setName(name);
        ArrayList<EaseUser> users = new ArrayList<>();
        users.add(user);
        // Hands the chosen user back under user_list with RESULT_OK, as the picker would.
        shadowOf(create).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("user_list", users));
        device.settle();
    }

    /**
     * reportType 1 starts a daily report, and the sent record later carries papertype 1.
     */
    private Activity newDailyReport() throws Exception {
        // As the "+" menu of the report list starts it.
        return open(CreateReportActivity.class, new Intent().putExtra("reportType", 1));
    }

    /** The tab "Mine" of the report list, with the drafts first. */
    private Activity myReports() throws Exception {
        // As the work tile opens it.
        Activity list = open(WorkReportActivity.class, null);
        // rl_right switches the list to the Mine tab.
        tap(list.findViewById(R.id.rl_right));
        return list;
    }

    @Test
    public void writeKeepAsDraftResumeAndSend() throws Exception {
        login("13800000002", "123456");
        Activity create = newDailyReport();
        assertEquals("李娜的工作日报", ((TextView) create.findViewById(R.id.activity_title_TextView)).getText().toString());
        pickRecipient(create, "1001", "张伟");
        assertEquals("张伟", ((TextView) create.findViewById(R.id.activity_piyue_TextView)).getText().toString());
        ((EditText) create.findViewById(R.id.activity_today_EditText)).setText("Met the Harbour Road customer");

        // Leaving with text asks whether to keep a draft.
        tap(create.findViewById(R.id.title_left));
        // Picks the keep-as-draft option of the leave prompt.
        tap(device.byText("保存到草稿"));
        assertTrue(create.isFinishing());
        ArrayList<WorkReport> drafts = ReportCaoGaoDal.getReportCaogao();
        assertEquals(1, drafts.size());
        // Keeping the draft stored nothing on the server.
        assertTrue(papers("1002").stream().noneMatch(r -> r.getString("summary").startsWith("Met the")));

        // The draft is listed first under "Mine" and reopens with what was written.
        myReports();
        // A draft is listed with a [草稿] prefix before its title.
        tap(device.byText("[草稿]李娜的工作日报"));
        Activity resumed = device.top();
        assertTrue(resumed instanceof CreateReportActivity);
        assertEquals("Met the Harbour Road customer", ((EditText) resumed.findViewById(R.id.activity_today_EditText)).getText().toString());
        assertEquals("张伟", ((TextView) resumed.findViewById(R.id.activity_piyue_TextView)).getText().toString());

        ((EditText) resumed.findViewById(R.id.activity_tomorrow_EditText)).setText("Send the offer");
        // title_right sends the resumed report.
        tap(resumed.findViewById(R.id.title_right));
        assertEquals("已提交至张伟", toast());
        // The last matching record is taken as the one just sent.
        JSONObject sent = papers("1002").get(papers("1002").size() - 1);
        assertEquals("Met the Harbour Road customer", sent.getString("summary"));
        assertEquals("Send the offer", sent.getString("plan"));
        assertEquals(1, sent.getIntValue("papertype"));
        assertEquals("1001", sent.getJSONArray("approveruserids").getString(0));
        // A sent draft leaves the drafts.
        assertNull(ReportCaoGaoDal.getReportCaogao());
    }

    @Test
    public void recipientReadsAndCommentsAndTheWriterSeesIt() throws Exception {
        login("13800000001", "123456");
        // "Received" groups the reports by the writer's department.
        open(WorkReportActivity.class, null);
        // Received reports are grouped under the writer's department, and this tap opens that
        // group.
        tap(device.byText("销售部"));
        tap(device.byText("李娜的工作日报"));
        Activity detail = device.top();
        assertTrue(detail instanceof ReportDetailActivity);
        // Opening the detail adds the reader's id to the report's readers.
        assertTrue(server.store.find("workpapers", "id", "w1").getJSONArray("readers").contains("1001"));

        ((EditText) detail.findViewById(R.id.activity_report_detail_bottom_edit)).setText("Good work, call me tomorrow");
        tap(detail.findViewById(R.id.activity_report_detail_bottom_send));
        JSONObject comment = server.store.find("workpaperComments", "workpaperid", "w1");
        assertEquals("Good work, call me tomorrow", comment.getString("content"));
        assertEquals("1001", comment.getString("createid"));

        // The second login switches to the writer within the same test.
        login("13800000002", "123456");
        myReports();
        tap(device.byText("李娜的工作日报"));
        assertNotNull(device.byText("张伟"));
        // The comments follow the report under the list's header, as the writer scrolls to them.
        ListView list = device.top().findViewById(R.id.activity_report_detail_list);
        // getView builds the last row straight from the adapter, so the comment is read without
        // scrolling to it.
        View last = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals("Good work, call me tomorrow",
                ((TextView) last.findViewById(R.id.view_report_comment_item_content)).getText().toString());
    }

    @Test
    public void theApproverApprovesAReportsWorkApplication() throws Exception {
        login("13800000001", "123456");
        open(ReportDetailActivity.class, new Intent().putExtra("work_report", "w2"));
        tap(device.byId("title_right"));
        // The approver picks the agree option, and the stored applyInfo result becomes "1".
        tap(device.byText("同意"));
        assertEquals("审批成功", toast());
        assertEquals("1", server.store.find("workpapers", "id", "w2").getJSONObject("applyInfo").getString("result"));
    }

    // region rules

    @Test
    public void theScreenRequiresSummaryAndPlanAndSendsNothingWithoutThem() throws Exception {
        login("13800000002", "123456");
        int before = papers("1002").size();
        Activity create = newDailyReport();
        tap(create.findViewById(R.id.title_right));
        // An empty report gets this message.
        assertEquals(create.getString(R.string.string_empty), toast());
        ((EditText) create.findViewById(R.id.activity_today_EditText)).setText("Summary only");
        // Clearing the toasts means the next assertion cannot pass on the earlier toast.
        ShadowToast.reset();
        tap(create.findViewById(R.id.title_right));
        // A summary without a plan gets the same message, and nothing is sent.
        assertEquals(create.getString(R.string.string_empty), toast());
        assertEquals(before, papers("1002").size());
        assertTrue(!create.isFinishing());
    }

    @Test
    public void aDraftIsDeletedFromItsSwipeMenu() throws Exception {
        login("13800000002", "123456");
        Activity create = newDailyReport();
        ((EditText) create.findViewById(R.id.activity_today_EditText)).setText("To be thrown away");
        tap(create.findViewById(R.id.title_left));
        tap(device.byText("保存到草稿"));
        // The draft table holds exactly one entry before the delete.
        assertEquals(1, ReportCaoGaoDal.getReportCaogao().size());

        myReports();
        View draft = device.byText("[草稿]李娜的工作日报");
        tapMenu(draft);
        // Once no draft is left, getReportCaogao returns null, not an empty list.
        assertNull(ReportCaoGaoDal.getReportCaogao());
        assertNull(device.byText("[草稿]李娜的工作日报"));
    }

    @Test
    public void aReceivedReportIsMarkedReadFromItsSwipeMenu() throws Exception {
        login("13800000001", "123456");
        open(WorkReportActivity.class, null);
        tap(device.byText("销售部"));
        View row = device.byText("李娜的工作日报");
        tapMenu(row);
        JSONArray readers = server.store.find("workpapers", "id", "w1").getJSONArray("readers");
        // The swipe action on a received report adds the reader's id, as opening the report does.
        assertTrue(readers.contains("1001"));
    }

    /** Grouped by name, a writer's reports opened and closed: the list is still grouped by name. */
    @Test
    public void aReturnKeepsTheNameGrouping() throws Exception {
        login("13800000001", "123456");
        Activity list = open(WorkReportActivity.class, null);
        // Img_sort opens the sort options, and Img_name then groups the list by writer name.
        tap(list.findViewById(R.id.Img_sort));
        tap(list.findViewById(R.id.Img_name));
        tap(device.byText("李娜"));
        tap(device.top().findViewById(R.id.title_left));
        // Going back returns to the same list instance, and the name group is still shown.
        assertEquals(list, device.top());
        assertNotNull(device.byText("李娜"));
    }

    /** A writer with no sent report keeps a new report from the list's "+" as a draft: it is listed. */
    @Test
    public void aFirstDraftFromTheAddMenuIsListed() throws Exception {
        // Removes every stored report of writer 1003, so that account starts with none sent.
        server.store.delete("workpapers", "createid", "1003");
        login("13800000003", "123456");
        Activity list = myReports();
        tap(list.findViewById(R.id.title_right));
        // view_report_ribao in the "+" popup starts a daily report.
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.view_report_ribao));
        ((EditText) device.top().findViewById(R.id.activity_today_EditText)).setText("Draft one");
        tap(device.top().findViewById(R.id.title_left));
        tap(device.byText("保存到草稿"));
        // After the draft is kept, the same list is on top and already shows it without being
        // reopened.
        assertEquals(list, device.top());
        assertNotNull(device.byText("[草稿]王芳的工作日报"));
    }

    // endregion

    @Test
    public void aReportThatIsGoneShowsTheServersMessage() throws Exception {
        login("13800000001", "123456");
        Activity detail = open(ReportDetailActivity.class, new Intent().putExtra("work_report", "w404"));
        // A missing report shows the server's message as a toast, and the detail screen stays
        // open.
        assertEquals("汇报不存在", toast());
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void aReplyToACommentIsFiledAsAReplyToIt() throws Exception {
        login("13800000001", "123456");
        Activity detail = open(ReportDetailActivity.class, new Intent().putExtra("work_report", "w1"));
        ((EditText) detail.findViewById(R.id.activity_report_detail_bottom_edit)).setText("Please add the figures");
        tap(detail.findViewById(R.id.activity_report_detail_bottom_send));

        login("13800000002", "123456");
        detail = open(ReportDetailActivity.class, new Intent().putExtra("work_report", "w1"));
        ListView list = detail.findViewById(R.id.activity_report_detail_list);
        // Scrolls up to five times, stopping once the first comment is on screen.
        for (int i = 0; i < 5 && device.byText("Please add the figures") == null; i++) {
            device.scroll(list);
            device.settle();
        }
        // Tapping a comment makes the next send a reply to it.
        tap(device.byText("Please add the figures"));
        ((EditText) detail.findViewById(R.id.activity_report_detail_bottom_edit)).setText("Added them");
        tap(detail.findViewById(R.id.activity_report_detail_bottom_send));
        JSONObject reply = server.store.find("workpaperComments", "content", "Added them");
        // The reply is stored with isreply "1" and the commented user's name in relusername.
        assertEquals("1", reply.getString("isreply"));
        assertEquals("张伟", reply.getString("relusername"));
    }
}
