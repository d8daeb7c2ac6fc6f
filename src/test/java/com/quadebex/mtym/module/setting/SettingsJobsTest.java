/*
 * Exercises the me tab's settings as user 1002. A @Before method signs in and opens the main
 * screen on that tab, so every test starts from its rows. Each test taps rows by id, fills fields,
 * and then checks the result in one of several places: the user record in the server's store,
 * shared preferences, the alarm provider, App.EASEUSER or the screen itself. Tap, type and the
 * gesture and password helpers are inherited from AccountTest.
 */
package com.quadebex.mtym.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.login.AccountTest;
import com.quadebex.mtym.module.login.LoginActivity;
import com.quadebex.mtym.module.main.MainActivity;
import com.quadebex.mtym.module.setting.Alarm.Alarm;
import com.quadebex.mtym.module.setting.Alarm.Alarms;
import com.quadebex.mtym.module.setting.secure.GestureActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import host.Device;
import host.Servers;

/**
 * The "me" tab's jobs as 李娜 (1002) does them, from the tab's rows on, against the REST stand-in.
 */
public class SettingsJobsTest extends AccountTest {

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every test starts signed in on the me tab.
        login("13800000002", "123456");
        Intent me = new Intent();
        me.putExtra("tab", MainActivity.TAB_ME);
        open(MainActivity.class, me);
    }

    @Test
    public void editMyEmail() throws Exception {
        tap("ll_user_info");
        tap("youxianglativerelayout");
        type("qunzumingxiugaiEditText", "li.na@new.example");
        tapText(app.getString(R.string.tijiao));
        // The submit writes the new address into the stored user record.
        assertEquals("li.na@new.example", user("1002").getString("email"));
    }

    @Test
    public void turnOffANotification() throws Exception {
        tap("ll_msg_notify");
        // The notification list offers no clock-in option.
        assertNull(device.byText("打卡"));
        // The switch is found through the row that holds the label.
        View row = (View) device.byText("公告").getParent();
        Device.tap(row.findViewById(R.id.swbn));
        device.settle();
        JSONObject choice = server.store.find("usermsgoptions", "msgoptionid", "2");
        assertEquals("1002", choice.getString("userid"));
        // Turning the switch off stores status 0 for option 2 under this user.
        assertEquals(0, choice.getIntValue("status"));
    }

    @Test
    public void turnOnTheDailyReportReminder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        tap("ll_my_notify");
        tap("ribaoswbn");
        // The switch stores "t" under ribaotixing in the naoling preferences.
        assertEquals("t", app.getSharedPreferences("naoling", Context.MODE_PRIVATE).getString("ribaotixing", ""));
        assertTrue(Alarms.getAlarm(app.getContentResolver(), 3).enabled);
    }

    @Test
    public void aSavedHobbyShowsAfterReopening() throws Exception {
        tap("ll_user_info");
        tap("aihaomalativerelayout");
        type("qunzumingxiugaiEditText", "登山");
        tapText(app.getString(R.string.tijiao));
        // Closing the info screen and settling returns to the tab, so reopening the screen reloads
        // the saved value.
        device.top().finish();
        settle();
        tap("ll_user_info");
        assertEquals("登山", ((TextView) device.byId("aihaotextview")).getText().toString());
    }

    @Test
    public void changeThePasswordThenLogInWithTheNewOne() throws Exception {
        Servers.im();
        tap("ll_account_secure");
        tap("modifyLoginPasswordBtn");
        type("oldPassword", "123456");
        type("newPassword1", "Newer456");
        type("newPassword2", "Newer456");
        tap("confirmChangesBtn");
        // The server keeps only the MD5 of the new password.
        assertEquals(md5("Newer456"), user("1002").getString("passwordMd5"));
        // After the change the app is on the login screen, where the new password must work.
        enterPhone("13800000002");
        type("et_login_password", "Newer456");
        tap("tv_login_submit");
        assertTrue(reachesMain());
    }

    @Test
    public void turnOnGestureLogin() throws Exception {
        tap("ll_account_secure");
        tap("gestureLoginBtn");
        tap("gestureSwitchBtn");
        assertTrue(device.top() instanceof GestureActivity);
        // The pattern is drawn twice, the second time to confirm it.
        draw(2, 4, 6, 7);
        draw(2, 4, 6, 7);
        assertTrue(user("1002").getBooleanValue("handLogin"));
        // The stored handpassword has the form that gestureCode builds from the same points.
        assertEquals(gestureCode(2, 4, 6, 7), user("1002").getString("handpassword"));
        assertTrue(App.EASEUSER.isGestureLogin());
    }

    @Test
    public void turnOnFaceLogin() throws Exception {
        tap("ll_account_secure");
        tap("faceLoginBtn");
        tap("faceSwitchBtn");
        // The property is set only around the confirming tap and is cleared in finally, so no
        // other test sees it.
        System.setProperty("standin.rp.audit", "AUDIT_PASS");
        try {
            tap("dialog_sure");
        } finally {
            System.clearProperty("standin.rp.audit");
        }
        assertTrue(user("1002").getBooleanValue("faceLogin"));
        assertTrue(App.EASEUSER.isFaceLogin());
    }

    @Test
    public void reviewTheLoginHistory() throws Exception {
        tap("ll_account_secure");
        tap("login_record");
        RecyclerView records = (RecyclerView) device.byId("recycler_view");
        List<JSONObject> logins = server.store.where("loginLogs", r -> "1002".equals(r.getString("userid")));
        int rows = 0;
        // Counts only laid-out children that hold a text view, so the equality below needs every
        // record to fit on screen.
        for (int i = 0; i < records.getChildCount(); i++) {
            rows += records.getChildAt(i).findViewById(R.id.text) != null ? 1 : 0;
        }
        assertEquals(logins.size(), rows);
        String text = ((TextView) records.getChildAt(0).findViewById(R.id.text)).getText().toString();
        // The first row shows the logintime of the last stored record.
        assertTrue(text, text.contains(logins.get(logins.size() - 1).getString("logintime")));
    }

    @Test
    public void protectTheWalletWithAGesture() throws Exception {
        tap("ll_account_secure");
        tap("walletSecureSettingBtn");
        // The modify row stays hidden until a wallet gesture exists.
        assertEquals(View.GONE, device.byId("rl_wallet_gesture_modify").getVisibility());
        tap("btn_wallet_gesture");
        draw(0, 1, 2, 5, 8);
        draw(0, 1, 2, 5, 8);
        assertEquals(gestureCode(0, 1, 2, 5, 8), user("1002").getString("walletGesture"));
        assertTrue(device.byId("rl_wallet_gesture_modify").isShown());
    }

    @Test
    public void chooseTheStartTab() throws Exception {
        tap("ll_bottom_menu");
        tap("ll_msg");
        // Choosing the message tab saves "message" as the start tab.
        assertEquals("message", SPUtils.getInstance().getString("sp_home_config"));
        assertTrue(device.byId("ll_msg").isSelected());
    }

    @Test
    public void clearTheCache() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "old.bin"))) {
            // Writes 4096 bytes so the cache is not empty before it is cleared.
            out.write(new byte[4096]);
        }
        tap("ll_clear_cache");
        ((MaterialDialog) Device.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        device.settle();
        assertFalse(new File(app.getCacheDir(), "old.bin").exists());
        // The shown size drops to 0K after clearing.
        assertEquals("0K", ((TextView) device.byId("cacheSize")).getText().toString());
    }

    @Test
    public void sendFeedback() throws Exception {
        tap("ll_feedback");
        type("et_content", "The calendar forgets my reminders");
        tap("btn_submit");
        JSONObject feedback = server.store.find("feedbacks", "userid", "1002");
        assertEquals("The calendar forgets my reminders", feedback.getString("content"));
        // The app fills in devicename along with the text.
        assertNotNull(feedback.getString("devicename"));
    }

    @Test
    public void readAboutUs() throws Exception {
        tap("ll_about_us");
        assertTrue(device.top() instanceof AboutUsActivity);
        assertTrue(((TextView) device.byId("about_us_version")).getText().toString().startsWith("V"));
    }

    @Test
    public void logOut() throws Exception {
        tap("tv_logout");
        tapText("确定");
        assertTrue(device.top() instanceof LoginActivity);
        // Logging out leaves an empty session id.
        assertEquals("", App.EASEUSER.getSessionid());
    }

    @Test
    public void myInfoOpensWithNoSignedInUser() throws Exception {
        // With no signed-in user, the info screen still opens.
        App.EASEUSER = null;
        open(MyMessageActivity.class, null);
        assertTrue(device.top() instanceof MyMessageActivity);
    }

    @Test
    public void theReminderPickerKeepsTheSavedTime() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Calendar now = Calendar.getInstance();
        Alarm saved = Alarms.getAlarm(app.getContentResolver(), 3);
        // The modulo keeps values in range, e.g. hour 21 + 5 = 26 becomes 2 and minute 45 + 30 =
        // 75 becomes 15, so the saved time differs from the current time.
        saved.hour = (now.get(Calendar.HOUR_OF_DAY) + 5) % 24;
        saved.minutes = (now.get(Calendar.MINUTE) + 30) % 60;
        Alarms.setAlarm(app, saved);
        tap("ll_my_notify");
        tap("ribaoswbn");
        tap("ribaotixingRelativeLayout");
        // Confirms the picker without changing it; the alarm must keep the saved time.
        tap("wanchengTextview");
        Alarm after = Alarms.getAlarm(app.getContentResolver(), 3);
        assertEquals(saved.hour, after.hour);
        assertEquals(saved.minutes, after.minutes);
    }

    @Test
    public void aPasswordShortOnceTrimmedIsRefused() throws Exception {
        String before = user("1002").getString("passwordMd5");
        tap("ll_account_secure");
        tap("modifyLoginPasswordBtn");
        type("oldPassword", "123456");
        // Trimmed, the new password is only three characters, so the stored hash stays as it was.
        type("newPassword1", "  abc  ");
        type("newPassword2", "  abc  ");
        tap("confirmChangesBtn");
        assertEquals(before, user("1002").getString("passwordMd5"));
    }
}
