package com.quadebex.mtym.module.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.quadebex.mtym.base.support.WebActivity;
import com.quadebex.mtym.common.tools.ContactManager;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.main.work.WorkAllAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import host.AppTest;
import host.Device;

/** Ways in from the main screen that no other test walks: a web tile's page and a colleague's row menu. */
public class WayInTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        // As if the user had allowed what the main screen asks for before.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CONTACTS);
        login("13800000001", "123456");
    }

    private void tapText(String text) throws Exception {
        Device.tap(device.byText(text));
        device.settle();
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
        Device.tap(device.byId("main_tab_contact"));
        device.settle();
        tapText("李娜");
        tapText("详情");
        assertTrue(device.top() instanceof UserDetailActivity);
        assertNotNull(device.byText("销售主管"));
    }
}
