package com.quadebex.mtym.module.task;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.main.work.WorkAppManager;
import com.quadebex.mtym.module.qrcode.QRScanResultActivity;

import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import host.AppTest;
import host.Device;

/**
 * What the tests of the task, reminder, notepad and warning screens do with them: open a work tile
 * as the home grid does, tap, answer the screens started for a result.
 */
public abstract class TileTest extends AppTest {
    /** Opens a work tile as the home screen's grid does. */
    protected void openTile(String code) throws Exception {
        open(QRScanResultActivity.class, new Intent().putExtra("result", "home"));
        MainTab tile = new MainTab();
        tile.code = code;
        WorkAppManager.getInstance().openWorkApp(device.top(), tile);
        device.settle();
    }

    /** Taps a view that starts a screen for a result and hands back the given answer. */
    protected void pick(Activity screen, int viewId, Intent answer) throws Exception {
        Thread.sleep(Tools.MIN_CLICK_DELAY_TIME + 50);
        Device.tap(screen.findViewById(viewId));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(request);
        shadowOf(app).getNextStartedActivity();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, answer);
        device.settle();
    }

    /** Lets time pass (an animation that opens the next screen when it ends), then settles. */
    protected void pass(int millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        device.settle();
    }
}
