/*
 * Drives the audit question screens: category counts and search, raising a question from the title
 * bar's "+" menu, confirming and commenting as the person in charge, and which menu entries each
 * account sees. menuEntry opens the main screen afresh on each call, so several checks in a row
 * each work on a newly opened menu. Results are checked both on the screens and on rows of the
 * store's questions table.
 */
package com.quadebex.mtym.module.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.supervise.adapter.SelectPageAdapter;

import droidninja.filepicker.FilePickerConst;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import host.AppTest;
import host.Device;

/**
 * The audit questions through their screens: browsing them by category and searching, raising one
 * (only for a "审计管理员"), the person in charge confirming it and commenting, and the raiser
 * seeing both.
 */
public class AuditJobsTest extends AppTest {
    /**
     * Accounts used across the tests and the password they share.
     */
    private static final String ZHANG = "13800000001", LI = "13800000002", PW = "123456";

    /**
     * Returns the first view under in whose text matches, by findViewsWithText (a case-insensitive
     * containment match), or null when nothing matches.
     */
    private static View find(View in, String text) {
        ArrayList<View> found = new ArrayList<>();
        in.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The row of the title bar's "+" menu with that title; null when it is not there. */
    private View menuEntry(int title) throws Exception {
        open(AuditMainActivity.class, null);
        tap(device.byId("title_right"));
        // The menu is a popup window, so its content is taken from the latest popup rather than
        // from the activity's views.
        return find(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(title));
    }

    @Test
    public void browseByCategoryAndSearch() throws Exception {
        login(LI, PW);
        open(AuditMainActivity.class, null);
        // The counts in the category labels are one under 财务 and none under 采购 for the stored
        // questions.
        assertNotNull(device.byText("财务(1)"));
        assertNotNull(device.byText("采购(0)"));
        tap(device.byId("rl_search_bar"));
        assertTrue(device.top() instanceof SearchAuditAllQuestionActivity);
        type(R.id.et_search_content, "发票");
        device.settle();
        tap(device.byText("差旅发票缺失"));
        assertTrue(device.top() instanceof AuditQuestionDetailActivity);
        assertEquals("差旅发票缺失", ((TextView) device.top().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void raiseAnAuditQuestion() throws Exception {
        login(ZHANG, PW);
        tap(menuEntry(R.string.audit_add_question));
        Activity create = device.top();
        assertTrue(create instanceof CreateQuestionActivity);
        type(R.id.et_title, "Unsigned contract");
        type(R.id.et_content, "The cleaning contract has no signature.");
        pickPerson(device.byId("rl_select_person"), "李娜");
        pickPerson(device.byId("rl_select_person2"), "张伟");
        tap(device.byId("title_right"));

        // get(0) throws if saving stored no row, so this line also checks that one was created.
        JSONObject row = server.store.where("questions", r -> "Unsigned contract".equals(r.getString("title"))).get(0);
        assertEquals("audit", row.getString("kind"));
        // A new audit question starts at actioncode A, with the person in charge from the first
        // picker (1002) and the supervisor from the second (1001).
        assertEquals("A", row.getString("actioncode"));
        assertEquals("1002", row.getString("chargeuserid"));
        assertEquals("1001", row.getString("supervisionuserid"));
        // Saving finishes the create screen.
        assertTrue(create.isFinishing());
    }

    @Test
    public void unpickingEveryPictureLeavesNoneOnTheQuestion() throws Exception {
        login(ZHANG, PW);
        tap(menuEntry(R.string.audit_add_question));
        CreateQuestionActivity create = (CreateQuestionActivity) device.top();
        File photo = new File(app.getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file's content is not a real image; only its path is handed to the screen.
            out.write(new byte[64]);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // What the picture picker hands back: first one picture, then none after unpicking it.
        create.onActivityResult(FilePickerConst.REQUEST_CODE_PHOTO, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        device.settle();
        assertEquals(View.VISIBLE, device.byId("recycle_view_pic").getVisibility());
        create.onActivityResult(FilePickerConst.REQUEST_CODE_PHOTO, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>()));
        device.settle();
        assertEquals(View.GONE, device.byId("recycle_view_pic").getVisibility());
    }

    @Test
    public void theOneInChargeConfirmsAndCommentsAndTheRaiserSeesIt() throws Exception {
        login(LI, PW);
        // The question is among those given to her.
        open(AuditMainActivity.class, null);
        tap(device.byText(app.getString(R.string.audit_my_question)));
        ViewPager pages = (ViewPager) device.byId("content_container");
        // Tapping the my-question label selects the pager's second page, index 1.
        assertEquals(1, pages.getCurrentItem());
        // The row is looked up only within page 1's fragment view.
        tap(find(((SelectPageAdapter) pages.getAdapter()).getItem(1).getView(), "差旅发票缺失"));
        AuditQuestionDetailActivity detail = (AuditQuestionDetailActivity) device.top();
        // Before confirming, the detail's right-hand title action reads 确认 for the person in
        // charge.
        assertEquals("确认", ((TextView) detail.findViewById(R.id.title_right_tv)).getText().toString());
        tap(device.byId("title_right"));
        Activity step = device.top();
        assertTrue(step instanceof AuditQuestionOperationActivity);
        type(R.id.et_content, "Asking the travellers");
        tap(device.byId("title_right"));
        assertTrue(step.isFinishing());
        // Sending the step sets aq1's actioncode to C.
        assertEquals("C", server.store.find("questions", "id", "aq1").getString("actioncode"));
        // The comment is typed on the detail screen, on top again after the step screen finished.
        type(R.id.et_comment_content, "Two receipts found");
        tap(device.byId("iv_comment_send"));

        login(ZHANG, PW);
        tap(menuEntry(R.string.audit_my_add));
        tap(device.byText("差旅发票缺失"));
        assertTrue(device.top() instanceof AuditQuestionDetailActivity);
        assertNotNull(device.byText("Two receipts found"));
        // The raiser's view of the question shows both the comment and the 已确认 status.
        assertNotNull(device.byText("已确认"));
    }

    // region rules

    @Test
    public void onlyAnAuditAdministratorRaisesQuestions() throws Exception {
        // The second account's menu has no raise or my-raised entries but still has my-supervised;
        // the first account has both raise entries.
        login(LI, PW);
        assertNull(menuEntry(R.string.audit_add_question));
        assertNull(menuEntry(R.string.audit_my_add));
        assertNotNull(menuEntry(R.string.audit_my_supervise));
        login(ZHANG, PW);
        assertNotNull(menuEntry(R.string.audit_add_question));
        assertNotNull(menuEntry(R.string.audit_my_add));
    }

    // endregion
}
