package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.module.knowledge.KnowledgePersonalActivity;
import com.quadebex.mtym.module.setting.secure.LoginGestureSettingActivity;
import com.quadebex.mtym.module.videoconference.VideoConferenceListActivity;
import com.selbemex.SELBEMEXPreferences;
import com.selbemex.registration.VCRegistrationUtil;

import org.junit.Test;

import standin.conference.ConferenceServer;

/**
 * The start command's player: the screen in front has the focus, a popup's item tapped, a dialog's Android field typed in, a long press, a stroke;
 * a call from another user.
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
