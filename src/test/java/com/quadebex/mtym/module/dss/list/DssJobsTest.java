/*
 * Exercises the monitoring screens end to end on top of MonitorTest, whose setup signs in and sets
 * the device id before each test. dahuaCameras opens the tile and the camera tab. Tests then walk
 * the organisation tree by tapping texts, follow channels with the star icon in each row, and
 * play, stop or snapshot live video. Results are checked in the server's monitorCollects table, in
 * the static DssActivity.my_clist and on screen. Because the platforms answer on plain threads,
 * checks after a tap poll with until, which settles up to 50 times before failing.
 */
package com.quadebex.mtym.module.dss.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.dahua.playmanager.PlayManager;
import com.quadebex.mtym.module.dss.DssActivity;
import com.quadebex.mtym.module.dss.been.CollectMonitor;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import host.Device;

/** Cameras of the company's Dahua DSS platform, reached from the MONITOR tile. */
public class DssJobsTest extends MonitorTest {

    @Test
    public void watchACameraOfTheOrganisationAndFollowIt() throws Exception {
        dahuaCameras();
        // The device id that setup gives the telephony service is expected in the first session
        // row the platform stored.
        assertEquals("860000000000017", server.store.table("dssSessions").getJSONObject(0).getString("deviceInfo"));
        tapText("总部");
        tapText("大厅录像机");
        // Group, then recorder, then channel; the channel tap opens the live player.
        tapText("正门");

        PlayonlineActivity live = (PlayonlineActivity) device.top();
        // The group line joins the group and recorder names with " > ".
        assertEquals("总部 > 大厅录像机", ((TextView) device.byId("tv_group_name")).getText().toString());
        assertTrue(live.mPlayManager.isPlaying(0));
        // A snapshot of the playing window is written at the path the screen toasts.
        tap("btn_cut");
        // File.length() is 0 for a missing file, so this fails both when no snapshot was written
        // and when it is empty.
        assertTrue(new File(Device.toastText().toString()).length() > 0);
        tap("rl_play");
        tap("iv_play");
        // After tapping rl_play and then iv_play, window 0 is no longer playing.
        assertFalse(live.mPlayManager.isPlaying(0));

        tap("btn_attention");
        // The follow is stored by the channel's passid; userid 1002 is the user signed in by setup
        // with 13800000002.
        JSONObject followed = server.store.find("monitorCollects", "passid", "1000101$1$0$0");
        assertEquals("1002", followed.getString("userid"));
        assertEquals("总部 > 大厅录像机", followed.getString("devpath"));
        // The button now offers the unfollow action.
        assertEquals("取消关注", ((Button) device.byId("btn_attention")).getText().toString());

        // Closing the player and settling returns to the tab bar, where the followed list is
        // opened.
        live.finish();
        settle();
        tapText("我的关注");
        assertNotNull(device.byText("总部 > 大厅录像机"));
    }

    @Test
    public void reorderTheFollowedCamerasByDragging() throws Exception {
        dahuaCameras();
        tapText("总部");
        tapText("大厅录像机");
        for (String channel : new String[]{"正门", "前台"}) {
            // The star icon sits in the same parent as the channel's text, so it is looked up
            // there.
            Device.tap(((ViewGroup) device.byText(channel).getParent()).findViewById(com.quadebex.mtym.R.id.child_arraw_icon));
            settle();
        }
        // Both follows are sent in the background; the store is polled until it holds two rows.
        until(() -> server.store.table("monitorCollects").size() == 2);
        tapText("我的关注");
        // The followed list is read into the static my_clist; dragging before both rows load would
        // reorder a shorter list.
        until(() -> DssActivity.my_clist.size() == 2);
        tap("title_right");
        // a long press on the second row, then up over the first
        View second = device.byText("前台");
        // Held for 1000 ms, the gesture moves from the row to 60 and then 120 units above it, past
        // the first row.
        device.touch(1000, Device.at(second, null, null), Device.at(second, 10f, -60f), Device.at(second, 10f, -120f));
        // the screen closes once the server holds the move (on return the list is asked for at once)
        until(() -> server.store.find("monitorCollects", "passname", "前台").getIntValue("sort")
                < server.store.find("monitorCollects", "passname", "正门").getIntValue("sort"));
        // Closes the followed screen after the server has saved the move.
        device.top().finish();
        // the list comes back from the server in its new order
        until(() -> device.byId("tv_child_name") != null
                && "前台".equals(((TextView) device.byId("tv_child_name")).getText().toString()));
    }

