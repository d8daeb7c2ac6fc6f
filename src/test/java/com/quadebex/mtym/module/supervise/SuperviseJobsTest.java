package com.quadebex.mtym.module.supervise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;
import com.quadebex.mtym.module.supervise.detail.QuestionOperationActivity;
import com.quadebex.mtym.module.supervise.detail.QuestionReplyActivity;
import com.quadebex.mtym.module.supervise.other.MySubmitActivity;
import com.quadebex.mtym.module.supervise.other.SendQuestionActivity;

import droidninja.filepicker.FilePickerConst;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import host.AppTest;
import host.Device;

/**
 * The reported questions through their screens, as a new user meets them: 李娜 reports one with a
 * photo and finds it under "sent by me"; 张伟, the administrator, distributes it to himself as
 * handler, confirms and handles it and comments; 李娜 then sees the new state and the comment.
 * Then deleting a question not yet distributed, replying to a comment, and the rules: who may
 * distribute, the supervisor's restart, the form's required title.
 */
public class SuperviseJobsTest extends AppTest {
    static final String ZHANG = "13800000001", LI = "13800000002", PW = "123456";

    @Before
    public void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    void tap(String text) throws Exception {
        tap(device.byText(text));
    }

    /** The row of the title bar's "+" menu with that title; null when it is not there. */
    View menuEntry(int title) throws Exception {
        open(QuestionReflectActivity.class, null);
        tap(device.byId("title_right"));
        ArrayList<View> found = new ArrayList<>();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewsWithText(found, app.getString(title), View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    QuestionDetailActivity detail(String id) throws Exception {
        return open(QuestionDetailActivity.class, new Intent().putExtra("id", id).putExtra("is_anonymous", true));
    }

    String action() {
        View action = device.top().findViewById(R.id.title_right);
        return action.getVisibility() == View.VISIBLE ? ((TextView) device.top().findViewById(R.id.title_right_tv)).getText().toString() : null;
    }

    /**
     * Opens the question and takes the step its title bar offers, with a description. (Opened afresh each
     * time: the reload that the question's screen sends when the step's screen ends is cancelled with
     * that screen, see CallServer's sign.)
     */
    void act(String id, String action, String content) throws Exception {
        detail(id);
        assertEquals(action, action());
        tap(device.byId("title_right"));
        Activity step = device.top();
        assertTrue(step instanceof QuestionOperationActivity);
        type(R.id.et_content, content);
        tap(device.byId("title_right"));
        assertTrue(step.isFinishing());
    }

    @Test
    public void browseTheQuestionsByCategoryAndSearch() throws Exception {
        login(LI, PW);
        open(QuestionReflectActivity.class, null);
        assertNotNull(device.byText("设施(1)"));
        assertNotNull(device.byText("安全(0)"));
        tap(device.byId("rl_search_bar"));
        type(R.id.et_search_content, "灯");
        device.settle();
        tap("楼梯间的灯坏了");
        assertEquals("楼梯间的灯坏了", ((TextView) device.top().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aQuestionGoesFromItsReporterThroughItsHandlerAndBack() throws Exception {
        // 李娜 reports a question with a photo from the picker; she finds it among hers.
        File photo = new File(app.getCacheDir(), "floor.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        login(LI, PW);
        tap(menuEntry(R.string.send_question));
        Activity send = device.top();
        assertTrue(send instanceof SendQuestionActivity);
        type(R.id.et_title, "Wet floor");
        type(R.id.et_content, "The lobby floor is wet every morning.");
        // The photo picker finds an empty gallery here: answer in its place.
        tap(device.byId("iv_attachment"));
        device.top().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(FilePickerConst.KEY_SELECTED_PHOTOS,
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        device.top().finish();
        device.settle();
        tap(send.findViewById(R.id.title_right));
        assertTrue(send.isFinishing());
        JSONObject row = server.store.where("questions", r -> "Wet floor".equals(r.getString("title"))).get(0);
        assertEquals("1002", row.getString("createid"));
        assertEquals("S", row.getString("actioncode"));
        String url = row.getJSONArray("flows").getJSONObject(0).getJSONArray("annexs").getJSONObject(0).getString("fileurl");
        assertNotNull(server.store.file(url.substring(url.lastIndexOf('/') + 1)));
        tap(menuEntry(R.string.my_send));
        assertNotNull(device.byText("Wet floor"));

        // 张伟 distributes it from his list, naming himself as handler and 李娜 as supervisor.
        login(ZHANG, PW);
        tap(menuEntry(R.string.my_distribution));
        tap("Wet floor");
        tap(device.byId("btn_distribution"));
        type(R.id.et_content, "Dry it before eight");
        tap(device.byId("rl_select_category"));
        tap("设施");
        tap(device.byId("title_right"));
        pickPerson(device.byId("rl_select_person"), "张伟");
        pickPerson(device.byId("rl_select_person2"), "李娜");
        tap(device.byId("title_right"));
        assertEquals("A", row.getString("actioncode"));
        assertEquals("1001", row.getString("chargeuserid"));
        assertEquals("1002", row.getString("supervisionuserid"));
        assertEquals("qt3", row.getString("typeid"));

        // He confirms and handles it, then comments.
        act(row.getString("id"), "确认", "On it");
        act(row.getString("id"), "处理", "A mat was laid");
        assertEquals("F", row.getString("actioncode"));
        type(R.id.et_comment_content, "Checked the back door too");
        tap(device.byId("iv_comment_send"));

        // 李娜 opens it from her list and sees the state and the comment.
        login(LI, PW);
        tap(menuEntry(R.string.my_send));
        tap("Wet floor");
        assertTrue(device.top() instanceof QuestionDetailActivity);
        assertNotNull(device.byText("已处理"));
        assertNotNull(device.byText("Checked the back door too"));
    }

    /** Opened from "sent by me", which it leaves once deleted. */
    @Test
    public void theSenderDeletesAQuestionNotYetDistributed() throws Exception {
        login(LI, PW);
        String title = server.store.find("questions", "id", "sq2").getString("title");
        tap(menuEntry(R.string.my_send));
        tap(title);
        Activity detail = device.top();
        assertEquals("删除", action());
        tap(device.byId("title_right"));
        tap(app.getString(R.string.sure));
        assertEquals(1, server.store.find("questions", "id", "sq2").getIntValue("deleteflag"));
        assertTrue(detail.isFinishing());
        assertTrue(device.top() instanceof MySubmitActivity);
        assertNull(device.byText(title));
    }

    @Test
    public void replyToACommentAndDeleteTheReply() throws Exception {
        login(ZHANG, PW);
        detail("sq1");
        tap("二楼也是。");
        assertTrue(device.top() instanceof QuestionReplyActivity);
        type(R.id.et_comment_content, "Both floors are done");
        tap(device.byId("iv_comment_send"));
        assertEquals("qc1", server.store.find("questionComments", "content", "Both floors are done").getString("topparid"));
        assertNotNull(device.byText("Both floors are done"));
        tap(device.byId("item_tv_delete"));
        tap(app.getString(R.string.confirm));
        assertNull(server.store.find("questionComments", "content", "Both floors are done"));
        assertNull(device.byText("Both floors are done"));
    }

    // region rules

    @Test
    public void onlyAnAdministratorMayDistribute() throws Exception {
        login(LI, PW);
        assertNull(menuEntry(R.string.my_distribution));
        assertEquals(View.GONE, detail("sq2").findViewById(R.id.btn_distribution).getVisibility());
        login(ZHANG, PW);
        assertNotNull(menuEntry(R.string.my_distribution));
        assertEquals(View.VISIBLE, detail("sq2").findViewById(R.id.btn_distribution).getVisibility());
        // Once distributed, no more.
        assertEquals(View.GONE, detail("sq1").findViewById(R.id.btn_distribution).getVisibility());
    }

    @Test
    public void theSupervisorRestartsAHandledQuestion() throws Exception {
        JSONObject row = server.store.find("questions", "id", "sq1");
        row.put("supervisionuserid", "1002");
        login(ZHANG, PW);
        act("sq1", "确认", "On it");
        act("sq1", "处理", "Done");
        // The handler has nothing more to do; the supervisor may close or restart.
        detail("sq1");
        assertNull(action());
        login(LI, PW);
        detail("sq1");
        assertEquals("关闭", action());
        tap(device.byId("title_right"));
        tap(app.getResources().getStringArray(R.array.question_operation_item)[1]);
        type(R.id.et_content, "Still flickering");
        tap(device.byId("title_right"));
        assertEquals("R", row.getString("actioncode"));
        // The handler has to confirm it again.
        login(ZHANG, PW);
        detail("sq1");
        assertEquals("确认", action());
        assertNotNull(device.byText("已重新发起"));
    }

    @Test
    public void aQuestionNeedsATitle() throws Exception {
        login(LI, PW);
        open(SendQuestionActivity.class, null);
        type(R.id.et_content, "No title given");
        tap(device.byId("title_right"));
        assertEquals("请输入问题标题", String.valueOf(Device.toastText()));
        assertTrue(server.store.where("questions", r -> "No title given".equals(r.getString("content"))).isEmpty());
        assertTrue(!device.top().isFinishing());
    }

    // endregion

    @Test
    public void aSearchTextThatIsNotSearchedEmptiesTheCount() throws Exception {
        login(LI, PW);
        open(QuestionReflectActivity.class, null);
        tap(device.byId("rl_search_bar"));
        type(R.id.et_search_content, "灯");
        device.settle();
        assertEquals("共1个问题", ((TextView) device.byId("tv_statistics")).getText().toString());

        type(R.id.et_search_content, "灯 ");
        device.settle();
        assertEquals("共0个问题", ((TextView) device.byId("tv_statistics")).getText().toString());
    }

    @Test
    public void aDistributionThatFailsToSendLeavesTheFormUsable() throws Exception {
        login(ZHANG, PW);
        detail("sq2");
        tap(device.byId("btn_distribution"));
        Activity form = device.top();
        type(R.id.et_content, "Shorten the queue");
        tap(device.byId("rl_select_category"));
        tap("设施");
        tap(device.byId("title_right"));
        pickPerson(device.byId("rl_select_person"), "张伟");
        pickPerson(device.byId("rl_select_person2"), "李娜");
        // The network drops before the assignment is answered.
        server.on("supervision/distributeSupervisionExt", call -> {
            throw new java.io.IOException("connection reset");
        });
        tap(device.byId("title_right"));
        assertEquals("分配失败", String.valueOf(Device.toastText()));
        assertEquals(View.GONE, form.findViewById(R.id.progress_dialog).getVisibility());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aReplyThatFailsToSendCanBeSentAgain() throws Exception {
        login(ZHANG, PW);
        detail("sq1");
        tap("二楼也是。");
        // The network drops while the reply is sent.
        server.on("supervisionComment/commentSupervision", call -> {
            throw new java.io.IOException("connection reset");
        });
        type(R.id.et_comment_content, "Both floors are done");
        tap(device.byId("iv_comment_send"));
        assertEquals("网络错误", String.valueOf(Device.toastText()));
        // The send button takes a finger again.
        assertTrue(device.byId("iv_comment_send").isClickable());
    }

    @Test
    public void aRefusedNextPageAddsNoRowsTwice() throws Exception {
        JSONObject sq2 = server.store.find("questions", "id", "sq2");
        for (int i = 1; i <= 9; i++) {
            JSONObject row = (JSONObject) sq2.clone();
            row.remove("id");
            row.put("title", "Older question " + i);
            row.put("createtime", "2026-11-0" + i + " 08:00:00");
            server.store.insert("questions", "id", row);
        }
        login(LI, PW);
        tap(menuEntry(R.string.my_send));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) device.byId("list_view");
        // The server refuses the second page.
        server.on("supervision/mySubmitSupervisions", call -> standin.rest.RestServer.fail("系统繁忙"));
        for (int i = 0; i < 8 && list.canScrollVertically(1); i++) {
            device.scroll(list);
            device.settle();
        }
        // The first ten rows and the load-more line.
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
