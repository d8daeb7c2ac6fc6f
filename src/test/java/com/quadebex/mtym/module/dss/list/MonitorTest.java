package com.quadebex.mtym.module.dss.list;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.dss.DssActivity;
import com.quadebex.mtym.module.hkdss.HKDssDssActivity;
import com.quadebex.mtym.module.login.AccountTest;
import com.quadebex.mtym.module.main.work.WorkAppManager;
import com.quadebex.mtym.module.qrcode.QRScanResultActivity;

import org.junit.Before;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import host.ShadowTextureView;

/**
 * Monitoring against the stand-ins (seed-monitor.json). Dahua: group "总部" holds "大厅录像机"
 * (channels "正门", "前台") and "办公区录像机" (the offline "开放办公区"); "仓库"
 * holds "院区录像机". Hikvision: region "示范公司" holds "主楼" (camera "大门", and
 * "一楼" with "接待台" and the offline "楼梯") and "停车场".
 */
@Config(shadows = ShadowTextureView.class)
public abstract class MonitorTest extends AccountTest {
    public static final String DAHUA_ROOT = "总部", HK_ROOT = "示范公司(总数4/在线3/离线1)";

    @Before
    public void signIn() throws Exception {
        login("13800000002", "123456");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        open(QRScanResultActivity.class, new Intent().putExtra("result", "home"));
    }

    /** Settles until the condition holds (the platforms are asked on plain threads). */
    public void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue("condition not met on " + device.top(), condition.getAsBoolean());
    }

    /** Opens a work tile from the home screen as the tile grid does and waits for its screen. */
    public void openTile(String code, Class<?> screen) throws Exception {
        MainTab tile = new MainTab();
        tile.code = code;
        WorkAppManager.getInstance().openWorkApp(device.top(), tile);
        until(() -> screen.isInstance(device.top()));
    }

    /** The camera tab of the Dahua screen with its organisation groups loaded. */
    public void dahuaCameras() throws Exception {
        openTile("MONITOR", DssActivity.class);
        tapText("监控列表");
        until(() -> device.byText(DAHUA_ROOT) != null);
    }

    /** The camera tab of the Hikvision screen with its top region loaded. */
    public void hikvisionCameras() throws Exception {
        openTile("HKJK", HKDssDssActivity.class);
        tapText("监控列表");
        until(() -> device.byText(HK_ROOT) != null);
    }

    /** Taps a text once it shows. */
    public void tapWhenShown(String text) throws Exception {
        until(() -> device.byText(text) != null);
        tapText(text);
    }
}
