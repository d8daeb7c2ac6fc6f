/*
 * Runs the account flows from the start and login screens with the AccountTest helpers
 * (enterPhone, tap, type, lastSms, user), checking the outcome in App.EASEUSER, App.USER_LIST,
 * CacheManager and the server store. The server's user rows are edited before a flow when it needs
 * gesture or face login turned on. Tests that change process-wide settings, such as a system
 * property or the request base addresses, put them back in finally so that later tests reach the
 * server. A Phone is created for the device before screens that read contacts or texts.
 */
package com.quadebex.mtym.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellelin.basdk.BAIM;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.main.MainActivity;
import com.quadebex.mtym.module.register.ChooseDepartmentActivity;
import com.quadebex.mtym.module.register.InvitationActivity;
import com.quadebex.mtym.module.register.InvitationPhoneActivity;
import com.quadebex.mtym.module.register.RegisterCompanyActivity;
import com.quadebex.mtym.module.register.RegisterFillInActivity;
import com.quadebex.mtym.module.register.adapter.InvitationPhoneAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import host.Device;
import host.Phone;
import host.Servers;

/**
 * The account jobs from the login screen on, against the REST stand-in: logins by SMS code, gesture and
 * face, the password reset, registering a company, switching and unlinking companies, the server
 * address and the update offer.
 */
public class AccountJobsTest extends AccountTest {