    @Test
    public void aLongDragIsSavedInTheOrderShown() throws Exception {
        // Each passid starts with its recorder's id: "1000101$1$0$0".substring(0, 7) is "1000101".
        String[][] channels = {{"1000101$1$0$0", "正门"}, {"1000101$1$0$1", "前台"}, {"1000201$1$0$0", "装卸区"}};
        for (int i = 0; i < channels.length; i++) {
            // Rows are inserted with sort 0, 1 and 2 before the screen opens, so the list starts
            // 正门, 前台, 装卸区.
            server.store.insert("monitorCollects", "id", new JSONObject(true).fluentPut("userid", "1002")
                    .fluentPut("devid", channels[i][0].substring(0, 7)).fluentPut("devname", channels[i][1])
                    .fluentPut("devpath", "示范公司").fluentPut("passid", channels[i][0])
                    .fluentPut("passname", channels[i][1]).fluentPut("sort", i));
        }
        dahuaCameras();
        tapText("我的关注");
        until(() -> DssActivity.my_clist.size() == 3);
        tap("title_right");
        // a long press on the last row, then up over both rows above it
        View last = device.byText("装卸区"), first = device.byText("正门");
        // Held for 1000 ms, the drag goes from the last row up to 60 units above the first, so it
        // lands at the top.
        device.touch(1000, Device.at(last, null, null), Device.at(last, 10f, -60f), Device.at(first, 10f, -60f));
        // The local list must show the new order before anything is saved.
        assertEquals("[装卸区, 正门, 前台]", names(DssActivity.my_clist));
        until(() -> server.store.find("monitorCollects", "passname", "装卸区").getIntValue("sort") == 0);
        // All rows are read and sorted by sort, so every stored position is checked, not only the
        // moved row's.
        List<JSONObject> saved = server.store.where("monitorCollects", r -> true);
        saved.sort(Comparator.comparingInt(r -> r.getIntValue("sort")));
        List<String> order = new ArrayList<>();
        for (JSONObject row : saved) {
            order.add(row.getString("passname"));
        }
        assertEquals("[装卸区, 正门, 前台]", order.toString());
    }

    /**
     * Joins the passnames the way List.toString does, for example "[装卸区, 正门, 前台]".
     */
    private static String names(List<CollectMonitor> rows) {
        List<String> names = new ArrayList<>();
        for (CollectMonitor row : rows) {
            names.add(row.passname);
        }
        return names.toString();
    }

    @Test
    public void aGroupWhoseRecorderHasNoChannelsStillShowsTheTree() throws Exception {
        // Each element is cast to JSONObject for its deviceUuid, and every channel of recorder
        // 1000201 is removed before the screen loads.
        server.store.table("dssChannels").removeIf(c -> "1000201".equals(((JSONObject) c).getString("deviceUuid")));
        dahuaCameras();
        // The group is still listed although one of its recorders has no channels.
        assertNotNull(device.byText("仓库"));
    }

    /** Follows 正门 and opens 我的关注, where it is listed. */
    private void followTheMainGate() throws Exception {
        dahuaCameras();
        tapText("总部");
        tapText("大厅录像机");
        Device.tap(((ViewGroup) device.byText("正门").getParent()).findViewById(com.quadebex.mtym.R.id.child_arraw_icon));
        settle();
        until(() -> server.store.table("monitorCollects").size() == 1);
        tapText("我的关注");
        until(() -> device.byId("iv_moren") != null);
    }

    @Test
    public void aStoppedFollowedCameraKeepsItsPlayButton() throws Exception {
        followTheMainGate();
        // two taps on the stopped video
        tap("iv_moren");
        tap("iv_moren");
        assertEquals(View.VISIBLE, device.byId("iv_play").getVisibility());
    }

    @Test
    public void aPlayingFollowedCameraStopsWhenItsScreenCloses() throws Exception {
        followTheMainGate();
        // Climbs from the play button to the direct child of the RecyclerView, which is the row
        // whose holder owns the player.
        View row = device.byId("iv_play");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        PlayManager player = ((AttentionAdapter.ViewHolder) ((RecyclerView) row.getParent()).getChildViewHolder(row)).mPlayManager;
        tap("iv_play");
        assertTrue(player.isPlaying(0));

        device.top().finish();
        settle();
        // Closing the screen and settling must stop the row's player.
        assertFalse(player.isPlaying(0));
    }
}
