package com.quadebex.mtym.module.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.supervise.SuperviseJobsTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import host.AppTest;

/**
 * The audit questions through their screens: browsing them by category and searching, raising one
 * (only for a "审计管理员"), the person in charge confirming it and commenting, and the raiser
 * seeing both.
 */
public class AuditJobsTest extends AppTest {
    private static final String ZHANG = "13800000001", LI = "13800000002", PW = "123456";

    private View menuEntry(int title) throws Exception {
        open(AuditMainActivity.class, null);
        host.Device.tap(device.byId("title_right"));
        device.settle();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        View text = SuperviseJobsTest.find(menu.getContentView(), app.getString(title));
        return text == null ? null : (View) text.getParent();
    }

    private void tap(View view) throws Exception {
        Thread.sleep(com.quadebex.mtym.common.tools.Tools.MIN_CLICK_DELAY_TIME + 50);
        assertNotNull(view);
        host.Device.tap(view);
        device.settle();
    }

    @Test
    public void browseByCategoryAndSearch() throws Exception {
        login(LI, PW);
        open(AuditMainActivity.class, null);
        assertNotNull(device.byText("Finance(1)"));
        assertNotNull(device.byText("Procurement(0)"));
        tap(device.byText("Travel receipts missing"));
        assertTrue(device.top() instanceof AuditQuestionDetailActivity);
        assertEquals("Travel receipts missing", ((TextView) device.top().findViewById(R.id.title)).getText().toString());

        Activity search = open(SearchAuditAllQuestionActivity.class, null);
        EditText box = search.findViewById(R.id.et_search_content);
        box.setText("receipts");
        device.settle();
        assertNotNull(device.byText("Travel receipts missing"));
    }

    @Test
    public void raiseAnAuditQuestion() throws Exception {
        login(ZHANG, PW);
        View entry = menuEntry(R.string.audit_add_question);
        entry.performClick();
        device.settle();
        CreateQuestionActivity create = (CreateQuestionActivity) device.top();
        ((EditText) create.findViewById(R.id.et_title)).setText("Unsigned contract");
        ((EditText) create.findViewById(R.id.et_content)).setText("The cleaning contract has no signature.");
        SuperviseJobsTest.result(create, 1, new Intent().putParcelableArrayListExtra("user_list",
                new ArrayList<>(Collections.singletonList(SuperviseJobsTest.user("1002", "Li Na")))));
        SuperviseJobsTest.result(create, 2, new Intent().putParcelableArrayListExtra("user_list",
                new ArrayList<>(Collections.singletonList(SuperviseJobsTest.user("1001", "Zhang Wei")))));
        tap(create.findViewById(R.id.title_right));

        JSONObject row = server.store.where("questions", r -> "Unsigned contract".equals(r.getString("title"))).get(0);
        assertEquals("audit", row.getString("kind"));
        assertEquals("A", row.getString("actioncode"));
        assertEquals("1002", row.getString("chargeuserid"));
        assertEquals("1001", row.getString("supervisionuserid"));
        assertTrue(create.isFinishing());
    }

    @Test
    public void theOneInChargeConfirmsAndCommentsAndTheRaiserSeesIt() throws Exception {
        login(LI, PW);
        // AU2: the question is among those given to her.
        open(AuditMainActivity.class, null);
        ((android.support.v4.view.ViewPager) device.byId("content_container")).setCurrentItem(1);
        device.settle();
        tap(device.byText("Travel receipts missing"));
        AuditQuestionDetailActivity detail = (AuditQuestionDetailActivity) device.top();
        assertEquals("Confirm", ((TextView) detail.findViewById(R.id.title_right_tv)).getText().toString());
        tap(detail.findViewById(R.id.title_right));
        Activity step = device.top();
        assertTrue(step instanceof AuditQuestionOperationActivity);
        ((EditText) step.findViewById(R.id.et_content)).setText("Asking the travellers");
        tap(step.findViewById(R.id.title_right));
        assertTrue(step.isFinishing());
        assertEquals("C", server.store.find("questions", "id", "aq1").getString("actioncode"));
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("Two receipts found");
        tap(detail.findViewById(R.id.iv_comment_send));

        login(ZHANG, PW);
        AuditQuestionDetailActivity.show(device.top(), "aq1", true);
        device.settle();
        assertNotNull(device.byText("Two receipts found"));
        assertNotNull(device.byText("Confirmed"));
    }

    // region rules

    @Test
    public void onlyAnAuditAdministratorRaisesQuestions() throws Exception {
        login(LI, PW);
        assertNull(menuEntry(R.string.audit_add_question));
        assertNull(menuEntry(R.string.audit_my_add));
        assertNotNull(menuEntry(R.string.audit_my_supervise));
        login(ZHANG, PW);
        assertNotNull(menuEntry(R.string.audit_add_question));
    }

    @Test
    public void anAuditQuestionNeedsItsPeople() throws Exception {
        login(ZHANG, PW);
        CreateQuestionActivity create = open(CreateQuestionActivity.class, null);
        ((EditText) create.findViewById(R.id.et_title)).setText("No people");
        ((EditText) create.findViewById(R.id.et_content)).setText("Nobody chosen");
        tap(create.findViewById(R.id.title_right));
        assertEquals("请选择负责人", SuperviseJobsTest.toast());
        assertTrue(server.store.where("questions", r -> "No people".equals(r.getString("title"))).isEmpty());
    }

    // endregion
}
