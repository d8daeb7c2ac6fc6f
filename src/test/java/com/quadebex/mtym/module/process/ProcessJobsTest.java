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
import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.module.process.detail.ProcessDetailActivity;
import com.quadebex.mtym.module.process.operation.ProcessAuditActivity;
import com.quadebex.mtym.module.process.search.ProcessSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppTest;

/**
 * The process jobs through their screens: the list of processes to check, a process's detail,
 * checking a step with an opinion and a signature, following it, and the category search.
 */
public class ProcessJobsTest extends AppTest {

    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private JSONObject flow(String processId, int step) {
        for (Object o : server.store.find("processes", "id", processId).getJSONArray("flows")) {
            if (((JSONObject) o).getIntValue("step") == step) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private void tap(View view) throws Exception {
        // The screens drop a second tap within Tools.MIN_CLICK_DELAY_TIME of the last one.
        Thread.sleep(Tools.MIN_CLICK_DELAY_TIME + 50);
        assertNotNull(view);
        host.Device.tap(view);
        device.settle();
    }

    private void confirmDialog() throws Exception {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        device.settle();
    }

    @Test
    public void checkMyStepWithOpinionAndSignature() throws Exception {
        login("13800000001", "123456");
        // P1: the process tile opens the module on the "to check" tab.
        ProcessActivity.show(app, 3);
        device.settle();
        tap(device.byText("Sales〔2026〕12号（Purchase of office chairs）"));
        // P3: my pending step shows the full row of actions.
        Activity detail = device.top();
        assertTrue(detail instanceof ProcessDetailActivity);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.all_btns_ll).getVisibility());
        tap(detail.findViewById(R.id.audit_rl_a));
        Activity audit = device.top();
        assertTrue(audit instanceof ProcessAuditActivity);

        // P4: an opinion is required before anything is sent.
        tap(audit.findViewById(R.id.btn_confirm));
        assertEquals("请输入审批意见", toastText());
        ((EditText) audit.findViewById(R.id.et_reason)).setText("Buy twelve");
        tap(audit.findViewById(R.id.btn_confirm));
        assertEquals("请签名", toastText());
        assertNull(flow("501", 1).get("result"));

        sign(audit.findViewById(R.id.paint_view));
        tap(audit.findViewById(R.id.btn_confirm));
        confirmDialog();
        JSONObject done = flow("501", 1);
        assertEquals(1, done.getIntValue("result"));
        assertEquals("Buy twelve", done.getString("content"));
        assertTrue(done.getString("signature").contains("/files/"));
        assertEquals(2, server.store.find("processes", "id", "501").getIntValue("step"));
        assertEquals(done.getString("signature"), server.store.find("userVerify", "userid", "1001").getString("signature"));
        assertTrue(audit.isFinishing());
    }

    @Test
    public void refuseEndsTheProcessForTheWriter() throws Exception {
        login("13800000002", "123456");
        Activity detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "502"));
        tap(detail.findViewById(R.id.audit_rl_a));
        Activity audit = device.top();
        ((EditText) audit.findViewById(R.id.et_reason)).setText("Too expensive");
        sign(audit.findViewById(R.id.paint_view));
        tap(audit.findViewById(R.id.btn_refused));
        confirmDialog();
        assertEquals(0, flow("502", 1).getIntValue("result"));
        assertEquals("R", server.store.find("processes", "id", "502").getString("status"));

        // The writer sees no step left to check.
        login("13800000001", "123456");
        detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "502"));
        assertEquals(View.GONE, detail.findViewById(R.id.all_btns_ll).getVisibility());
    }

    @Test
    public void followAndUnfollow() throws Exception {
        login("13800000001", "123456");
        Activity detail = open(ProcessDetailActivity.class, new Intent().putExtra("id", "503"));
        tap(detail.findViewById(R.id.title_right2));
        assertEquals(1, server.store.where("processAttention", r -> "503".equals(r.getString("processid"))).size());
        tap(detail.findViewById(R.id.title_right2));
        assertTrue(server.store.where("processAttention", r -> "503".equals(r.getString("processid"))).isEmpty());
    }

    /** The category tab's search: accepted keywords go first in the history, without repeats, and are kept. */
    @Test
    public void searchHistory() throws Exception {
        login("13800000001", "123456");
        ConfigWrapper.remove("process_search_history");
        ConfigWrapper.commit();
        Activity search = open(ProcessSearchActivity.class, null);
        search("chairs");
        ListView results = search.findViewById(R.id.list_view);
        assertEquals(1, results.getAdapter().getCount());
        search("party");
        search("chairs");
        search("two words");
        RecyclerView lately = search.findViewById(R.id.lately_rv);
        assertEquals(2, lately.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.et_search_content)).setText("");
        tap(search.findViewById(R.id.tv_search_cancel));
        assertTrue(search.isFinishing());
        assertEquals("[\"chairs\",\"party\"]", ConfigWrapper.get("process_search_history", ""));
    }

    private void search(String words) throws Exception {
        EditText box = device.top().findViewById(R.id.et_search_content);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.settle();
    }

    /** A finger drawing a stroke across the pad. */
    static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 20, 0));
    }


    /** The text of the last toast: ToastUtils writes it into the toast's own message view. */
    static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        if ((text == null || text.length() == 0) && toast != null && toast.getView() != null) {
            android.widget.TextView message = toast.getView().findViewById(android.R.id.message);
            text = message != null ? message.getText() : text;
        }
        return String.valueOf(text);
    }
}
