/*
 * Runs the notice jobs through the real screens: sending, approving, reading, picking departments,
 * renaming groups and handling @-mentions. Screens open directly with open. Results a picker would
 * hand back are fed in through pickerResult instead of going through the picker screens.
 * Device.tap works on views found by id or text, and device.settle() follows each step that sends
 * a request or opens a screen. Tests end by checking the notices, noticeGroups or atme tables, or
 * what the screen shows. ZHANG's notices go out at once with status 1, while LI's wait at status
 * 2.
 */
package com.quadebex.mtym.module.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.module.knowledge.AttachActivity;
import com.quadebex.mtym.module.notice.bean.Depart;
import com.quadebex.mtym.module.notice.mygroup.GroupDetailActivity;
import com.quadebex.mtym.module.notice.sendnotice.SelectDepartActivity;
import com.quadebex.mtym.module.notice.sendnotice.SendNoticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import droidninja.filepicker.FilePickerConst;
import host.AppTest;
import host.Device;

/**
 * The notice jobs against the REST stand-in: 张伟 (1001, the company's notice approver), 李娜
 * (1002, 销售部) and 王芳 (1003, 技术部).
 */
public class NoticeJobsTest extends AppTest {
    private static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003", PW = "123456";

    /** What a picker screen hands back to the screen that opened it. */
    private static void pickerResult(Activity screen, int requestCode, Intent data) throws Exception {
        // onActivityResult is protected, so reflection calls it, always with RESULT_OK, as if a
        // picker had returned the given data under the given request code.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(screen, requestCode, Activity.RESULT_OK, data);
    }

    /**
     * Looks the field up by its id name on the top screen and sets its text; the cast assumes the
     * view is an EditText.
     */
    private void type(String id, String text) {
        ((EditText) device.byId(id)).setText(text);
    }

    private JSONObject notice(String title) {
        // Returns null when no notice has that title, which the assertNotNull checks rely on.
        return server.store.find("notices", "title", title);
    }

