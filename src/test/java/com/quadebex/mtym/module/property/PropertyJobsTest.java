/*
 * Drives the personal asset screens end to end on a simulated device, then checks both the records
 * in the server's store and what the screens show. openAddForm reaches the add form from the work
 * tab, pick and type fill it, and save submits it. Every tap is followed by device.settle so that
 * the next lookup sees the screen that the tap produced. The tests add a full asset, scroll a
 * sixteen-row list, submit without a device name, and cancel a picker.
 */
package com.quadebex.mtym.module.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.main.MainActivity;
import com.quadebex.mtym.module.property.bean.ProPertyListBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import host.AppTest;
import host.Device;

/**
 * Personal assets: a new asset, picked and typed in the add form, is kept under the user and shows in
 * the list once saved; the form refuses what it checks for.
 */
public class PropertyJobsTest extends AppTest {

    /** From the work tab: the folder of the seeded tile, the tile, then the list's "+". */
    private void openAddForm() throws Exception {
        // The first test later expects the saved asset under user id 1001, the account that this
        // login signs in.
        login("13800000001", "123456");
        open(MainActivity.class, new Intent().putExtra("tab", MainActivity.TAB_WORK));
        // The folder label is read from the seeded tiles record g1, not written here, so the tap
        // follows whatever indexName that record holds.
        Device.tap(device.byText(server.store.find("tiles", "id", "g1").getString("indexName")));
        device.settle();
        Device.tap(device.byText("个人资产"));
        device.settle();
        // Checks where the tiles led before the tap below, so that title_right is the asset list's
        // "+" and not a button on some other screen.
        assertEquals(ProPertyActivity.class, device.top().getClass());
        Device.tap(device.byId("title_right"));
        device.settle();
    }

    /** Taps a picker row of the form, then the choices in its popup list, level by level. */
    private void pick(String row, String... choices) throws Exception {
        Device.tap(device.byId(row));
        device.settle();
        for (String choice : choices) {
            // The popup is fetched again for each level because a choice can open a new popup for
            // the next level, as the brand and then the model do.
            ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
            // Only rows laid out as children of the list are searched, so a choice that is
            // scrolled out of view is not tapped and the loop just moves on.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (choice.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv)).getText().toString())) {
                    Device.tap(list.getChildAt(i));
                }
            }
            device.settle();
        }
    }

    /**
     * Sets the text straight on the view, with no key events.
     */
    private void type(String id, String text) {
        ((TextView) device.byId(id)).setText(text);
    }

    /**
     * On the form, title_right saves; the second tap answers the confirmation dialog that the save
     * raises.
     */
    private void save() throws Exception {
        Device.tap(device.byId("title_right"));
        device.settle();
        Device.tap(device.byText("确定"));
        device.settle();
    }

    @Test
    public void addAnAssetAndSeeItInTheList() throws Exception {
        openAddForm();
        pick("ll_name", "笔记本电脑");
        pick("ll_type", "ThinkPad", "T14");
        pick("ll_status", "在用");
        pick("ll_cpu", "i7-10700");
        pick("ll_ram", "16G");
        pick("ll_disk", "512G SSD");
        Device.tap(device.byId("ll_date"));
        device.settle();
        // The date row opens a platform date dialog, which is driven directly instead of through
        // its wheels.
        DatePickerDialog dates = (DatePickerDialog) Device.dialog();
        // DatePickerDialog months are zero-based, so 11 here is stored as month 12 with day 01 in
        // productdate.
        dates.updateDate(2026, 11, 1);
        Device.tap(dates.getButton(DialogInterface.BUTTON_POSITIVE));
        device.settle();
        type("et_code", "IT-0042");
        type("et_location", "总部 2F");
        type("et_count", "1");
        type("et_frequency", "2.9GHz");
        type("et_leader", "张伟");
        type("et_remark", "Sales laptop");
        save();

        JSONObject asset = server.store.find("assets", "devcode", "IT-0042");
        assertEquals("1001", asset.getString("userid"));
        // The brand and model picks are joined with no separator into brandmodel, so ThinkPad plus
        // T14 gives ThinkPadT14.
        assertEquals("笔记本电脑|ThinkPadT14|2026-12-01|i7-10700|16G|512G SSD", String.join("|", asset.getString("devname"),
                asset.getString("brandmodel"), asset.getString("productdate"), asset.getString("cpu"),
                asset.getString("memory"), asset.getString("hdd")));
        // After the save, the form is gone and the asset list is on top again.
        assertEquals(ProPertyActivity.class, device.top().getClass());
        ListAdapter rows = ((ListView) device.byId("list_view")).getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows whose item is null are skipped, so only asset beans add a device code.
            if (rows.getItem(i) != null) {
                codes.add(((ProPertyListBean.DataBean) rows.getItem(i)).getDevcode());
            }
        }
        // The seeded asset IT-0001 comes first and the new one second.
        assertEquals("[IT-0001, IT-0042]", codes.toString());
    }

    /** 16 assets come in one answer: scrolling to the end of the list loads nothing more. */
    @Test
    public void scrollingToTheEndOfAFullListAddsNoRows() throws Exception {
        // Inserts fifteen assets (IT-2 through IT-16) next to the one seeded, which gives the user
        // 16 in all.
        for (int i = 2; i <= 16; i++) {
            server.store.insert("assets", "id", new JSONObject(true).fluentPut("userid", "1001").fluentPut("devcode", "IT-" + i));
        }
        login("13800000001", "123456");
        open(ProPertyActivity.class, null);
        ListView list = (ListView) device.byId("list_view");
        // Scrolls until the list can go no further down, capped at 30 passes so that a list that
        // keeps growing still ends the loop.
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
            device.scroll(list);
            device.settle();
        }
        // Footer views are subtracted so that only data rows are counted.
        assertEquals(16, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void withoutADeviceNameTheFormSaysSoAndSendsNothing() throws Exception {
        openAddForm();
        // The brand picker depends on the name and does not open without one.
        Device.tap(device.byId("ll_type"));
        device.settle();
        // String.valueOf turns a missing toast into "null", so the assertion fails on a value
        // instead of throwing.
        assertEquals("请先选择设备名称", String.valueOf(Device.toastText()));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Passes if no popup was ever created or if the last one is closed.
        assertTrue(popup == null || !popup.isShowing());
        type("et_code", "IT-0042");
        save();

        assertEquals("请选择设备名称", String.valueOf(Device.toastText()));
        // No record with the typed code reached the store, and the form below stays open.
        assertNull(server.store.find("assets", "devcode", "IT-0042"));
        assertEquals(ProPertyAddActivity.class, device.top().getClass());
    }

    @Test
    public void cancellingTheNamePickerKeepsTheBrandAndModel() throws Exception {
        openAddForm();
        pick("ll_name", "笔记本电脑");
        pick("ll_type", "ThinkPad", "T14");
        Device.tap(device.byId("ll_name"));
        device.settle();
        // tv_cancel closes the name popup with no new choice.
        Device.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel));
        device.settle();

        // The brand and model text picked earlier is still shown after the cancel.
        assertEquals("ThinkPadT14", ((TextView) device.byId("tv_type")).getText().toString());
    }
}