    @Test
    public void acceptThePrivacyPolicyAtTheStart() throws Exception {
        open(StartActivity.class, null);
        tapText("同意并继续");
        // Three seconds of device time are passed so any delayed step of the start screen runs
        // before the check.
        Device.pass(3000);
        device.settle();
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void logInWithAnSmsCode() throws Exception {
        // The phone must exist before the SMS screen opens, since that screen reads its code from
        // the received text.
        new Phone(device);
        enterPhone("13800000002");
        tap("loginSmsBtn");
        tap("dialog_sure");
        assertTrue(device.top() instanceof LoginSmsActivity);
        // The screen asked for a code on opening; it reads the code from the text that came to the phone.
        assertEquals(lastSms("13800000002").getString("code"), ((TextView) device.byId("smsCode")).getText().toString());
        tap("smsLoginBtn");
        assertEquals("李娜", App.EASEUSER.getName());
        // After the login, EASEUSER carries user 1002's stored session id.
        assertEquals(user("1002").getString("sessionid"), App.EASEUSER.getSessionid());
    }

    @Test
    public void logInWithTheGesture() throws Exception {
        JSONObject row = user("1002");
        // Gesture login is turned on and the stored code is built from points 0, 3, 6, 7 and 8;
        // draw must trace the same sequence for the codes to match.
        row.put("handLogin", true);
        row.put("handpassword", gestureCode(0, 3, 6, 7, 8));
        enterPhone("13800000002");
        tapText("手势登录");
        draw(0, 3, 6, 7, 8);
        assertEquals(row.getString("sessionid"), App.EASEUSER.getSessionid());
    }

    @Test
    public void logInWithTheFace() throws Exception {
        user("1002").put("faceLogin", true);
        // The audit property is set only for the face login and cleared in finally so no other
        // test sees it.
        System.setProperty("standin.rp.audit", "AUDIT_PASS");
        try {
            enterPhone("13800000002");
            tapText("刷脸登录");
        } finally {
            System.clearProperty("standin.rp.audit");
        }
        assertEquals(user("1002").getString("sessionid"), App.EASEUSER.getSessionid());
        // After the login, no rows are left in faceChecks.
        assertTrue(server.store.table("faceChecks").isEmpty());
        assertTrue(reachesMain());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        enterPhone("13800000002");
        tap("tv_login_forgot_password");
        type("forgotpassword_phone_et", "13800000002");
        tap("huoqu_bttn");
        // The code is read from the last SMS the server recorded for the number.
        type("forgotpassword_yanzheng_et", lastSms("13800000002").getString("code"));
        tap("forgotpassword_phone_done");
        assertTrue(device.top() instanceof ForgotPasswordStep2Activity);
        type("forgotpassword_phone_et", "Better99");
        type("forgotpassword_yanzheng_et", "Better99");
        tap("forgotpassword_phone_done");
        // The server keeps the MD5 of the new password, and logging in with it returns the same
        // user.
        assertEquals(md5("Better99"), user("1002").getString("passwordMd5"));
        assertEquals("李娜", login("13800000002", "Better99").getName());
    }

    @Test
    public void registerACompanyAndLogInAsItsCreator() throws Exception {
        enterPhone("13900000009");
        tap("tv_login_register");
        assertTrue(device.top() instanceof RegisterFillInActivity);
        type("activity_regfillin_phone_et", "13900000009");
        type("activity_regfillin_password_et", "First123");
        type("activity_regfillin_company_et", "Acme Works");
        tap("activity_regfillin_btn");
        // The code was sent as the SMS screen opened.
        type("activity_register_varify_et", lastSms("13900000009").getString("code"));
        tap("activity_register_done");
        assertTrue(device.top() instanceof ChooseDepartmentActivity);
        JSONObject company = server.store.find("companies", "companyname", "Acme Works");
        // Registering sets the logged-in user's company to the newly created one.
        assertEquals(company.getString("companyid"), App.EASEUSER.getCompanyid());

        // One department of its own, at the top of the organisation.
        tap("choosedepartment_add");
        type("addlayer_edit", "Research Lab");
        tap("addlayer_go");
        tap("chooselayer_add");
        tap("chooseDepartment_next");
        JSONObject dept = server.store.find("depts", "deptname", "Research Lab");
        // The new department belongs to the registered company.
        assertEquals(company.getString("companyid"), dept.getString("companyid"));

        assertTrue(device.top() instanceof InvitationActivity);
        type("invitation_phone_et", "13900000010");
        tap("invitation_btn");
        // The invite is stored under the company's id with the typed number.
        assertEquals("13900000010", server.store.find("invites", "companyid", company.getString("companyid")).getString("phone"));
        tap("invitaion_done");

        assertTrue(device.top() instanceof RegisterCompanyActivity);
        type("activity_register_name_et", "Chen Jie");
        type("activity_register_job_num_et", "C001");
        tap("departmentR");
        tapText("Research Lab");
        tap("chooselayer_add");
        tap("activity_register_done");
        JSONObject creator = server.store.find("users", "phone", "13900000009");
        assertEquals("Chen Jie", creator.getString("name"));
        assertEquals(dept.getString("deptid"), creator.getString("deptid"));
        // The registering user is stored with the new department and the CORP_CREATOR role.
        assertEquals("CORP_CREATOR", creator.getString("role"));
        // The screen logged the creator in with the registered password and opened the main screen,
        // which logged the creator in to IM.
        assertEquals(creator.getString("sessionid"), App.EASEUSER.getSessionid());
        assertTrue(reachesMain());
    }

    @Test
    public void theInvitationSearchListsEveryMatchingContact() throws Exception {
        Phone phone = new Phone(device);
        phone.contact("王小明", "13911110001");
        // Both contacts share the first character, so a search for it must list both.
        phone.contact("王大力", "13911110002");
        // As InvitationActivity opens it while a company is registered.
        open(InvitationPhoneActivity.class, new Intent().putExtra("input_invitation_phone", "login"));
        type("invitation_phone_searchEditText", "王");
        settle();
        assertNotNull(device.byText("王小明"));
        assertNotNull(device.byText("王大力"));
    }

    @Test
    public void switchToAnotherCompanyThenUnlinkIt() throws Exception {
        enterPhone("13800000001");
        type("et_login_password", "123456");
        tap("tv_login_submit");
        // This number belongs to two companies, so the login fills USER_LIST with two users.
        assertEquals(2, App.USER_LIST.size());
        Intent me = new Intent();
        me.putExtra("tab", MainActivity.TAB_ME);
        // The main screen opens on its TAB_ME tab, where the company switch is.
        open(MainActivity.class, me);
        tap("ll_switch_company");
        assertTrue(device.top() instanceof SelectCompanyActivity);
        tapText("示范分公司");
        tap("activity_select_company_login_btn");
        assertEquals("2", App.EASEUSER.getCompanyid());
        // Switching updates both the current user's company and the cached last-login company to
        // "2".
        assertEquals("2", CacheManager.getLastLoginCompanyId());

        tap("ll_switch_company");
        tap("activity_select_company_cutlink");
        assertTrue(device.top() instanceof DelCompanyActivity);
        tapText("示范分公司");
        tap("activity_select_company_login_btn");
        // Unlinking deletes the second company's user row and drops it from USER_LIST.
        assertNull(user("2001"));
        assertEquals(1, App.USER_LIST.size());
    }

    @Test
    public void aSecondCompanysUserLogsIn() throws Exception {
        // The IM service is started first, since the test checks the IM login that follows the
        // main screen.
        Servers.im();
        // The returning user last worked in the second company.
        EaseUser cached = new EaseUser();
        cached.setPhone("13800000001");
        cached.setCompanyid("2");
        CacheManager.saveUserCache(cached);
        CacheManager.setLoginCompanyId("2");
        App.EASEUSER = cached;
        open(LoginActivity.class, null);
        type("et_login_password", "123456");
        tap("tv_login_submit");
        assertTrue(reachesMain());
        // The IM login uses the second company's user id, taken from the cached company id "2".
        assertEquals("2001", BAIM.getInstance().getLoginInfo().getUserID());
    }

    @Test
    public void pointTheAppAtTheServerAddressOnTheScreen() throws Exception {
        // The app starts pointed at an address where nothing answers; the returning user's number is kept.
        String nowhere = "http://127.0.0.1:9/api/";
        AutoUrlBeanRequest.setIp(nowhere);
        // Both request clients are pointed at port 9 so that no call reaches the server until the
        // address is changed on screen.
        ApiClient.setIp(nowhere);
        try {
            EaseUser cached = new EaseUser();
            cached.setPhone("13800000002");
            cached.setName("李娜");
            CacheManager.saveUserCache(cached);
            App.EASEUSER = cached;
            open(LoginActivity.class, null);
            // A long press on the icon opens the address screen.
            device.byId("icon_name").performLongClick();
            device.settle();
            assertTrue(device.top() instanceof SetIpActivity);
            type("ip_sum", server.url());
            tap("true_ip");
            assertEquals(server.url(), ((TextView) device.byId("Ip_look")).getText().toString());
            // The new address is saved in the "config" preferences under NewIP.
            assertEquals(server.url(), app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("NewIP", ""));
            tap("ip_back");
            type("et_login_password", "123456");
            tap("tv_login_submit");
            assertEquals(user("1002").getString("sessionid"), App.EASEUSER.getSessionid());
        } finally {
            // Both clients are pointed back at the server even if an assertion fails.
            AutoUrlBeanRequest.setIp(server.url());
            ApiClient.setIp(server.url());
        }
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        JSONObject version = server.store.object("version");
        // The server's version row gets versioncode 999, and the login screen offers that version.
        version.put("versioncode", "999");
        version.put("versionName", "9.9.9");
        version.put("updateinfo", "Faster login");
        open(LoginActivity.class, null);
        View dialog = Device.dialog().getWindow().getDecorView();
        assertEquals("V9.9.9", ((TextView) dialog.findViewById(com.quadebex.mtym.R.id.tv_version)).getText().toString());
        assertEquals("Faster login", ((TextView) dialog.findViewById(com.quadebex.mtym.R.id.tv_message)).getText().toString());
        View later = dialog.findViewById(com.quadebex.mtym.R.id.tv_cancel);
        assertTrue(later.isShown());
        Device.tap(later);
        device.settle();
        // Choosing later closes the dialog without finishing the login screen.
        assertNull(Device.dialog());
        assertFalse(device.top().isFinishing());
    }

    @Test
    public void aTypedNumberIsInvitedAfterTheContactPickerWasClosed() throws Exception {
        EaseUser me = login("13800000001", "123456");
        open(InvitationActivity.class, new Intent().putExtra("input_invitation", "login"));
        type("invitation_phone_et", "13900000011");
        tap("invitation_relative");
        assertTrue(device.top() instanceof InvitationPhoneActivity);
        // Leaving the contact picker by its back button must keep the number typed before it
        // opened.
        tap("invitaion_phone_back");
        assertTrue(device.top() instanceof InvitationActivity);
        tap("invitation_btn");
        // The invite is matched by company and number, since other invites may exist.
        assertFalse(server.store.where("invites", r -> me.getCompanyid().equals(r.getString("companyid"))
                && "13900000011".equals(r.getString("phone"))).isEmpty());
    }

    @Test
    public void shorteningTheInvitationSearchListsTheContactsItMatchesAgain() throws Exception {
        Phone phone = new Phone(device);
        phone.contact("王小明", "13911110001");
        phone.contact("王大力", "13911110002");
        open(InvitationPhoneActivity.class, new Intent().putExtra("input_invitation_phone", "login"));
        type("invitation_phone_searchEditText", "王小");
        settle();
        // Shortening the search from two characters to one must bring back the contact the longer
        // search hid.
        type("invitation_phone_searchEditText", "王");
        settle();
        assertNotNull(device.byText("王小明"));
        assertNotNull(device.byText("王大力"));
    }

    @Test
    public void selectAllWithNoContactsDoesNotCloseTheInvitationScreen() throws Exception {
        new Phone(device);
        InvitationPhoneActivity screen = open(InvitationPhoneActivity.class,
                new Intent().putExtra("input_invitation_phone", "setting"));
        // With no contacts, select all shows a toast instead of closing the screen.
        tap("title_right");
        assertFalse(screen.isFinishing());
        assertEquals("当前没有联系人", toast());
    }

    @Test
    public void theInvitationPhoneListShowsItsLetterAndContactRows() {
        // A plain set-up Activity serves only as the adapter's context.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EaseUser user = new EaseUser();
        user.setName("王小明");
        user.setLetter("W");
        InvitationPhoneAdapter adapter = new InvitationPhoneAdapter(screen, null);
        // groupByLetter makes one user into a letter section row and a contact row, so position 0
        // is the "W" header and position 1 is the contact.
        adapter.updateData(ContactByLetter.groupByLetter(Collections.singletonList(user)));
        ListView list = new ListView(screen);
        assertEquals("W", ((TextView) adapter.getView(0, null, list).findViewById(R.id.view_contact_by_letter_setion_tv)).getText().toString());
        assertEquals("王小明", ((TextView) adapter.getView(1, null, list).findViewById(R.id.view_invitationphone_item_name)).getText().toString());
    }
}
