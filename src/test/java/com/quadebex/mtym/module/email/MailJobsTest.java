/*
 * Binds a group mailbox through the bind screen and checks the server's mailBindings table and the
 * top screen. The bind helper logs in as user 1001, fills the address and password fields and taps
 * the bind button. A correct password stores the binding with its domain and opens the webmail; a
 * wrong one stores nothing and stays on the bind screen.
 */
package com.quadebex.mtym.module.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import host.AppTest;
import host.Device;

/**
 * The group mailbox: binding checks the account with the mail provider, keeps it for the user and
 * opens the webmail; a wrong password binds nothing.
 */
public class MailJobsTest extends AppTest {

    private void bind(String mail, String pwd) throws Exception {
        login("13800000001", "123456");
        open(EmailBoundActivity.class, null);
        ((EditText) device.byId("activity_mail_number")).setText(mail);
        ((EditText) device.byId("activity_mail_pwd")).setText(pwd);
        Device.tap(device.byId("bangding"));
        device.settle();
    }

    @Test
    public void bindTheMailboxAndOpenTheWebmail() throws Exception {
        bind("zhang.wei@company.example", "mail-pass-1");
        JSONObject binding = server.store.find("mailBindings", "userid", "1001");
        assertEquals("zhang.wei@company.example", binding.getString("mail"));
        // The domain is the part of the address after "@".
        assertEquals("company.example", binding.getString("domain"));
        assertEquals(EmailWebActivity.class, device.top().getClass());
    }

    @Test
    public void aWrongPasswordBindsNothing() throws Exception {
        bind("zhang.wei@company.example", "wrong");
        assertNull(server.store.find("mailBindings", "userid", "1001"));
        assertEquals(EmailBoundActivity.class, device.top().getClass());
    }

    @Test
    public void aVolumeKeyLeavesTheWebmailOpen() throws Exception {
        bind("zhang.wei@company.example", "mail-pass-1");
        // A volume-down key press, which must not close the webmail screen.
        device.key(KeyEvent.KEYCODE_VOLUME_DOWN);
        device.settle();
        assertEquals(EmailWebActivity.class, device.top().getClass());
    }
}
