/*
 * Drives the warning centre and HR alert tiles through their screens as a signed-in user, checking
 * both the shown text and the records in server.store. openWarning is the shared path into a
 * warning's detail screen, and several tests use it. Some tests edit a stored record before
 * navigating, so the screen renders from the altered data. HR alert tables are read through
 * reflection on SmartTable, because their rows are drawn rather than laid out as views.
 */
package com.quadebex.mtym.module.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.table.TableData;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.hrwarning.HrWarningActivity;
import com.quadebex.mtym.module.hrwarning.HrWarningDetailActivity;
import com.quadebex.mtym.module.hrwarning.HrWarningDetailSearchActivity;
import com.quadebex.mtym.module.hrwarning.bean.ContractNearlyExpire;
import com.quadebex.mtym.module.task.TileTest;
import com.quadebex.mtym.module.warning.detail.WarningDetailActivity;
import com.quadebex.mtym.module.warning.detail.WarningReplyActivity;
import com.quadebex.mtym.module.warning.search.WarningSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import host.Device;

/**
 * The warning centre (open and handled warnings by organisation, a warning's detail, closing it,
 * commenting and replying, searching) and the HR alerts (types with counts, a type's table and its
 * search), against seed-task.json.
 */
public class WarningJobsTest extends TileTest {

    /**
     * The organisation row is matched by its exact label "<org> (1)". The helper therefore needs
     * exactly one listed warning for that organisation, or byText finds nothing to tap. The
     * warning is then found by its name, and the detail activity on top is returned.
     */
    private Activity openWarning(String org, String name) throws Exception {
        login("13800000001", "123456");
        openTile("WARNING_CENTER");
        assertTrue(device.top() instanceof WarningCenterActivity);
        tap(device.byText(org + " (1)"));
        tap(device.byText(name));
        Activity detail = device.top();
        assertTrue(detail instanceof WarningDetailActivity);
        return detail;
    }

