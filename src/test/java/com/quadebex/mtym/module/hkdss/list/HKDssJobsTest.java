/*
 * Drives the camera screens end to end: each test taps from the root tile down a region to the
 * "大门" camera, then checks playback, snapshots, following and the large player against the
 * server's store. Playback is judged by the TextureView's keep-screen-on flag, which the tests
 * poll with until. A server route that a test replaces with server.on must be registered before
 * the screen that requests it opens, which is why the preview-address overrides come before
 * tapping iv_large. Between steps the tests let the main looper run through settle, idleFor or
 * until, so posted and delayed work is handled before each check.
 */
package com.quadebex.mtym.module.hkdss.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.module.dss.list.MonitorTest;
import com.quadebex.mtym.module.qrcode.QRScanResultActivity;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import host.Device;

/** Cameras of the company's Hikvision platform, reached from the HKJK tile. */
public class HKDssJobsTest extends MonitorTest {

    @Test
    public void watchACameraOfARegionAndFollowIt() throws Exception {
        hikvisionCameras();
        tapText(HK_ROOT);
        tapWhenShown("主楼(总数3/在线2/离线1)");
        tapWhenShown("大门");
        assertTrue(device.top() instanceof HKDssPlayOnlineListActivity);

        // The list starts the camera it was opened with once its rows are laid out.
        TextureView video = (TextureView) device.byId("texture_view");
        // The main looper is paused under Robolectric, so the clock is advanced 500 ms to let the
        // delayed start posted after layout run before the flag is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        until(video::getKeepScreenOn);
        // A started stream leaves the result hint hidden; a failure would show it.
        assertEquals(View.GONE, device.byId("tv_result_hint").getVisibility());
        // A snapshot of the playing camera is written at the path the row toasts.
        tap("iv_cut");
        // The toast reads "已保存 " followed by the file path, so removing that prefix leaves the
        // path, and a length above zero shows the snapshot bytes were written.
        assertTrue(new File(Device.toastText().toString().replace("已保存 ", "")).length() > 0);

        // The video is tapped first, then iv_play; afterwards the play button must be visible.
        Device.tap(video);
        tap("iv_play");
        assertEquals(View.VISIBLE, device.byId("iv_play").getVisibility());

        tap("iv_attention");
        // Following stores a row in monitorCollections keyed by the camera code c1001, whose path
        // joins the company and region names with '>' and whose transType is 1.
        JSONObject followed = server.store.find("monitorCollections", "cameraIndexCode", "c1001");
        assertEquals("示范公司>主楼", followed.getString("monitorPath"));
        assertEquals(1, followed.getIntValue("transType"));

        // Closing the list and settling returns to the previous screen before the followed list is
        // opened.
        device.top().finish();
        settle();
        tapText("我的关注");
        // Pulled down, the list asks again (the reload the result started may have been cancelled
        // with the closed screen's requests).
        ((SmartRefreshLayout) device.byId("refresh_layout")).autoRefresh();
        // Polling is needed because the refresh reply arrives asynchronously.
        until(() -> device.byText("示范公司>主楼") != null);
        assertNotNull(device.byText("大门"));
    }

    @Test
    public void theLargePlayerPlaysAgainWhenItsErrorIsTapped() throws Exception {
        hikvisionCameras();
        tapText(HK_ROOT);
        tapWhenShown("主楼(总数3/在线2/离线1)");
        tapWhenShown("大门");
        tap("iv_large");
        until(() -> device.top() instanceof HKDssLargeActivity);
        HKDssLargeActivity large = (HKDssLargeActivity) device.top();
        // The hidden progress bar marks the end of the large player's first attempt to play.
        until(() -> device.byId("progress_bar_play").getVisibility() == View.GONE);

        // the stream breaks off, and the error text is tapped
        large.onPlayerStatus(HikVideoPlayerCallback.Status.EXCEPTION, 0x17);
        settle();
        assertEquals(View.VISIBLE, device.byId("result_hint_text").getVisibility());
        tap("result_hint_text");
        // The retry must both finish loading and hide the error text again.
        until(() -> device.byId("progress_bar_play").getVisibility() == View.GONE
                && device.byId("result_hint_text").getVisibility() == View.GONE);
        tap("iv_cut");
        // A snapshot can only be saved from a playing stream, so this toast proves that playback
        // resumed.
        assertTrue(Device.toastText().toString().startsWith("已保存 "));
    }

