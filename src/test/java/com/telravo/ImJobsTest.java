package com.telravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.databases.BADataHelper;
import com.google.gson.JsonObject;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.TelraVoUserBean;
import com.telravo.ui.activity.BAChatToGroupActivity;
import com.telravo.ui.activity.BAChatToGroupSettingsActivity;
import com.telravo.ui.activity.BAChatToPersonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import host.AppTest;
import host.Device;
import host.Servers;
import standin.im.IMServer;

/**
 * The IM jobs as a user does them, against the IM stand-in: user A (Zhang Wei, 1001) writes to user B
 * (Li Na, 1002), who logs in later; both share a group; A revokes and forwards.
 */
public class ImJobsTest extends AppTest {

    private static final String A_PHONE = "13800000001";
    private static final String B_PHONE = "13800000002";
    private static final String PASSWORD = "123456";

    @Before
    public void imServer() throws Exception {
        ImSession.start();
    }

    @After
    public void leaveIm() {
        BAMessage.serverTimeOffset = 0;
        BAIM.getInstance().logout();
    }

    private void signIn(String phone) throws Exception {
        login(phone, PASSWORD);
        ImSession.openMain(device);
    }

    private void openChatWith(Class<?> screen, String id) throws Exception {
        Intent intent = new Intent(app, screen);
        intent.putExtra("contactID", id);
        device.start(intent);
    }

    private void send(String text) throws Exception {
        ((EditText) device.byId("et_chat_input")).setText(text);
        Device.tap(device.byId("btn_chat_send"));
        device.settle();
    }

    /** Long-presses the bubble with the text and taps the action of the row that pops up. */
    private void messageAction(String text, String action) throws Exception {
        View bubble = device.byText(text);
        assertNotNull("no bubble " + text, bubble);
        bubble.performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        View item = find(popup.getContentView(), action);
        assertNotNull("no action " + action, item);
        item.performClick();
        device.settle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes the IM server's copy of the message with this text older (the server dates messages by its own clock). */
    @SuppressWarnings("unchecked")
    private static void ageOnServer(String text, long millis) throws Exception {
        Field field = IMServer.class.getDeclaredField("messages");
        field.setAccessible(true);
        for (JsonObject m : ((Map<String, JsonObject>) field.get(Servers.im())).values()) {
            if (m.toString().contains(text)) {
                m.addProperty("date", m.get("date").getAsLong() - millis);
            }
        }
    }

    private List<String> screenTexts() {
        List<String> out = new ArrayList<>();
        Device.texts(device.screen(), out);
        return out;
    }

    private boolean onScreen(String text) {
        for (String t : screenTexts()) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void textToAnOfflineUserReachesHerMessageTabAndChat() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1002");
        send("Hello Li, the report is due");
        assertTrue(screenTexts().toString(), onScreen("Hello Li, the report is due"));

        signIn(B_PHONE);
        assertTrue(screenTexts().toString(), onScreen("Zhang Wei"));
        assertTrue(onScreen("Hello Li, the report is due"));
        Device.tap(device.byText("Zhang Wei"));
        device.settle();
        assertTrue(device.top() instanceof BAChatToPersonActivity);
        assertTrue(onScreen("Hello Li, the report is due"));
    }

    @Test
    public void revokingInTimeReplacesTheMessage() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1003");
        send("Wrong number, ignore");
        messageAction("Wrong number, ignore", "Revoke");
        assertTrue(screenTexts().toString(), onScreen("You revoked a message"));
    }

    @Test
    public void revokingTooLateShowsWhy() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1003");
        send("Sent three minutes ago");
        ageOnServer("Sent three minutes ago", 3 * 60 * 1000);
        messageAction("Sent three minutes ago", "Revoke");
        assertEquals("Too late to revoke this message", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void forwardingAMessageToAGroup() throws Exception {
        signIn(A_PHONE);
        BAIM.getInstance().createGroup(new ArrayList<>(Arrays.asList("1002", "1003")), "Forward team", "", "");
        device.settle();
        BAGroup group = null;
        for (BAGroup g : BADataHelper.getGroups(app)) {
            if ("Forward team".equals(g.getName())) {
                group = g;
            }
        }
        assertNotNull(group);
        openChatWith(BAChatToGroupActivity.class, group.getID());
        send("Morning all");
        openChatWith(BAChatToPersonActivity.class, "1002");
        send("Minutes are on the share");
        messageAction("Minutes are on the share", "Forward");
        assertNotNull(screenTexts().toString(), device.byText("Forward team"));
        Device.tap(device.byText("Forward team"));
        device.settle();
        Device.tap(device.byId("dialog_sure"));
        device.settle();

        openChatWith(BAChatToGroupActivity.class, group.getID());
        assertTrue(screenTexts().toString(), onScreen("Minutes are on the share"));
    }

    @Test
    public void groupSettingsFollowTheUsersRole() throws Exception {
        signIn(A_PHONE);
        BAIM.getInstance().createGroup(new ArrayList<>(Arrays.asList("1002")), "Role team", "", "");
        device.settle();
        String groupID = null;
        for (BAGroup g : BADataHelper.getGroups(app)) {
            if ("Role team".equals(g.getName())) {
                groupID = g.getID();
            }
        }
        openChatWith(BAChatToGroupSettingsActivity.class, groupID);
        assertEquals(View.VISIBLE, device.byId("ll_owner_fun").getVisibility());
        assertEquals("Dismiss group", ((TextView) device.byId("tv_exit_group")).getText().toString());

        signIn(B_PHONE);
        openChatWith(BAChatToGroupSettingsActivity.class, groupID);
        assertEquals(View.GONE, device.byId("ll_owner_fun").getVisibility());
        assertEquals("Leave group", ((TextView) device.byId("tv_exit_group")).getText().toString());
    }

    @Test
    public void pickedColleaguesAreFoundAsImAccounts() throws Exception {
        login(A_PHONE, PASSWORD);
        TelraVoUserBean[] reply = new TelraVoUserBean[1];
        ApiClient.getTelraVoId("A002,A003", new NoHttpCallback<TelraVoUserBean>() {
            @Override
            public void run(TelraVoUserBean response) {
                reply[0] = response;
            }

            @Override
            public void onFailed(TelraVoUserBean response) {
                reply[0] = response;
            }
        });
        device.settle();
        assertEquals(2, reply[0].data.size());
        assertEquals("1002", reply[0].data.get(0).getUserId());
        assertEquals("Wang Fang", reply[0].data.get(1).getUserName());
    }

    @Test
    public void sendingWithoutTheImServerIsRefused() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1002");
        BAIM.getInstance().logout();
        send("Nobody hears this");
        assertEquals("Not connected to the message server", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
