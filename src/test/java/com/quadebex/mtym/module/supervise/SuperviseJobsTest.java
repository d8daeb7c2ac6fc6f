package com.quadebex.mtym.module.supervise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;
import com.quadebex.mtym.module.supervise.detail.QuestionDistributeActivity;
import com.quadebex.mtym.module.supervise.detail.QuestionOperationActivity;
import com.quadebex.mtym.module.supervise.other.SendQuestionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import host.AppTest;
import host.Device;

import static org.robolectric.Shadows.shadowOf;

/**
 * The reported questions through their screens: Li Na reports one with a photo and finds it under
 * "sent by me"; Zhang Wei, the administrator, distributes it to himself as handler; he confirms
 * and handles it and comments; Li Na then sees the new state and the comment. Then the rules they
 * rest on: who sees the distribution menu and button, who may act in which state, the restart, and
 * the form's required fields.
 */
public class SuperviseJobsTest extends AppTest {
    static final String ZHANG = "13800000001", LI = "13800000002", PW = "123456";

    void tap(View view) throws Exception {
        Thread.sleep(Tools.MIN_CLICK_DELAY_TIME + 50);
        assertNotNull(view);
        Device.tap(view);
        device.settle();
    }

    /** The row of the title bar's "+" menu of the module with that title; null when it is not there. */
    View menuEntry(int title) throws Exception {
        open(QuestionReflectActivity.class, null);
        tap(device.byId("title_right"));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        View text = find(menu.getContentView(), app.getString(title));
        return text == null ? null : (View) text.getParent();
    }