    @Test
    public void theLargePlayerShowsItsRetryTextWhenTheAddressIsNotFetched() throws Exception {
        hikvisionCameras();
        tapText(HK_ROOT);
        tapWhenShown("主楼(总数3/在线2/离线1)");
        tapWhenShown("大门");
        // Every preview-address request now fails with an IOException, so the large player never
        // gets a URL.
        server.on("/artemis/api/video/v1/cameras/previewURLs", call -> {
            throw new IOException("platform down");
        });
        tap("iv_large");
        until(() -> device.top() instanceof HKDssLargeActivity
                && device.byId("result_hint_text").getVisibility() == View.VISIBLE);
        // On failure the progress bar is hidden, so only the retry text is shown.
        assertEquals(View.GONE, device.byId("progress_bar_play").getVisibility());
    }

    @Test
    public void aFollowedCameraThatIsNotPlayingTakesNoSnapshot() throws Exception {
        hikvisionCameras();
        tapText(HK_ROOT);
        tapWhenShown("主楼(总数3/在线2/离线1)");
        tapWhenShown("大门");
        tap("iv_attention");
        device.top().finish();
        settle();
        tapText("我的关注");
        ((SmartRefreshLayout) device.byId("refresh_layout")).autoRefresh();
        until(() -> device.byText("大门") != null);

        // The followed camera waits for its play button; its snapshot button only says so.
        tap("iv_cut");
        // The snapshot button checks that something is playing and otherwise only shows a toast.
        assertEquals("没有视频在播放", Device.toastText().toString());
    }

    @Test
    public void theLargePlayerLeftWhileItsAddressLoadsPlaysOnlyWhenShownAgain() throws Exception {
        hikvisionCameras();
        tapText(HK_ROOT);
        tapWhenShown("主楼(总数3/在线2/离线1)");
        tapWhenShown("大门");
        // The list's own preview address is fetched and playing before the route is overridden, so
        // the override only affects the large player's request.
        until(() -> device.byId("texture_view").getKeepScreenOn());
        // The large player's address comes late; meanwhile another screen opens over it.
        AtomicBoolean late = new AtomicBoolean(true);
        HKDssLargeActivity[] large = new HKDssLargeActivity[1];
        // The returned address points at the server's own port under /openUrl/c1001.
        String url = "rtsp://127.0.0.1:" + server.port() + "/openUrl/c1001";
        server.on("/artemis/api/video/v1/cameras/previewURLs", call -> {
            if (late.getAndSet(false)) {
                // While the server thread sleeps 1500 ms, the main looper opens a QR result screen
                // 300 ms later over the large player, so the address arrives after the player is
                // covered.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    large[0] = (HKDssLargeActivity) device.top();
                    large[0].startActivity(new Intent(large[0], QRScanResultActivity.class).putExtra("result", "home"));
                }, 300);
                Thread.sleep(1500);
            }
            return "{\"code\":\"0\",\"msg\":\"success\",\"data\":{\"url\":\"" + url + "\"}}";
        });
        tap("iv_large");
        until(() -> device.top() instanceof QRScanResultActivity);
        // Passing 500 ms and settling gives the late reply time to be delivered while the player
        // is still covered.
        Device.pass(500);
        settle();
        TextureView video = large[0].findViewById(com.quadebex.mtym.R.id.texture_view);
        // A player that received its address while covered must not start.
        assertFalse(video.getKeepScreenOn());

        device.top().finish();
        // Finishing the covering screen brings the large player back, and only then does it start.
        until(video::getKeepScreenOn);
    }
}
