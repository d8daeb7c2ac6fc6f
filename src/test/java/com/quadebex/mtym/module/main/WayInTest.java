/*
 * Follows paths from the main screen across several screens as user 1001. After every tap it
 * settles, so the next lookup sees the screen that opened. Labels for work tiles and colleagues
 * are read from server.store through tile() or find, so a test looks for the same text the screen
 * shows.
 */
package com.quadebex.mtym.module.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.quadebex.mtym.base.support.WebActivity;
import com.quadebex.mtym.common.tools.ContactManager;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.dynamics.PostDynamicActivity;
import com.quadebex.mtym.module.main.work.WorkAllAppActivity;
import com.quadebex.mtym.module.main.work.view.WorkAppFolderActivity;
import com.quadebex.mtym.module.setting.FeedbackKefuActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import host.AppTest;
import host.Device;

/**
 * Ways in from the main screen that no other test walks: a web tile's page, a colleague's row menu, the
 * work tab after the page of all apps, the message tab's floating "+", search everything from the start.
 */
public class WayInTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        // As if the user had allowed what the main screen asks for before.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CONTACTS);
        login("13800000001", "123456");
    }

    /**
     * Settling after each tap lets the next lookup find views on the screen the tap opened.
     */
    private void tapText(String text) throws Exception {
        Device.tap(device.byText(text));
        device.settle();
    }

    private void tapId(String id) throws Exception {
        Device.tap(device.byId(id));
        device.settle();
    }

    private void openTab(int tab) throws Exception {
        open(MainActivity.class, new Intent().putExtra("tab", tab));
    }

    /**
     * A tile's display name from the store, the label the screen shows for it.
     */
    private String tile(String id) {
        return server.store.find("tiles", "id", id).getString("indexName");
    }

    @Test
    public void theCultureTileOpensItsPage() throws Exception {
        open(WorkAllAppActivity.class, null);
        tapText("企业文化");
        assertTrue(device.top() instanceof WebActivity);
        assertNotNull(device.byText("企业文化"));
    }

    @Test
    @Config(qualifiers = "h800dp") // room for the colleagues under the list's header
    public void aColleaguesRowOpensTheirCard() throws Exception {
        // The colleagues as the log-in screen loads them.
        ContactManager.getInstance().clearData();
        ContactManager.getInstance().loadContact();
        device.settle();
        open(MainActivity.class, null);
        // MainActivity opens on its default tab here, and the contacts tab is chosen by tapping
        // its button.
        Device.tap(device.byId("main_tab_contact"));
        device.settle();
        // A colleague's row opens a menu whose details entry leads to their card.
        tapText("李娜");
        tapText("详情");
        assertTrue(device.top() instanceof UserDetailActivity);
        assertNotNull(device.byText("销售主管"));
    }

    @Test
    public void anAppHiddenOnTheAllAppsPageLeavesItsFolder() throws Exception {
        openTab(MainActivity.TAB_WORK);
        tapId("tv_work_all");
        tapId("title_right2");
        // Hides a7 on the all-apps page, saves, goes back and opens group g1: a8 still shows in
        // the folder and a7 no longer does.
        tapText(tile("a7"));
        tapId("title_right2");
        tapId("title_left");
        tapText(tile("g1"));
        assertTrue(device.top() instanceof WorkAppFolderActivity);
        assertNotNull(device.byText(tile("a8")));
        assertNull(device.byText(tile("a7")));
    }

    @Test
    public void theMessageTabsPlusLeadsToCustomerServiceAndPosting() throws Exception {
        openTab(MainActivity.TAB_MESSAGE);
        tapId("add_btn");
        tapId("customer_service_img");
        assertTrue(device.top() instanceof FeedbackKefuActivity);
        // Closing the customer-service screen returns to the message tab, so the + can be opened a
        // second time.
        device.top().finish();
        device.settle();
        tapId("add_btn");
        tapId("send_dynamic_img");
        assertTrue(device.top() instanceof PostDynamicActivity);
    }

    @Test
    public void searchEverythingFindsAColleagueFromTheStart() throws Exception {
        openTab(MainActivity.TAB_WORK);
        tapId("tv_work_search");
        ((EditText) device.byId("et_search")).setText("13800000002");
        device.settle();
        assertNotNull(device.byText(server.store.find("users", "userid", "1002").getString("name")));
    }
}
