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
import com.quadebex.mtym.module.setting.secure.LoginGestureSettingActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The start command's player: the screen in front has the focus, a popup's item tapped, a dialog's Android field typed in,
 * a long press, a stroke; a drag after a press, and an intent that no screen of the app answers.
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
}
