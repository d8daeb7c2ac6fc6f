package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.module.knowledge.KnowledgePersonalActivity;
import com.quadebex.mtym.module.setting.secure.LoginGestureSettingActivity;

import org.junit.Test;

/** The start command's player: the screen in front has the focus, a popup's item tapped, a dialog's Android field typed in, a long press, a stroke. */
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
}