    @Test
    public void sendANoticeWithAnAttachmentToADepartment() throws Exception {
        login(ZHANG, PW);
        SendNoticeActivity screen = open(SendNoticeActivity.class, null);
        type("et_title", "Server move");
        type("et_content", "The servers move on Monday.");
        Depart engineering = new Depart();
        engineering.id = "12";
        engineering.name = "技术部";
        // Request code 0 carries the chosen departments to the send screen; here that is 技术部, id
        // 12.
        pickerResult(screen, 0, new Intent().putExtra("all_depart_list", new ArrayList<>(Arrays.asList(engineering))));
        File plan = new File(app.getCacheDir(), "plan.txt");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            out.write("Move plan".getBytes(StandardCharsets.UTF_8));
        }
        // The doc picker's result carries the path of the file just written to the cache
        // directory.
        pickerResult(screen, FilePickerConst.REQUEST_CODE_DOC,
                new Intent().putStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS, new ArrayList<>(Arrays.asList(plan.getPath()))));
        Device.tap(device.byId("title_right"));
        device.settle();

        JSONObject n = notice("Server move");
        assertNotNull(n);
        // The department is expanded to its members: 技术部 holds only user 1003, so that user is the
        // one recipient.
        assertEquals(Arrays.asList("1003"), n.getJSONArray("recipients"));
        // Status 1 because the sender is the approver; LI's notice in a later test waits at 2
        // instead.
        assertEquals(1, n.getIntValue("status"));
        JSONObject annex = n.getJSONArray("noticeAnnexs").getJSONObject(0);
        assertEquals("plan.txt", annex.getString("filename"));
        String url = annex.getString("fileurl");
        // The attachment's stored key is the last path segment of its address, so the file read
        // back by that key must hold the text that was written.
        assertEquals("Move plan", new String(server.store.file(url.substring(url.lastIndexOf('/') + 1)), StandardCharsets.UTF_8));
        // After sending, the send screen is finished or no longer on top.
        assertTrue(device.top() == null || device.top().isFinishing() || !(device.top() instanceof SendNoticeActivity));
    }

    @Test
    public void aRecipientReadsTheNoticeAndItsAttachmentAndTheSenderSeesWhoRead() throws Exception {
        String key = server.store.putFile("rules.txt", "Closed on Friday".getBytes(StandardCharsets.UTF_8));
        JSONObject annex = new JSONObject();
        annex.put("id", "a1");
        annex.put("filename", "rules.txt");
        annex.put("fileurl", server.url() + "files/" + key);
        // filesize 16 matches the 16 bytes of the stored text.
        annex.put("filesize", "16");
        annex.put("isDownload", "1");
        // The annex is put on the stored notice before anyone logs in, so the detail screen loads
        // it.
        notice("周五办公室关闭").put("noticeAnnexs", new JSONArray(Arrays.asList((Object) annex)));

        login(WANG, PW);
        open(NoticeMainActivity.class, null);
        Device.tap(device.byText("周五办公室关闭"));
        device.settle();
        assertTrue(device.top() instanceof NoticeDetailActivity);
        // Opening the notice records WANG's read under user id 1003.
        assertTrue(notice("周五办公室关闭").getJSONObject("reads").containsKey("1003"));

        Device.tap(device.byText("rules.txt"));
        device.settle();
        // Choosing 下载 on the attachment opens AttachActivity with the annex's address as file_url.
        Device.tap(device.byText("下载"));
        device.settle();
        assertTrue(device.top() instanceof AttachActivity);
        assertEquals(annex.getString("fileurl"), device.top().getIntent().getStringExtra("file_url"));

        login(ZHANG, PW);
        // ZHANG then opens the readers list of notice n1, where WANG's name must show.
        NoticePeopleActivity.show(device.top(), "n1", 2, 3);
        device.settle();
        assertNotNull(device.byText("王芳"));
    }

    @Test
    public void aDepartmentUntaggedInASubDepartmentIsUntaggedAboveIt() throws Exception {
        login(ZHANG, PW);
        Depart engineering = new Depart();
        engineering.id = "12";
        engineering.name = "技术部";
        // as the notice screen opens the picker with 技术部 picked
        open(SelectDepartActivity.class, new Intent().putExtra("is_root_depart", true)
                .putExtra("all_depart_list", new ArrayList<>(Arrays.asList(engineering))));
        // The preselected department shows as a tag on the root page.
        assertNotNull(device.byText("技术部"));
        // the arrow of 总部's row opens its sub-departments
        Device.tap(((View) device.byText("总部").getParent()).findViewById(com.quadebex.mtym.R.id.item_rl_arrow));
        device.settle();
        // the cross at the end of the sub-department page's only tag
        View tag = ((ViewGroup) device.byId("tag_container")).getChildAt(0);
        float density = tag.getResources().getDisplayMetrics().density;
        // The x is in dp: the tag's pixel width is turned into dp with 4 dp taken off. For
        // example, a 200 px tag at density 2 gives (200 − 8) / 2 = 96 dp, on the cross at the
        // tag's end.
        device.touch(0, Device.at(tag, (tag.getWidth() - 4 * density) / density, null));
        device.settle();
        // Going back with title_left must carry the removal up, so 技术部 is no longer shown on the
        // root page.
        Device.tap(device.byId("title_left"));
        device.settle();
        assertTrue(device.top() instanceof SelectDepartActivity);
        assertNull(device.byText("技术部"));
    }

    @Test
    public void checkingEveryTopDepartmentPicksThemAll() throws Exception {
        login(ZHANG, PW);
        SelectDepartActivity picker = open(SelectDepartActivity.class, new Intent().putExtra("is_root_depart", true)
                .putExtra("all_depart_list", new ArrayList<Depart>()));
        // Checks the boxes of the two top-level rows, then confirms with title_right.
        Device.tap(device.byId("item_ll_checkbox#1"));
        Device.tap(device.byId("item_ll_checkbox#2"));
        Device.tap(device.byId("title_right"));
        // The picked departments come back in the result intent under all_depart_list.
        List<?> picked = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("all_depart_list");
        assertEquals(2, picked.size());
    }

    @Test
    public void aPickerPageRecreatedWhileItsSubPageIsOpenTakesTheSubPageAnswer() throws Exception {
        login(ZHANG, PW);
        SelectDepartActivity root = open(SelectDepartActivity.class, new Intent().putExtra("is_root_depart", true)
                .putExtra("all_depart_list", new ArrayList<Depart>()));
        Device.tap(((View) device.byText("总部").getParent()).findViewById(com.quadebex.mtym.R.id.item_rl_arrow));
        device.settle();
        // The sub-page is kept so its result can be delivered by hand later.
        Activity sub = device.top();
        Device.tap(device.byId("item_ll_checkbox#1"));
        Device.tap(device.byId("item_ll_checkbox#2"));
        Device.tap(device.byId("title_right"));
        // the system recreates the page below before the sub-page's answer reaches it
        Bundle state = new Bundle();
        // Saves the root's state, then builds a fresh instance from that state and the same
        // intent, as the system does when it recreates the page.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(root, state);
        ActivityController<SelectDepartActivity> again = Robolectric.buildActivity(SelectDepartActivity.class, root.getIntent()).setup(state);
        // The sub-page's answer reaches the recreated page under request code 2. That page must
        // still return it, with 总部 first in what it hands back.
        shadowOf(again.get()).callOnActivityResult(2, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        List<?> picked = (List<?>) shadowOf(again.get()).getResultIntent().getSerializableExtra("all_depart_list");
        assertEquals("总部", ((Depart) picked.get(0)).getName());
        // The controller is torn down so the extra instance does not outlive the test.
        again.pause().stop().destroy();
    }

    @Test
    public void aNoticeWithoutTitleShowsTheMessageAndIsNotSent() throws Exception {
        login(ZHANG, PW);
        open(SendNoticeActivity.class, null);
        type("et_content", "No title here");
        // All recipients are chosen, so only the missing title can stop the send.
        Device.tap(device.byId("cb_select_all"));
        Device.tap(device.byId("title_right"));
        device.settle();
        assertEquals("请填写通知标题", ShadowToast.getTextOfLatestToast());
        // The store still holds just the one notice it started with.
        assertEquals(1, server.store.table("notices").size());
    }

    @Test
    public void theApproverPassesANoticeSentByAColleague() throws Exception {
        login(LI, PW);
        open(SendNoticeActivity.class, null);
        type("et_title", "Sales party");
        type("et_content", "Friday at six.");
        Device.tap(device.byId("cb_select_all"));
        Device.tap(device.byId("title_right"));
        device.settle();
        JSONObject n = notice("Sales party");
        // LI is not the approver, so the notice waits at status 2.
        assertEquals(2, n.getIntValue("status"));

        login(ZHANG, PW);
        open(NoticeMainActivity.class, null);
        // The detail opens with the approval flag set, and there tv_agree is tapped and confirmed.
        NoticeDetailActivity.show(device.top(), n.getString("id"), true);
        device.settle();
        Device.tap(device.byId("tv_agree"));
        device.settle();
        Device.tap(device.byId("dialog_sure"));
        device.settle();
        // n is the store's own row, read again after approval. The notice and its first apply
        // entry must both have turned to 1.
        assertEquals(1, n.getIntValue("status"));
        assertEquals(1, n.getJSONArray("applies").getJSONObject(0).getIntValue("status"));
    }

    @Test
    public void refusedAndPassedNoticesAreListedOnceUnderReviewed() throws Exception {
        login(LI, PW);
        // Two notices from LI, so both await approval.
        for (String title : new String[] {"Sales party", "Car park works"}) {
            open(SendNoticeActivity.class, null);
            type("et_title", title);
            type("et_content", "Next week.");
            Device.tap(device.byId("cb_select_all"));
            Device.tap(device.byId("title_right"));
            device.settle();
        }

        login(ZHANG, PW);
        open(NoticeMainActivity.class, null);
        Device.tap(device.byId("ll_approval"));
        device.settle();
        // One notice is refused and the other passed, each through the confirmation dialog.
        for (String[] step : new String[][] {{"Sales party", "tv_refuse"}, {"Car park works", "tv_agree"}}) {
            Device.tap(device.byText(step[0]));
            device.settle();
            Device.tap(device.byId(step[1]));
            device.settle();
            Device.tap(device.byId("dialog_sure"));
            device.settle();
        }
        Device.tap(device.byText("已审核"));
        device.settle();
        List<String> texts = new ArrayList<>();
        Device.texts(device.screen(), texts);
        // Each reviewed notice, refused or passed, must appear exactly once in the 已审核 tab. texts
        // holds each visible text as "[id] text".
        assertEquals(texts.toString(), 1, texts.stream().filter("[tv_title] Sales party"::equals).count());
        assertEquals(texts.toString(), 1, texts.stream().filter("[tv_title] Car park works"::equals).count());
    }

    @Test
    public void renameAPersonalGroup() throws Exception {
        login(ZHANG, PW);
        open(GroupDetailActivity.class, new Intent().putExtra("group_id", "g1"));
        Device.tap(device.byId("rl_container"));
        device.settle();
        // Tapping the group's header opens a dialog with a name field; its positive button saves
        // the name as the group's title.
        AlertDialog dialog = (AlertDialog) Device.dialog();
        ((EditText) dialog.findViewById(com.quadebex.mtym.R.id.et_group_name)).setText("Leads");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        device.settle();
        assertEquals("Leads", server.store.find("noticeGroups", "id", "g1").getString("title"));
    }

    @Test
    public void aMentionOpensTheOutsideClockIn() throws Exception {
        login(ZHANG, PW);
        open(NoticeAtMeActivity.class, null);
        Device.tap(device.byText("与@张伟一起拜访了客户"));
        device.settle();
        assertTrue(device.top() instanceof NoticePunchoutActivity);
        // The clock-in screen shows the record's details, not the not-found text.
        assertNotNull(device.byText("市场街12号"));
        assertNull(device.byText("打卡记录不存在"));
    }

    @Test
    public void deletingAMentionSaysSoAndTakesItOffTheList() throws Exception {
        login(ZHANG, PW);
        open(NoticeAtMeActivity.class, null);
        // the row's swipe menu
        Device.tap(device.top().findViewById(com.quadebex.mtym.R.id.view_notice_item_del));
        // until waits for the toast that reports the deletion.
        until(() -> "删除成功".equals(String.valueOf(Device.toastText())), "the deletion's message");
        assertNull(device.byText("与@张伟一起拜访了客户"));
        // The only mention in the table is gone, and with it the row on the list.
        assertTrue(server.store.table("atme").isEmpty());
    }

    @Test
    public void aMentionDeletedBeforeLoadingMoreLeavesNoneUnshown() throws Exception {
        JSONObject first = server.store.find("atme", "id", "at1");
        // Fifteen copies of at1, with ids at10 to at24, new text and later times, make sixteen
        // mentions: one more than the first page shows.
        for (int i = 10; i < 25; i++) {
            JSONObject newer = JSONObject.parseObject(first.toJSONString());
            newer.put("id", "at" + i);
            newer.put("content", "与@张伟一起开会 " + i);
            newer.put("createtime", "2026-12-04 09:" + i + ":00");
            server.store.table("atme").add(newer);
        }
        login(ZHANG, PW);
        open(NoticeAtMeActivity.class, null);
        PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) device.byId("activity_notice_list");
        RecyclerView list = pull.getRefreshableView();
        // The first page holds 15 rows.
        assertEquals(15, list.getAdapter().getItemCount());
        // Deleting a row leaves 15 mentions on the server and 14 on screen. A next page counted
        // from row 15 would skip at1, the one row not yet shown.
        Device.tap(device.top().findViewById(com.quadebex.mtym.R.id.view_notice_item_del));
        until(() -> "删除成功".equals(String.valueOf(Device.toastText())), "the deletion's message");
        while (list.canScrollVertically(1)) {
            device.scroll(list);
            device.settle();
        }
        // pulled up at the end of the list: the next page
        device.touch(0, Device.at(pull, null, 350f), Device.at(pull, null, 100f));
        device.settle();
        // Loading more brings in exactly the one row not yet shown, which takes the list back to
        // 15.
        assertEquals(15, list.getAdapter().getItemCount());
        while (list.canScrollVertically(1)) {
            device.scroll(list);
            device.settle();
        }
        assertNotNull(device.byText("与@张伟一起拜访了客户"));
    }
}
