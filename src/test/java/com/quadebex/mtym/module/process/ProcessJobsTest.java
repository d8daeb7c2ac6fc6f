/*
 * Drives the process screens end to end under Robolectric, logged in as the preset users 1001 and
 * 1002, and checks the outcome in the test server's store for the preset processes 501 to 504. The
 * tests move from the list or the detail of a process to the screen for one action: checking a
 * step, entrusting it, withdrawing, redrafting, notifying, discussing, annotating, or sending a
 * notice. Each newly opened screen is read with device.top() right after the tap that opens it.
 * Pickers never run. Their answers are built by hand and handed to the waiting screen through its
 * shadow, and signatures are drawn by sending touch events to the pad. The step records that most
 * assertions read are found by step number inside a process's flows array.
 */
package com.quadebex.mtym.module.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.module.process.detail.ProcessDetailActivity;
import com.quadebex.mtym.module.process.detail.ProcessPostalActivity;
import com.quadebex.mtym.module.process.detail.ProcessSendNoticeActivity;
import com.quadebex.mtym.module.process.operation.ProcessAuditActivity;
import com.quadebex.mtym.module.process.operation.ProcessEntrustActivity;
import com.quadebex.mtym.module.process.search.ProcessSearchActivity;

import droidninja.filepicker.FilePickerConst;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import host.AppTest;

/**
 * The process jobs through their screens: the list of processes to check, a process's detail,
 * checking a step with an opinion and a signature, following it, and the category search.
 */
public class ProcessJobsTest extends AppTest {