    /**
     * The id must name a TextView on that screen: another view type throws ClassCastException, and
     * an id not on the screen gives a NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anOpenWarningShowsItsFiguresAndMarksItRead() throws Exception {
        Activity detail = openWarning("技术部", "服务器停机");

        // The title is the organisation and the warning name joined with no separator.
        assertEquals("技术部服务器停机", text(detail, R.id.tv_title));
        assertEquals("9h", text(detail, R.id.tv_two_value));
        assertEquals("上限", text(detail, R.id.tv_one_key));
        // Opening the detail records the reader, so warning "3" must have exactly one entry in
        // readBy afterwards.
        assertEquals("1", server.store.find("warnings", "id", "3").getJSONArray("readBy").size() + "");
    }

    @Test
    public void closingAWarningMovesItToHandled() throws Exception {
        Activity detail = openWarning("销售部", "逾期应收账款");
        // title_right is the close action and must be visible for an open warning; the
        // handled-warning test expects no close action at all.
        View close = detail.findViewById(R.id.title_right);
        assertEquals(View.VISIBLE, close.getVisibility());

        tap(close);
        // The close tap only raises a confirmation dialog. Nothing changes until its positive
        // button is clicked, and settle lets the request finish.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        device.settle();

        JSONObject warning = server.store.find("warnings", "id", "1");
        // After confirming, investStatus becomes 1 and investlog carries the closing user's name.
        // The detail screen also finishes itself.
        assertEquals(1, warning.getIntValue("investStatus"));
        assertEquals("张伟", warning.getJSONObject("investlog").getString("username"));
        assertTrue(detail.isFinishing());

        // The second radio title switches to the handled list, where the closed warning now shows
        // its handler as "name (organisation)".
        tap(device.byId("view_radio_two_title_right"));
        assertNotNull(device.byText("张伟 (总部)"));
    }

    @Test
    public void aHandledWarningCannotBeClosedAgain() throws Exception {
        login("13800000001", "123456");
        // Opening by id skips the list. Warning "2" is already handled, so the close text must be
        // absent and the handled-time header visible.
        Activity detail = open(WarningDetailActivity.class, new Intent().putExtra("id", "2"));

        assertNull(device.byText(app.getString(R.string.warning_close)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_header_time_deal).getVisibility());
    }

    @Test
    public void aCommentAndAReplyAreKept() throws Exception {
        Activity detail = openWarning("销售部", "逾期应收账款");
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("Call them again on Friday.");
        tap(detail.findViewById(R.id.iv_comment_send));
        // Sending stores a comment tied to the warning through warningcenterid; it is found back
        // by its text.
        JSONObject comment = server.store.find("warningComments", "content", "Call them again on Friday.");
        assertEquals("1", comment.getString("warningcenterid"));

        // Tapping an existing comment opens the reply screen for it. The stored reply then points
        // at that comment through topparid ("wc1") and names its author in relusername.
        tap(device.byText("两位客户承诺本周付款。"));
        Activity reply = device.top();
        assertTrue(reply instanceof WarningReplyActivity);
        ((EditText) reply.findViewById(R.id.et_comment_content)).setText("Which two?");
        tap(reply.findViewById(R.id.iv_comment_send));

        JSONObject answer = server.store.find("warningComments", "content", "Which two?");
        assertEquals("wc1", answer.getString("topparid"));
        assertEquals("李娜", answer.getString("relusername"));
    }

    @Test
    public void searchingFindsAnOpenWarningByName() throws Exception {
        login("13800000001", "123456");
        // "handled" false limits the search to open warnings; settle lets the search triggered by
        // the text change finish.
        Activity search = open(WarningSearchActivity.class, new Intent().putExtra("handled", false));
        ((EditText) search.findViewById(R.id.et_search_content)).setText("服务器");
        device.settle();

        assertNotNull(device.byText("服务器停机"));
        // The statistics line is the statistics_warning_count format filled with the match count,
        // here 1.
        assertEquals(String.format(app.getString(R.string.statistics_warning_count), 1), text(search, R.id.tv_statistics));
    }

    // HR alerts

    @SuppressWarnings("unchecked")
    private static List<Object> rows(Activity screen) throws Exception {
        // SmartTable keeps its data in a private field, so it is read by reflection and getT
        // returns the row objects. Renaming that field in the library would make this throw
        // NoSuchFieldException.
        Field field = SmartTable.class.getDeclaredField("tableData");
        field.setAccessible(true);
        return ((TableData<Object>) field.get(screen.findViewById(R.id.smart_table))).getT();
    }

    @Test
    public void anAlertTypeShowsItsPeopleAsATable() throws Exception {
        login("13800000001", "123456");
        openTile("HR_ALERT");
        assertTrue(device.top() instanceof HrWarningActivity);
        assertNotNull(device.byText("合同即将到期"));

        // The type row is tapped through the static Device.tap, followed by an explicit settle
        // before the new screen is read.
        Device.tap(device.byText("合同即将到期"));
        device.settle();
        Activity table = device.top();
        assertTrue(table instanceof HrWarningDetailActivity);
        List<Object> rows = rows(table);
        // This alert type holds two people, and each row is a ContractNearlyExpire bean.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0) instanceof ContractNearlyExpire);
    }

    @Test
    public void anAlertTableIsSearchedByDepartment() throws Exception {
        login("13800000001", "123456");
        // typeCode picks the alert type directly, and the typed department narrows the table to
        // one row. Its private name field is read by reflection, like the table data.
        Activity search = open(HrWarningDetailSearchActivity.class, new Intent().putExtra("typeCode", "ht_immediately_expire"));
        ((EditText) search.findViewById(R.id.et_search_content)).setText("技术部");
        device.settle();

        List<Object> rows = rows(search);
        assertEquals(1, rows.size());
        Field name = ContractNearlyExpire.class.getDeclaredField("name");
        name.setAccessible(true);
        assertEquals("王芳", name.get(rows.get(0)));
    }

    @Test
    public void anEmptyCurrentValueShowsThePlaceholder() throws Exception {
        // Blanks the value of the second detailmap entry of warning "3" before opening it, so
        // tv_two_value shows the warning_detail_value_null placeholder instead of an empty string.
        server.store.find("warnings", "id", "3").getJSONArray("detailmap").getJSONObject(1).put("value", "");
        Activity detail = openWarning("技术部", "服务器停机");

        assertEquals(app.getString(R.string.warning_detail_value_null), text(detail, R.id.tv_two_value));
    }

    @Test
    public void aHandledWarningWithoutItsLogOpens() throws Exception {
        // Warning "2" loses its investlog. The handled list must still open its detail, and
        // tv_left_one must show the warning time from the warning record itself.
        server.store.find("warnings", "id", "2").remove("investlog");
        login("13800000001", "123456");
        openTile("WARNING_CENTER");
        tap(device.byId("view_radio_two_title_right"));
        tap(device.byText("销售部逾期应收账款"));
        assertEquals("预警时间 : 2026-11-12 08:00:00", text(device.top(), R.id.tv_left_one));
    }
}
