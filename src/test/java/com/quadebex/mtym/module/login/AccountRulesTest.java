/*
 * Drives the SMS login screen, the login screen's update dialog and the secure settings screen
 * with the helpers inherited from AccountTest. Each test first changes records in the server's
 * store to set up its case. It then opens a screen, types and taps, and asserts on widget state,
 * the last toast, the top activity or the static App.EASEUSER. The countdown test writes
 * LoginSmsActivity's private mTime by reflection, so it does not have to wait out the whole
 * countdown.
 */
package com.quadebex.mtym.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.setting.secure.SecureSettingActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import host.Device;

/**
 * The rules the account jobs rest on: the SMS code's resend countdown and the code's expiry, the
 * forced update that can't be put off, and the logout when the server calls the session illegal.
 */
public class AccountRulesTest extends AccountTest {

    /**
     * The screen takes the phone from the "userPhone" extra. The expired-code test calls lastSms
     * right after this, so opening the screen is what has put a code for that phone into the
     * store.
     */
    private LoginSmsActivity openSmsLogin(String phone) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("userPhone", phone);
        return open(LoginSmsActivity.class, intent);
    }

    private TextView resend() {
        return (TextView) device.byId("getSmsBtn");
    }

    @Test
    public void theResendButtonWaitsOutTheCountdown() throws Exception {
        LoginSmsActivity sms = openSmsLogin("13800000002");
        assertFalse(resend().isEnabled());
        // Waits over one second of wall time before settling, so at least one countdown tick has
        // run and the label starts with 90.
        Thread.sleep(1200);
        device.settle();
        assertTrue(resend().getText().toString().startsWith("90"));
        // Skip to the countdown's last second.
        Field time = LoginSmsActivity.class.getDeclaredField("mTime");
        time.setAccessible(true);
        // getDeclaredField needs the exact field name; a rename in LoginSmsActivity makes it throw
        // NoSuchFieldException. After this write, the next tick must re-enable the button with the
        // resend text.
        time.setInt(sms, 0);
        Thread.sleep(1200);
        device.settle();
        assertTrue(resend().isEnabled());
        assertEquals(app.getString(R.string.varify_resend), resend().getText().toString());
    }

    @Test
    public void aWrongOrExpiredCodeDoesNotLogIn() throws Exception {
        openSmsLogin("13800000002");
        JSONObject sms = lastSms("13800000002");
        // Types a code that surely differs from the one sent: 000000, or 111111 when 000000 was
        // the code sent.
        type("smsCode", "000000".equals(sms.getString("code")) ? "111111" : "000000");
        tap("smsLoginBtn");
        assertEquals("验证码错误", toast());
        // Puts the kept send time 301 seconds in the past, which the test takes to be beyond the
        // code's lifetime, so even the right code now gets the expiry toast.
        sms.put("time", System.currentTimeMillis() - 301 * 1000);
        type("smsCode", sms.getString("code"));
        tap("smsLoginBtn");
        assertEquals("验证码已过期，请重新获取", toast());
        // Neither failure logs a user in, and the SMS screen stays on top.
        assertNull(App.EASEUSER);
        assertTrue(device.top() instanceof LoginSmsActivity);
    }

    @Test
    public void aForcedUpdateCanNotBePutOff() throws Exception {
        JSONObject version = server.store.object("version");
        // A versioncode of 999 together with isornoJR 1 makes the login screen offer an update it
        // treats as forced: the dialog hides cancel and shows only confirm.
        version.put("versioncode", "999");
        version.put("isornoJR", 1);
        open(LoginActivity.class, null);
        View dialog = Device.dialog().getWindow().getDecorView();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        assertTrue(dialog.findViewById(R.id.tv_confirm).isShown());
    }

    @Test
    public void anIllegalSessionLogsOut() throws Exception {
        login("13800000002", "123456");
        // Someone logged in elsewhere: the server no longer knows this session.
        user("1002").put("sessionid", "taken-over");
        open(SecureSettingActivity.class, null);
        // This entry sends a request with the old session id. The answer must return the app to
        // LoginActivity with the expiry toast and blank the kept session id.
        tap("login_record");
        assertTrue(device.top() instanceof LoginActivity);
        assertEquals(app.getString(R.string.login_expire), toast());
        assertEquals("", App.EASEUSER.getSessionid());
    }
}
