package com.quadebex.mtym.module.property;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import host.AppTest;
import host.Device;

/**
 * Personal assets: a new asset (its pickers' choices and the typed fields) is kept under the user
 * and listed with the others.
 */
public class PropertyJobsTest extends AppTest {

    private void set(String id, String text) {
        ((TextView) device.byId(id)).setText(text);
    }

    @Test
    public void addAnAssetAndSeeItInTheList() throws Exception {
        login("13800000001", "123456");
        open(ProPertyActivity.class, null);
        Device.tap(device.byId("title_right"));
        device.settle();
        // What the pickers write, then the typed fields.
        set("tv_name", "Laptop");
        set("tv_type", "ThinkPadT14");
        set("tv_date", "2026-12-01");
        set("tv_status", "在用");
        set("tv_cpu", "i7-10700");
        set("tv_ram", "16G");
        set("tv_disk", "512G SSD");
        set("et_code", "IT-0042");
        set("et_location", "Head Office 2F");
        set("et_count", "1");
        set("et_frequency", "2.9GHz");
        set("et_leader", "Zhang Wei");
        set("et_remark", "Sales laptop");
        Device.tap(device.byId("title_right"));
        device.settle();

        JSONObject asset = server.store.find("assets", "devcode", "IT-0042");
        assertEquals("1001", asset.getString("userid"));
        assertEquals("ThinkPadT14", asset.getString("brandmodel"));
        assertEquals(ProPertyActivity.class, device.top().getClass());
        assertEquals(2, ((android.widget.ListView) device.byId("list_view")).getAdapter().getCount());
    }
}
