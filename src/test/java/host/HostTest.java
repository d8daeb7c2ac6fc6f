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
import com.selbemex.registration.VCRegistrationUtil;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.conference.ConferenceServer;

/**
 * The start command's player: the screen in front has the focus, a popup's item tapped, a dialog's Android field typed in, a long press, a stroke;
 * the back key to the screen's own key handling, a disabled view, a share through the chooser; a drag after a press,
 * an intent that no screen of the app answers; a call from another user.
 */
public class HostTest extends AppTest {
    @Test
    public void playsTouchesOnTheWindowOnTop() throws Exception {
        Host host = new Host(device);
        login("13800000001", "123456");
        open(KnowledgePersonalActivity.class, null);
        assertTrue(device.top().hasWindowFocus());
        for (String line : new String[] {"tap title_right", "tap \"新建文件夹\"", "type input 项目资料", "tap \"确定\""}) {
            host.play(line);
            device.settle();
        }
        assertNotNull(server.store.find("personalFiles", "name", "项目资料"));
        host.play("longtap \"项目\"");
        assertEquals(View.VISIBLE, device.byId("ll_operation").getVisibility());

        open(LoginGestureSettingActivity.class, null);
        host.play("tap gestureSwitchBtn");
        device.settle();
        host.play("draw GestureLockView 50,50 150,50 250,50 250,150");
        device.settle();
        assertTrue(((TextView) device.byId("messageTv")).getText().toString().startsWith("再次绘制"));
    }

    @Test
    public void dragsAnAppAndPrintsAnIntentForAnotherApp() throws Exception {
        Host host = new Host(device);
        login("13800000001", "123456");
        open(WorkAllAppActivity.class, null);
        // in edit mode, Schedule (third row) is dragged above Approvals (first row), then the edit is done
        for (String line : new String[] {"tap title_right2", "drag \"日程\" 800 10,-100 10,-215", "tap title_right2"}) {
            host.play(line);
            device.settle();
        }
        assertTrue(server.store.find("indexUserSort", "userid", "1001").getString("sortContent").startsWith("a7,a1,"));

        open(UserDetailActivity.class, new Intent().putExtra("user_id", "1002"));
        host.play("tap activity_user_detail_tel_r");
        device.settle();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            host.play("tap \"保存到通讯录\"");
            device.settle();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("intent: android.intent.action.INSERT_OR_EDIT"));
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("phone=13800000002"));
    }

    @Test
    public void playsKeysDisabledViewsAndTheChooser() throws Exception {
        Host host = new Host(device);
        // the code button counts down, disabled: a tap asks for no second code
        open(RegisterActivity.class, new Intent().putExtra("phone", "13900000009"));
        int texts = server.store.where("sms", r -> true).size();
        host.play("tap activity_register_send_varify_btn");
        device.settle();
        assertEquals(texts, server.store.where("sms", r -> true).size());

        // the report's own key handling offers to keep what was written
        login("13800000002", "123456");
        open(CreateReportActivity.class, new Intent().putExtra("reportType", 1));
        host.play("type activity_today_EditText 拜访客户");
        host.play("back");
        device.settle();
        assertNotNull(device.byText("保存到草稿"));

        // two screens take shared text: the chooser lists them by label
        host.play("share 新制度");
        host.play("tap \"发布制度\"");
        device.settle();
        assertTrue(device.top() instanceof PolicySendActivity);
    }

    /** im 37: the meeting screen registers the user through the service the device runs; 李娜's call reaches the user, who declines it. */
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
        for (String line : new String[] {"tap tv_meeting_details", "tap dialog_sure", "tap \"离开会议\""}) {
            host.play(line);
            device.settle();
        }
        for (int i = 0; i < 20 && !platform.online("A001"); i++) {
            device.settle();
        }
        host.play("call 13800000002");
        for (int i = 0; i < 20 && device.byText("李娜邀请您加入视频会议") == null; i++) {
            device.settle();
        }
        host.play("tap dialog_back");
        device.settle();
        for (int i = 0; i < 20 && !host.caller.received("Decline"); i++) {
            device.settle();
        }
        assertTrue(host.caller.received("Decline"));
        VCRegistrationUtil.logout(app);
        device.settle();
    }
}
