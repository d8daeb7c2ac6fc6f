package com.quadebex.mtym.module.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quadebex.mtym.module.dynamics.PostDynamicActivity;
import com.quadebex.mtym.module.main.work.view.WorkAppFolderActivity;
import com.quadebex.mtym.module.setting.FeedbackKefuActivity;

import org.junit.Before;
import org.junit.Test;

import host.AppTest;
import host.Device;

/**
 * The main screen's tabs as 张伟 meets them right after the start: the work tab after the page of all
 * apps, the message tab's floating "+", and search everything before the contacts tab was opened.
 */
public class MainTabsTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CONTACTS);
        login("13800000001", "123456");
    }

    private void openTab(int tab) throws Exception {
        open(MainActivity.class, new Intent().putExtra("tab", tab));
    }

    private void tap(View view) throws Exception {
        assertNotNull(view);
        Device.tap(view);
        device.settle();
    }

    private String tile(String id) {
        return server.store.find("tiles", "id", id).getString("indexName");
    }

    @Test
    public void anAppHiddenOnTheAllAppsPageLeavesItsFolder() throws Exception {
        openTab(MainActivity.TAB_WORK);
        tap(device.byId("tv_work_all"));
        tap(device.byId("title_right2"));
        tap(device.byText(tile("a7")));
        tap(device.byId("title_right2"));
        tap(device.byId("title_left"));
        tap(device.byText(tile("g1")));
        assertTrue(device.top() instanceof WorkAppFolderActivity);
        assertNotNull(device.byText(tile("a8")));
        assertNull(device.byText(tile("a7")));
    }

    @Test
    public void theMessageTabsPlusLeadsToCustomerServiceAndPosting() throws Exception {
        openTab(MainActivity.TAB_MESSAGE);
        tap(device.byId("add_btn"));
        tap(device.byId("customer_service_img"));
        assertTrue(device.top() instanceof FeedbackKefuActivity);
        device.top().finish();
        device.settle();
        tap(device.byId("add_btn"));
        tap(device.byId("send_dynamic_img"));
        assertTrue(device.top() instanceof PostDynamicActivity);
    }

    @Test
    public void searchEverythingFindsAColleagueFromTheStart() throws Exception {
        openTab(MainActivity.TAB_WORK);
        tap(device.byId("tv_work_search"));
        ((EditText) device.byId("et_search")).setText("13800000002");
        device.settle();
        assertNotNull(device.byText(server.store.find("users", "userid", "1002").getString("name")));
    }
}
