package com.quadebex.mtym.module.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import host.AppTest;
import host.Device;

/**
 * The group reports through their screens: 李娜 fills in matters and amounts for today and sees
 * her month with its sums; 张伟, her auditor, passes her matters and refuses an amount, then
 * finds them among the audited ones; her month's sums leave the refused amount out.
 */
public class StatementJobsTest extends AppTest {
    private static final String ZHANG = "13800000001", LI = "13800000002", PW = "123456";
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());

    @Before
    public void noEarlierReports() {
        server.store.table("fillReports").clear();
    }

    private void tap(int title) throws Exception {
        tap(device.byText(app.getString(title)));
    }

    /** The reports screen as StatementActivity.show opens it: on its first tab, or from a message on "Mine". */
    private void statements(boolean mine) throws Exception {
        open(StatementActivity.class, new Intent().putExtra("showPage", mine ? 2 : 0));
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
        statements(false);
        reportMatter("Visited the ACME office", "拜访一位客户");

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
    public void auditAndReviewAColleaguesReports() throws Exception {
        login(LI, PW);
        statements(false);
        reportMatter("Visited the ACME office", "拜访一位客户");
        tap(R.string.App_amount);
        reportAmount("回款", "100");

        login(ZHANG, PW);
        open(StatementAuditActivity.class, null);
        // The amount group opens its rows, which are refused together.
        tap(device.byText("回款"));
        assertTrue(device.top() instanceof StatementAuditAmountDetailsActivity);
        tap(device.byId("tv_all_refuse"));
        assertEquals("R", reports("amount_report").get(0).getJSONArray("fillAmount").getJSONObject(0).getString("status"));
        // Left to audit: 李娜's matters, passed as a whole. (Opened afresh: the list's reload, sent when
        // the details screen ends, is cancelled with that screen, see CallServer's sign.)
        open(StatementAuditActivity.class, null);
        assertEquals(null, device.byText("回款"));
        tap(device.byText("李娜 " + today));
        tap(R.string.statement_pass_all);
        assertEquals("Y", reports("matter_report").get(0).getJSONArray("fillMatter").getJSONObject(0).getString("status"));

        // Both show among the audited ones.
        tap(R.string.App_yes);
        assertNotNull(device.byText("回款"));
        tap(device.byText("李娜 " + today));
        assertNotNull(device.byText("Visited the ACME office"));
    }

    /** An audited matter opens with its title, also when the reporter's name holds Latin letters. */
    @Test
    public void anAuditedMatterOpensWithItsReportersName() throws Exception {
        login(LI, PW);
        statements(false);
        reportMatter("拜访客户", server.store.find("fillDict", "dictCode", "visit").getString("description"));
        JSONObject report = reports("matter_report").get(0);
        report.put("reportorName", "Lina 李");
        report.getJSONArray("fillMatter").getJSONObject(0).put("status", "Y");

        login(ZHANG, PW);
        open(StatementAuditActivity.class, null);
        tap(R.string.App_yes);
        tap(device.byText("Lina 李 " + today));
        tap(device.byText("拜访客户"));
        assertTrue(device.top() instanceof StatementAuditedMatterDetailsActivity);
        assertNotNull(device.byText("Lina 李" + new SimpleDateFormat("yyyy年MM月dd日", Locale.ROOT).format(new Date()) + "事项填报"));
    }

    /** Amounts filled in, then my month and the sums it shows: per type over the month, without refused amounts. */
    @Test
    public void fillInAmountsAndSeeMyMonthWithItsSums() throws Exception {
        login(LI, PW);
        statements(false);
        tap(R.string.App_amount);
        reportAmount("销售额", "300.5");
        JSONObject sales = reports("amount_report").get(0).getJSONArray("fillAmount").getJSONObject(0);
        assertEquals("sales", sales.getString("amountReportType"));
        assertEquals("300.5", sales.getString("reportAmount"));
        assertEquals("元", sales.getString("unit"));
        reportAmount("回款", "100");
        reports("amount_report").get(0).getJSONArray("fillAmount").getJSONObject(1).put("status", "R");
        statements(true);
        assertNotNull(device.byText("共300.5元"));
        assertEquals(null, device.byText("共100元"));
        tap(device.byText("李娜" + new SimpleDateFormat("yyyy年MM月dd日", Locale.ROOT).format(new Date()) + "按量填报"));
        assertTrue(device.top() instanceof StatementDetailActivity);
        assertNotNull(device.byText("300.5 元"));
        assertNotNull(device.byText("100 元"));
    }
}