    @Before
    public void grantStorage() {
        // Storage permissions are granted before every test, so no test stops at a runtime
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Returns the first flow record of the process whose step equals the given number, or null if
     * there is none. A process id that is not in the store throws instead.
     */
    private JSONObject flow(String processId, int step) {
        for (Object o : server.store.find("processes", "id", processId).getJSONArray("flows")) {
            if (((JSONObject) o).getIntValue("step") == step) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private void confirmDialog() throws Exception {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        device.settle();
    }

    @Test
    public void checkMyStepWithOpinionAndSignature() throws Exception {
        login("13800000001", "123456");
        // The process tile opens the module on the "to check" tab.
        open(ProcessActivity.class, new Intent().putExtra("showPage", 3));
        tap(device.byText("销售部〔2026〕12号（采购办公椅）"));
        // My pending step shows the full row of actions.
        Activity detail = device.top();
        assertTrue(detail instanceof ProcessDetailActivity);
        // The step is this user's and still pending, so the whole row of action buttons is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.all_btns_ll).getVisibility());
        tap(detail.findViewById(R.id.audit_rl_a));
        Activity audit = device.top();
        assertTrue(audit instanceof ProcessAuditActivity);

        // An opinion is required before anything is sent.
        tap(audit.findViewById(R.id.btn_confirm));
        assertEquals("请输入审批意见", String.valueOf(host.Device.toastText()));
        ((EditText) audit.findViewById(R.id.et_reason)).setText("Buy twelve");
        tap(audit.findViewById(R.id.btn_confirm));
        // With an opinion but no signature, the check is refused again, and the flow record shows
        // nothing has been stored yet.
        assertEquals("请签名", String.valueOf(host.Device.toastText()));
        assertNull(flow("501", 1).get("result"));

        sign(audit.findViewById(R.id.paint_view));
        tap(audit.findViewById(R.id.btn_confirm));
        // The final send waits for the confirmation dialog.
        confirmDialog();
        JSONObject done = flow("501", 1);
        // Approval stores result 1, the opinion, and the address of the uploaded signature file,
        // then moves the process on to step 2.
        assertEquals(1, done.getIntValue("result"));
        assertEquals("Buy twelve", done.getString("content"));
        assertTrue(done.getString("signature").contains("/files/"));
        assertEquals(2, server.store.find("processes", "id", "501").getIntValue("step"));
        // The drawn signature is also saved as this user's latest one in userVerify, which is what
        // the load-last button reads later.
        assertEquals(done.getString("signature"), server.store.find("userVerify", "userid", "1001").getString("signature"));
        assertTrue(audit.isFinishing());
    }

    /** 李娜's check of her step of process 502, with her opinion typed. */
    private Activity checkOf502(String opinion) throws Exception {
        login("13800000002", "123456");
        Activity detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "502"));
        tap(detail.findViewById(R.id.audit_rl_a));
        Activity audit = device.top();
        ((EditText) audit.findViewById(R.id.et_reason)).setText(opinion);
        return audit;
    }

    @Test
    public void checkMyStepWithMyLastSignature() throws Exception {
        Activity audit = checkOf502("同意");
        // Uses the signature stored for user 1002 instead of drawing one.
        tap(audit.findViewById(R.id.tv_process_load_last_autograph));
        tap(audit.findViewById(R.id.btn_confirm));
        confirmDialog();
        assertEquals(1, flow("502", 1).getIntValue("result"));
        // The signature sent with the check is exactly the one stored in userVerify for 1002.
        assertEquals(server.store.find("userVerify", "userid", "1002").getString("signature"), flow("502", 1).getString("signature"));
    }

    @Test
    public void refuseEndsTheProcessForTheWriter() throws Exception {
        Activity audit = checkOf502("Too expensive");
        sign(audit.findViewById(R.id.paint_view));
        tap(audit.findViewById(R.id.btn_refused));
        confirmDialog();
        // A refusal stores result 0 and sets the whole process's status to "R".
        assertEquals(0, flow("502", 1).getIntValue("result"));
        assertEquals("R", server.store.find("processes", "id", "502").getString("status"));

        // The writer sees no step left to check.
        login("13800000001", "123456");
        Activity detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "502"));
        // On a refused process the writer is offered no step actions at all.
        assertEquals(View.GONE, detail.findViewById(R.id.all_btns_ll).getVisibility());
    }

    @Test
    public void followAndUnfollow() throws Exception {
        login("13800000001", "123456");
        Activity detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "503"));
        tap(detail.findViewById(R.id.title_right2));
        // title_right2 works as a toggle. The first tap adds one processAttention row for 503 and
        // the second tap removes it.
        assertEquals(1, server.store.where("processAttention", r -> "503".equals(r.getString("processid"))).size());
        tap(detail.findViewById(R.id.title_right2));
        assertTrue(server.store.where("processAttention", r -> "503".equals(r.getString("processid"))).isEmpty());
    }

    /**
     * The flow of a step: "approve and end" is offered only before the last step, and ends the
     * process at once; on the last step it is not offered.
     */
    @Test
    public void approveAndEndOnlyBeforeTheLastStep() throws Exception {
        login("13800000002", "123456");
        // The audit screen is opened directly with processId, without going through the detail.
        open(ProcessAuditActivity.class, new Intent().putExtra("processId", "502"));
        // Step 1 is the last step of process 502, so the approve-and-end button is hidden there.
        assertEquals(View.GONE, device.top().findViewById(R.id.btn_pass_stop).getVisibility());

        login("13800000001", "123456");
        Activity audit = open(ProcessAuditActivity.class, new Intent().putExtra("processId", "501"));
        assertEquals(View.VISIBLE, audit.findViewById(R.id.btn_pass_stop).getVisibility());
        ((EditText) audit.findViewById(R.id.et_reason)).setText("No second check needed");
        sign(audit.findViewById(R.id.paint_view));
        tap(audit.findViewById(R.id.btn_pass_stop));
        confirmDialog();
        // Approve-and-end stores result 2 and sets the status to "F", while step 2 never receives
        // a result.
        assertEquals(2, flow("501", 1).getIntValue("result"));
        assertEquals("F", server.store.find("processes", "id", "501").getString("status"));
        assertNull(flow("501", 2).get("result"));
    }

    /** The category tab lists the departments my processes come from, and the processes of the first. */
    @Test
    public void categoriesTab() throws Exception {
        login("13800000001", "123456");
        // showPage 6 opens the category tab.
        open(ProcessActivity.class, new Intent().putExtra("showPage", 6));
        assertNotNull(device.byText("销售部"));
        assertNotNull(device.byText("总部"));
        // This tab shows titles with plain brackets and parentheses, while the to-check list is
        // searched with the full-width form of the same title.
        assertNotNull(device.byText("销售部[2026]12号(采购办公椅)"));
        assertNotNull(device.byText("销售部[2026]10号(为销售团队采购新笔记本电脑)"));
    }

    /** My step goes to the colleague I pick, who then finds it waiting. */
    @Test
    public void entrustMyStep() throws Exception {
        login("13800000001", "123456");
        Activity detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "501"));
        tap(detail.findViewById(R.id.entrust_rl_a));
        Activity entrust = device.top();
        assertTrue(entrust instanceof ProcessEntrustActivity);
        // The entrust screen's contact pick, request code 1, is answered directly with user 1003.
        shadowOf(entrust).callOnActivityResult(1, Activity.RESULT_OK, picked("1003", "王芳"));
        tap(device.byText("确认"));
        // The step's executor id and name are replaced by the picked user.
        assertEquals("1003", flow("501", 1).getString("executorid"));
        assertEquals("王芳", flow("501", 1).getString("executorname"));
    }

    /** The writer takes back a process nobody has checked yet, and drafts a refused one again. */
    @Test
    public void withdrawAndDraftAgain() throws Exception {
        login("13800000001", "123456");
        Activity detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "502"));
        // No one has checked 502 yet, so its writer is offered withdrawal.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.back_flow_rl).getVisibility());
        tap(detail.findViewById(R.id.btn_back_flow));
        confirmDialog();
        // A withdrawn process ends in status "R", the same as a refused one.
        assertEquals("R", server.store.find("processes", "id", "502").getString("status"));

        login("13800000002", "123456");
        open(ProcessDetailActivity.class, new Intent().putExtra("id", "504"));
        // Process 504 is already refused and was written by 1002, who redrafts it here.
        tap(device.byText("重新起草"));
        confirmDialog();
        JSONObject again = server.store.find("processes", "id", "504");
        // Redrafting sets status "C" and clears the result of step 1.
        assertEquals("C", again.getString("status"));
        assertNull(flow("504", 1).get("result"));
    }

    /** People I notify of a process are listed under it and find it among "notified to me". */
    @Test
    public void notifyColleagues() throws Exception {
        login("13800000001", "123456");
        Activity detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "502"));
        tap(detail.findViewById(R.id.btn_zhihui));
        // The notify button's contact pick uses request code 1001, and settle lets the resulting
        // request finish.
        shadowOf(detail).callOnActivityResult(1001, Activity.RESULT_OK, picked("1003", "王芳"));
        device.settle();
        assertEquals(1, server.store.where("processNotify", r -> "502".equals(r.getString("processid"))
                && "1003".equals(r.getString("personid"))).size());
        detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "502"));
        // Reopening the detail shows the indicator for notified people.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.zhihuiren_img).getVisibility());
    }

    /** A discussion started on a process reaches its writer as an unread badge. */
    @Test
    public void discussAProcess() throws Exception {
        login("13800000002", "123456");
        Activity detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "503"));
        tap(detail.findViewById(R.id.btn_discuss));
        tap(device.top().findViewById(R.id.initiate_discuss_btn));
        Activity initiate = device.top();
        tap(device.byText("确定"));
        // An empty discussion text is refused with the app's own string resource as the toast.
        assertEquals(getString(R.string.process_discuss_initiate_empty), String.valueOf(host.Device.toastText()));
        ((EditText) initiate.findViewById(R.id.process_discuss_et)).setText("Is the hall booked?");
        tap(device.byText("确定"));
        // Exactly one discussion row is stored for 503.
        assertEquals(1, server.store.where("processDiscuss", r -> "503".equals(r.getString("processid"))).size());

        login("13800000001", "123456");
        detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "503"));
        // The writer, 1001, sees an unread count of "1" on the detail.
        assertEquals("1", ((android.widget.TextView) detail.findViewById(R.id.msg_tv1)).getText().toString());
    }

    /** An annotation drawn over a shot of the process is saved under the process, ready to send with the check. */
    @Test
    public void annotateTheProcess() throws Exception {
        login("13800000001", "123456");
        Activity detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "501"));
        tap(detail.findViewById(R.id.postal_rl_a));
        Activity postal = device.top();
        assertTrue(postal instanceof ProcessPostalActivity);
        sign(postal.findViewById(R.id.paint_view));
        tap(device.byText("保存"));
        assertTrue(postal.isFinishing());
        // The shot is stored in a folder named after the process id, under the app's image
        // directory.
        java.io.File[] saved = new java.io.File(com.quadebex.mtym.App.getImageDirPath() + "501").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        // The saved-shot counter in SPUtils goes from 0 to 1 after a single save.
        assertEquals(1, com.blankj.utilcode.util.SPUtils.getInstance().getInt("processShotNumber", 0));
    }

    /** The writer of a finished process sends a notice of it, once recipients are chosen. */
    @Test
    public void sendNoticeOfFinishedProcess() throws Exception {
        login("13800000001", "123456");
        open(ProcessDetailActivity.class, new Intent().putExtra("id", "503"));
        tap(device.byText("发送通知"));
        Activity notice = device.top();
        assertTrue(notice instanceof ProcessSendNoticeActivity);
        String send = app.getString(R.string.create_send);
        tap(device.byText(send));
        // Sending with no recipients chosen gives a toast, and no notice record is stored.
        assertEquals("请选择发送对象", String.valueOf(host.Device.toastText()));
        assertTrue(server.store.find("processes", "id", "503").getJSONArray("noticeRecords").isEmpty());
        // Selecting all recipients is stored as alluser 1.
        tap(notice.findViewById(R.id.cb_select_all));
        tap(device.byText(send));
        JSONObject sent = server.store.find("processes", "id", "503").getJSONArray("noticeRecords").getJSONObject(0);
        assertEquals("年会场地", sent.getString("title"));
        assertEquals(1, sent.getIntValue("alluser"));

        open(ProcessDetailActivity.class, new Intent().putExtra("id", "503"));
        // Once a notice has been sent, reopening the detail offers the resend button instead.
        assertNotNull(device.byText("再次发送"));
    }

    private String getString(int id) {
        return app.getString(id);
    }

    /** The contact picker's answer for one chosen user, as SelectContactActivity returns it. */
    private static Intent picked(String userid, String name) {
        // Only the user id and name are filled in. The screens under test read nothing else from
        // the picked users.
        com.quadebex.mtym.model.bean.EaseUser user = new com.quadebex.mtym.model.bean.EaseUser();
        user.setUserid(userid);
        user.setName(name);
        java.util.ArrayList<com.quadebex.mtym.model.bean.EaseUser> users = new java.util.ArrayList<>();
        users.add(user);
        return new Intent().putParcelableArrayListExtra("user_list", users);
    }

    /** The category tab's search: accepted keywords go first in the history, without repeats, and are kept. */
    @Test
    public void searchHistory() throws Exception {
        login("13800000001", "123456");
        // Clears the saved history and commits it before the screen opens, so earlier tests cannot
        // leave entries behind.
        ConfigWrapper.remove("process_search_history");
        ConfigWrapper.commit();
        Activity search = open(ProcessSearchActivity.class, null);
        // Without this, the pull header's animation would keep the looper busy.
        noPtrAnimation(search.findViewById(R.id.ultra_refresh_view));
        search("办公椅");
        ListView results = search.findViewById(R.id.list_view);
        // Header and footer views are taken out of the adapter count, so only real results are
        // counted, and one process matches.
        assertEquals(1, results.getAdapter().getCount() - results.getFooterViewsCount() - results.getHeaderViewsCount());
        search("年会");
        search("办公椅");
        // Trace of the history: after the first keyword it is [办公椅], the second gives [年会, 办公椅],
        // repeating the first gives [办公椅, 年会], and the phrase with a space is not accepted, which
        // leaves 2 entries.
        search("two words");
        RecyclerView lately = search.findViewById(R.id.lately_rv);
        assertEquals(2, lately.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.et_search_content)).setText("");
        // Cancel with an empty box closes the screen, and the history is kept as a JSON array with
        // the newest keyword first.
        tap(search.findViewById(R.id.tv_search_cancel));
        assertTrue(search.isFinishing());
        assertEquals("[\"办公椅\",\"年会\"]", ConfigWrapper.get("process_search_history", ""));
    }

    /**
     * The pull header's scroll animation reposts itself until the clock moves, which the test's
     * looper never does; with no duration it ends at once.
     */
    static void noPtrAnimation(PtrFrameLayout ptr) {
        // Both durations are set to zero, for closing the pull view and for closing its header.
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
    }

    private void search(String words) throws Exception {
        EditText box = device.top().findViewById(R.id.et_search_content);
        box.setText(words);
        // Sends the keyboard's search action, the same way a press of the search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.settle();
    }

    /** A finger drawing a stroke across the pad. */
    static void sign(View pad) {
        // A press at (10,10), a move to (60,40) and a release at (120,20), spaced 20 ms apart. One
        // stroke is enough for the pad to count as signed.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 20, 0));
    }

    /** A document the writer adds to the notice of a finished process is uploaded and sent with it. */
    @Test
    public void noticeCarriesTheAddedDocument() throws Exception {
        login("13800000001", "123456");
        open(ProcessDetailActivity.class, new Intent().putExtra("id", "503"));
        tap(device.byText("发送通知"));
        Activity notice = device.top();
        java.io.File doc = new java.io.File(app.getFilesDir(), "场地报价.txt");
        // A real file is written to the app's files directory, so the notice screen has something
        // to upload.
        java.nio.file.Files.write(doc.toPath(), "Hall A, 200 seats".getBytes("UTF-8"));
        java.util.ArrayList<String> docs = new java.util.ArrayList<>();
        docs.add(doc.getPath());
        // The file picker's answer is delivered with its own document request code and the
        // SELECTED_DOCS list of paths.
        shadowOf(notice).callOnActivityResult(FilePickerConst.REQUEST_CODE_DOC, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_DOCS", docs));
        tap(notice.findViewById(R.id.cb_select_all));
        tap(device.byText(app.getString(R.string.create_send)));
        JSONObject sent = server.store.find("processes", "id", "503").getJSONArray("noticeRecords").getJSONObject(0);
        assertEquals(1, sent.getJSONArray("noticeAnnexs").size());
        JSONObject annex = sent.getJSONArray("noticeAnnexs").getJSONObject(0);
        assertEquals("场地报价.txt", annex.getString("filename"));
        // The annex keeps the file's name, and its address points at the file uploaded to the
        // server.
        assertTrue(annex.getString("fileurl").contains("/files/"));
    }

    /** After I delete my own last comment of a discussion, my next comment goes to the discussion. */
    @Test
    public void commentAgainAfterDeletingMyLastComment() throws Exception {
        login("13800000001", "123456");
        Activity detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "503"));
        tap(detail.findViewById(R.id.btn_discuss));
        tap(device.top().findViewById(R.id.initiate_discuss_btn));
        ((EditText) device.top().findViewById(R.id.process_discuss_et)).setText("Is the hall booked?");
        tap(device.byText("确定"));
        // Opens the discussion that was just started.
        tap(device.byText("Is the hall booked?"));
        Activity discuss = device.top();
        ((EditText) discuss.findViewById(R.id.edit)).setText("Booked for Friday");
        tap(discuss.findViewById(R.id.edit_send));
        // The comment's row text is the writer's display name, a full-width colon and the content.
        // Tapping it offers delete.
        tap(device.byText("张伟：Booked for Friday"));
        tap(device.byText(app.getString(R.string.label_delete)));
        tap(device.byText(app.getString(R.string.confirm)));
        ((EditText) discuss.findViewById(R.id.edit)).setText("Booked for Saturday");
        tap(discuss.findViewById(R.id.edit_send));
        JSONArray comments = server.store.where("processDiscuss", r -> "503".equals(r.getString("processid"))).get(0).getJSONArray("commentList");
        assertEquals(1, comments.size());
        assertEquals("Booked for Saturday", comments.getJSONObject(0).getString("content"));
        // The comment sent after the delete goes to the discussion itself: it is the only comment
        // left, and its targetUserid is empty.
        assertTrue(comments.getJSONObject(0).getString("targetUserid").isEmpty());
    }

    /** A document whose online address has no underscore in its name opens in the preview. */
    @Test
    public void previewOfAFileNamedWithoutUnderscore() throws Exception {
        login("13800000001", "123456");
        Activity preview = open(com.quadebex.mtym.module.process.detail.ProcessPreviewActivity.class,
                new Intent().putExtra("load_url", "https://files.example/down/hall plan.pdf"));
        assertEquals(preview, device.top());
        // The preview stays on top, and its WebView loads the address with the space encoded as
        // %20.
        assertEquals("https://files.example/down/hall%20plan.pdf",
                shadowOf((android.webkit.WebView) preview.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
