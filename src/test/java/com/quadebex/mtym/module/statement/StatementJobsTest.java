package com.quadebex.mtym.module.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.module.supervise.SuperviseJobsTest;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import host.AppTest;
import host.Device;

/**
 * The group reports through their screens: Li Na fills in matters and amounts for today and sees
 * her month with its sums; Zhang Wei, her auditor, passes her matters and refuses an amount, then
 * finds them among the audited ones. Then the rules: the sums leave refused amounts out, a type
 * can be reported only so often a day, and an incomplete row is not sent.
 */
public class StatementJobsTest extends AppTest {
    private static final String ZHANG = "13800000001", LI = "13800000002", PW = "123456";
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());

    @Before
    public void noEarlierReports() {
        server.store.table("fillReports").clear();
    }

    private void tap(View view) throws Exception {
        Thread.sleep(Tools.MIN_CLICK_DELAY_TIME + 50);
        assertNotNull(view);
        Device.tap(view);
        device.settle();
    }

    private Activity statements(int page) throws Exception {
        Activity screen = open(StatementActivity.class, new Intent().putExtra("showPage", page));
        device.settle();
        return screen;
    }

    private List<JSONObject> reports(String type) {
        return server.store.where("fillReports", r -> type.equals(r.getString("reportType")) && "A002".equals(r.getString("reportorNo")));
    }

    /** Fills the matter form's first row and submits it. */
    private void reportMatter(String detail, String typeDescription) throws Exception {
        ((EditText) device.byId("ed_content")).setText(detail);
        tap(device.byId("rl_matter_selector"));
        tap(device.byText(typeDescription));
        tap(device.byId("statement_commit"));
    }

    /** Fills the amount form's first row and submits it. */
    private void reportAmount(String type, String amount) throws Exception {
        tap(device.byId("rl_type"));
        tap(device.byText(type));
        ((EditText) device.byId("et_amount_sum")).setText(amount);
        tap(device.byId("btn_commit"));
    }

    @Test
    public void fillInTheDaysMatters() throws Exception {
        login(LI, PW);
        statements(0);
        reportMatter("Visited the ACME office", "A visit to a customer");

        JSONObject report = reports("matter_report").get(0);
        assertEquals(today + " 00:00:00", report.getString("reportDate"));
        assertEquals("A001", report.getString("auditorNo"));
        JSONObject row = report.getJSONArray("fillMatter").getJSONObject(0);
        assertEquals("Visited the ACME office", row.getString("reportDetail"));
        assertEquals("visit", row.getString("matterReportType"));
        assertEquals("5", row.getString("score"));
        assertEquals("N", row.getString("status"));
    }

    @Test
    public void fillInTheDaysAmounts() throws Exception {
        login(LI, PW);
        Activity screen = statements(1);
        reportAmount("Sales", "300.5");

        JSONObject row = reports("amount_report").get(0).getJSONArray("fillAmount").getJSONObject(0);
        assertEquals("sales", row.getString("amountReportType"));
        assertEquals("300.5", row.getString("reportAmount"));
        assertEquals("yuan", row.getString("unit"));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void auditAndReviewAColleaguesReports() throws Exception {
        login(LI, PW);
        statements(0);
        reportMatter("Visited the ACME office", "A visit to a customer");
        ((ViewPager) device.byId("view_pager_state")).setCurrentItem(1);
        device.settle();
        reportAmount("Collected", "100");

        login(ZHANG, PW);
        Activity audit = open(StatementAuditActivity.class, null);
        ExpandableListView groups = audit.findViewById(R.id.elv_content);
        // ST4: the amount group opens its rows, which are refused together.
        View amounts = device.byText("Collected");
        ((View) amounts.getParent()).performClick();
        device.settle();
        tap(device.top().findViewById(R.id.tv_all_refuse));
        assertEquals("R", reports("amount_report").get(0).getJSONArray("fillAmount").getJSONObject(0).getString("status"));
        // The matter group of Li Na passes as a whole.
        groups.expandGroup(1);
        device.settle();
        tap(device.byText(app.getString(R.string.statement_pass_all)));
        assertEquals("Y", reports("matter_report").get(0).getJSONArray("fillMatter").getJSONObject(0).getString("status"));

        // ST5: both show among the audited ones.
        ((ViewPager) device.byId("view_pager_examine")).setCurrentItem(1);
        device.settle();
        ExpandableListView audited = lists(device.top().getWindow().getDecorView(), new java.util.ArrayList<>()).get(1);
        audited.expandGroup(audited.getExpandableListAdapter().getGroupCount() - 1);
        device.settle();
        assertNotNull(device.byText("Visited the ACME office"));
    }

    /** The date-range lists of the review screen: to audit, then audited. */
    private static List<ExpandableListView> lists(View v, List<ExpandableListView> out) {
        if (v instanceof ExpandableListView) {
            out.add((ExpandableListView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                lists(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void myMonthShowsMyReportsAndTheirSums() throws Exception {
        login(LI, PW);
        statements(1);
        reportAmount("Sales", "300.5");
        statements(2);
        assertNotNull(device.byText("共300.5yuan"));
        tap(device.byText("Li Na" + new SimpleDateFormat("yyyy年MM月dd日", Locale.ROOT).format(new Date()) + "按量填报"));
        assertTrue(device.top() instanceof StatementDetailActivity);
        assertNotNull(device.byText("300.5 yuan"));
    }

    // region rules

    @Test
    public void theSumsLeaveRefusedAmountsOut() throws Exception {
        login(LI, PW);
        statements(1);
        reportAmount("Sales", "300.5");
        reportAmount("Collected", "100");
        JSONArray collected = reports("amount_report").get(0).getJSONArray("fillAmount");
        collected.getJSONObject(1).put("status", "R");
        statements(2);
        assertNotNull(device.byText("共300.5yuan"));
        assertEquals(null, device.byText("共100yuan"));
    }

    @Test
    public void aTypeIsReportedOnlySoOftenADay() throws Exception {
        login(LI, PW);
        statements(0);
        reportMatter("Taught the new clerks", "A training session given");
        reportMatter("Taught them again", "A training session given");
        assertEquals("Training given: at most 1 a day", SuperviseJobsTest.toast());
        assertEquals(1, reports("matter_report").get(0).getJSONArray("fillMatter").size());
    }

    @Test
    public void anIncompleteRowIsNotSent() throws Exception {
        login(LI, PW);
        statements(0);
        ((EditText) device.byId("ed_content")).setText("No type chosen");
        tap(device.byId("statement_commit"));
        assertEquals("请完善事项信息后重新提交！", SuperviseJobsTest.toast());
        assertTrue(reports("matter_report").isEmpty());
    }

    // endregion
}
