package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.knowledge.KnowledgePersonalActivity;
import com.quadebex.mtym.module.main.work.WorkAllAppActivity;
import com.quadebex.mtym.module.policy.unassigned.PolicySendActivity;
import com.quadebex.mtym.module.register.RegisterActivity;
import com.quadebex.mtym.module.report.CreateReportActivity;
import com.quadebex.mtym.module.setting.secure.LoginGestureSettingActivity;
import com.quadebex.mtym.module.videoconference.VideoConferenceListActivity;
import com.selbemex.SELBEMEXPreferences;
import com.telravo.ui.activity.BAWebActivity;
import com.selbemex.registration.VCRegistrationUtil;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.conference.ConferenceServer;

/**
 * The start command's player: the screen in front has the focus, a popup's item tapped, a dialog's Android field typed in, a long press, a stroke;
 * the back key to the screen's own key handling, a disabled view, a share through the chooser; a drag after a press,
 * an intent that no screen of the app answers; a call from another user; a page's script calling the app.
 */
public class HostTest extends AppTest {
    /** Plays the actions as the start command does: each one, then the device settles. */
    private void play(Host host, String... lines) throws Exception {
        for (String line : lines) {
            host.play(line);
            device.settle();
        }
    }

    @Test
    public void playsTouchesOnTheWindowOnTop() throws Exception {
        Host host = new Host(device);
        login("13800000001", "123456");
        open(KnowledgePersonalActivity.class, null);
        assertTrue(device.top().hasWindowFocus());
        play(host, "tap title_right", "tap \"新建文件夹\"", "type input 项目资料", "tap \"确定\"");
        assertNotNull(server.store.find("personalFiles", "name", "项目资料"));
        host.play("longtap \"项目\"");
        assertEquals(View.VISIBLE, device.byId("ll_operation").getVisibility());

        open(LoginGestureSettingActivity.class, null);
        play(host, "tap gestureSwitchBtn", "draw GestureLockView 50,50 150,50 250,50 250,150");
        assertTrue(((TextView) device.byId("messageTv")).getText().toString().startsWith("再次绘制"));
    }

    @Test
    public void dragsAnAppAndPrintsAnIntentForAnotherApp() throws Exception {
        Host host = new Host(device);
        login("13800000001", "123456");
        open(WorkAllAppActivity.class, null);
        // in edit mode, Schedule (third row) is dragged above Approvals (first row), then the edit is done
        play(host, "tap title_right2", "drag \"日程\" 800 10,-100 10,-215", "tap title_right2");
        assertTrue(server.store.find("indexUserSort", "userid", "1001").getString("sortContent").startsWith("a7,a1,"));

        open(UserDetailActivity.class, new Intent().putExtra("user_id", "1002"));
        play(host, "tap activity_user_detail_tel_r");
        String printed = printed(host, "tap \"保存到通讯录\"");
        assertTrue(printed, printed.contains("intent: android.intent.action.INSERT_OR_EDIT"));
        assertTrue(printed, printed.contains("phone=13800000002"));
    }

    /** What the start command prints while it plays the actions. */
    private String printed(Host host, String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            play(host, lines);
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    /** The page's script calls the app's bridge; the app's answer, loaded back into the page, is printed. */
    @Test
    public void playsAPageScriptAndPrintsTheCallback() throws Exception {
        Host host = new Host(device);
        login("13800000001", "123456");
        open(BAWebActivity.class, new Intent().putExtra("HomeUrl", server.url() + "/health.html"));
        String printed = printed(host, "js IMClient function {\"fun\": \"startHealthCenter\", \"params\": [], \"callback\": \"onStart\"}");
        assertTrue(printed, printed.contains("js: javascript:onStart('1')"));
    }

    @Test
    public void playsKeysDisabledViewsAndTheChooser() throws Exception {
        Host host = new Host(device);
        // the code button counts down, disabled: a tap asks for no second code
        open(RegisterActivity.class, new Intent().putExtra("phone", "13900000009"));
        int texts = server.store.where("sms", r -> true).size();
        play(host, "tap activity_register_send_varify_btn");
        assertEquals(texts, server.store.where("sms", r -> true).size());

        // the report's own key handling offers to keep what was written
        login("13800000002", "123456");
        open(CreateReportActivity.class, new Intent().putExtra("reportType", 1));
        play(host, "type activity_today_EditText 拜访客户", "back");
        assertNotNull(device.byText("保存到草稿"));

        // two screens take shared text: the chooser lists them by label
        play(host, "share 新制度", "tap \"发布制度\"");
        assertTrue(device.top() instanceof PolicySendActivity);
    }

    /** The meeting screen registers the user through the service the device runs; 李娜's call reaches the user, who declines it. */
    @Test
    public void playsACallFromAnotherUser() throws Exception {
        ConferenceServer platform = Servers.conference();
        platform.reset();
        SELBEMEXPreferences prefs = new SELBEMEXPreferences(app);
        prefs.setApiServer(platform.host());
        prefs.setMcuHost(platform.host());
        Host host = new Host(device);
        login("13800000001", "123456");
        open(VideoConferenceListActivity.class, null);
        play(host, "tap tv_meeting_details", "tap dialog_sure", "tap \"离开会议\"");
        until(() -> platform.online("A001"), "the registration");
        host.play("call 13800000002");
        until(() -> device.byText("李娜邀请您加入视频会议") != null, "the incoming call");
        play(host, "tap dialog_back");
        until(() -> host.caller.received("Decline"), "the refusal");
        VCRegistrationUtil.logout(app);
        device.settle();
    }
}