    /** Taps a row of the menu (the row itself takes the click, not its list). */
    void choose(View row) throws Exception {
        assertNotNull(row);
        row.performClick();
        device.settle();
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void result(Activity screen, int request, Intent data) throws Exception {
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(screen, request, Activity.RESULT_OK, data);
    }

    /** The text of the last toast (ToastUtils puts it in the toast's own message view). */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    public static EaseUser user(String id, String name) {
        EaseUser u = new EaseUser();
        u.setUserid(id);
        u.setName(name);
        return u;
    }

    JSONObject question(String title) {
        return server.store.where("questions", r -> title.equals(r.getString("title"))).get(0);
    }

    QuestionDetailActivity detail(String id) throws Exception {
        return open(QuestionDetailActivity.class, new Intent().putExtra("id", id).putExtra("is_anonymous", true));
    }

    @Test
    public void browseTheQuestionsByCategoryAndSearch() throws Exception {
        login(LI, PW);
        open(QuestionReflectActivity.class, null);
        assertNotNull(device.byText("Facilities(1)"));
        assertNotNull(device.byText("Safety(0)"));
        tap(device.byId("rl_search_bar"));
        EditText box = (EditText) device.byId("et_search_content");
        box.setText("light");
        device.settle();
        tap(device.byText("Broken light in the stairwell"));
        assertEquals("Broken light in the stairwell", ((TextView) device.top().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void reportAQuestionWithAPhotoAndSeeItSentByMe() throws Exception {
        login(LI, PW);
        choose(menuEntry(R.string.send_question));
        Activity send = device.top();
        assertTrue(send instanceof SendQuestionActivity);
        ((EditText) send.findViewById(R.id.et_title)).setText("Wet floor");
        ((EditText) send.findViewById(R.id.et_content)).setText("The lobby floor is wet every morning.");
        File photo = new File(app.getCacheDir(), "floor.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        result(send, 233, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        tap(send.findViewById(R.id.title_right));

        JSONObject row = question("Wet floor");
        assertEquals("1002", row.getString("createid"));
        assertEquals("S", row.getString("actioncode"));
        String url = row.getJSONArray("flows").getJSONObject(0).getJSONArray("annexs").getJSONObject(0).getString("fileurl");
        assertNotNull(server.store.file(url.substring(url.lastIndexOf('/') + 1)));
        assertTrue(send.isFinishing());

        choose(menuEntry(R.string.my_send));
        assertNotNull(device.byText("Wet floor"));
    }

    @Test
    public void theAdministratorDistributesAQuestion() throws Exception {
        login(ZHANG, PW);
        choose(menuEntry(R.string.my_distribution));
        tap(device.byText("Long queues at the front desk"));
        QuestionDetailActivity detail = (QuestionDetailActivity) device.top();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_distribution).getVisibility());
        tap(detail.findViewById(R.id.btn_distribution));
        Activity distribute = device.top();
        assertTrue(distribute instanceof QuestionDistributeActivity);
        ((EditText) distribute.findViewById(R.id.et_content)).setText("Open a second desk");
        result(distribute, 0, new Intent().putExtra("typeid", "qt2").putExtra("typename", "Service"));
        result(distribute, 1, new Intent().putParcelableArrayListExtra("user_list", new ArrayList<>(Collections.singletonList(user("1001", "Zhang Wei")))));
        result(distribute, 2, new Intent().putParcelableArrayListExtra("user_list", new ArrayList<>(Collections.singletonList(user("1002", "Li Na")))));
        tap(distribute.findViewById(R.id.title_right));

        JSONObject row = server.store.find("questions", "id", "sq2");
        assertEquals("A", row.getString("actioncode"));
        assertEquals("1001", row.getString("chargeuserid"));
        assertEquals("1002", row.getString("supervisionuserid"));
        assertEquals("qt2", row.getString("typeid"));
        assertTrue(distribute.isFinishing());
    }

    @Test
    public void theHandlerHandlesAndCommentsAndTheReporterSeesIt() throws Exception {
        login(ZHANG, PW);
        QuestionDetailActivity detail = detail("sq1");
        act(detail, "Confirm", "On it");
        act(detail, "Handle", "The light was replaced");
        assertEquals("F", server.store.find("questions", "id", "sq1").getString("actioncode"));
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("Checked the second floor too");
        tap(detail.findViewById(R.id.iv_comment_send));
        assertEquals(1, server.store.where("questionComments", r -> "Checked the second floor too".equals(r.getString("content"))).size());

        login(LI, PW);
        detail = detail("sq1");
        assertNotNull(device.byText("Checked the second floor too"));
        assertEquals("2条评论", ((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString());
        assertNotNull(device.byText("Handled"));
        assertEquals(View.GONE, detail.findViewById(R.id.title_right).getVisibility());
    }

    /** Takes the step the title bar offers, with a description. */
    void act(QuestionDetailActivity detail, String action, String content) throws Exception {
        assertEquals(action, ((TextView) detail.findViewById(R.id.title_right_tv)).getText().toString());
        tap(detail.findViewById(R.id.title_right));
        Activity step = device.top();
        assertTrue(step instanceof QuestionOperationActivity);
        ((EditText) step.findViewById(R.id.et_content)).setText(content);
        tap(step.findViewById(R.id.title_right));
        assertTrue(step.isFinishing());
        // What the system hands back when the step screen closes.
        result(detail, 0, new Intent());
        device.settle();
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
        QuestionDetailActivity detail = detail("sq1");
        act(detail, "Confirm", "On it");
        act(detail, "Handle", "Done");
        // The handler has nothing more to do; the supervisor may close or restart.
        assertEquals(View.GONE, detail.findViewById(R.id.title_right).getVisibility());
        login(LI, PW);
        detail = detail("sq1");
        assertEquals("Close", ((TextView) detail.findViewById(R.id.title_right_tv)).getText().toString());
        // The supervisor restarts it: the handler has to confirm it again.
        tap(detail.findViewById(R.id.title_right));
        com.afollestad.materialdialogs.MaterialDialog choice = (com.afollestad.materialdialogs.MaterialDialog) Device.dialog();
        choice.onItemSelected(choice, new View(app), 1, "Restart", false);
        device.settle();
        Activity step = device.top();
        ((EditText) step.findViewById(R.id.et_content)).setText("Still flickering");
        tap(step.findViewById(R.id.title_right));
        assertEquals("R", row.getString("actioncode"));
        assertTrue(step.isFinishing());
        login(ZHANG, PW);
        detail = detail("sq1");
        assertEquals("Confirm", ((TextView) detail.findViewById(R.id.title_right_tv)).getText().toString());
        assertNotNull(device.byText("Restarted"));
    }

    @Test
    public void aQuestionNeedsATitleAndADescription() throws Exception {
        login(LI, PW);
        SendQuestionActivity send = open(SendQuestionActivity.class, null);
        ((EditText) send.findViewById(R.id.et_content)).setText("No title given");
        tap(send.findViewById(R.id.title_right));
        assertEquals("请输入问题标题", toast());
        assertTrue(server.store.where("questions", r -> "No title given".equals(r.getString("content"))).isEmpty());
        assertTrue(!send.isFinishing());
    }

    // endregion
}
