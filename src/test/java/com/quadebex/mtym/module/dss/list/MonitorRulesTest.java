/*
 * Checks the rules under the monitoring screens, using MonitorTest's setup and helpers. After
 * dahuaCameras loads the tab, the GroupFactory and GroupHelper singletons are queried directly for
 * groups, devices and channel states. Follow and unfollow are driven through row icons on both
 * platforms' trees, then checked in the server's tables. Signed region calls go through ApiClient,
 * with each reply written into a slot of a shared array that the test polls.
 */
package com.quadebex.mtym.module.dss.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.GroupInfo;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.dss.been.DssInfo;
import com.quadebex.mtym.module.dss.tools.push.group.GroupFactory;
import com.quadebex.mtym.module.dss.tools.push.group.GroupHelper;
import com.quadebex.mtym.module.hkdss.been.DssAreaList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules the monitoring jobs rest on: the organisation tree, following, the signed platform calls. */
public class MonitorRulesTest extends MonitorTest {

    /** The star (follow) button of a tree row, found from the row's text. */
    private void tapStar(String row) throws Exception {
        // The star icon shares a parent with the row's text, so it is looked up from that text's
        // parent.
        View star = ((ViewGroup) device.byText(row).getParent()).findViewById(com.quadebex.mtym.R.id.child_arraw_icon);
        host.Device.tap(star);
        settle();
    }

    @Test
    public void theDahuaTreeIsBuiltFromThePlatformsGroupsDevicesAndChannels() throws Exception {
        dahuaCameras();
        // The singletons are filled by loading the camera tab, so they are only read after
        // dahuaCameras.
        GroupInfo root = GroupFactory.getInstance().getRootGroupInfo();
        assertEquals("示范公司", root.getGroupName());
        List<String> names = new ArrayList<>();
        for (GroupInfo group : GroupFactory.getInstance().getChildGroupInfos(root.getGroupId())) {
            names.add(group.getGroupName());
        }
        assertEquals("[总部, 仓库]", names.toString());
        // The first child group, 总部, is used for the device and channel lists below.
        GroupInfo office = GroupFactory.getInstance().getChildGroupInfos(root.getGroupId()).get(0);
        List<String> devices = new ArrayList<>();
        for (DssInfo device : GroupHelper.getInstance().getChannelInfoList2(office)) {
            devices.add(device.devid + " " + device.name);
        }
        assertEquals("[1000101 大厅录像机, 1000102 办公区录像机]", devices.toString());

        List<ChannelInfo> channels = GroupHelper.getInstance().getChannelInfoList(office);
        // The three channels of the group's two recorders, with the first reported online.
        assertEquals(3, channels.size());
        assertEquals(ChannelInfo.ChannelState.Online, channels.get(0).getState());
        // Only the stored flag changes; checkChannelState has to ask the server again to see it.
        server.store.find("dssChannels", "chnSncode", "1000101$1$0$0").put("online", false);
        GroupHelper.getInstance().checkChannelState(channels);
        assertEquals(ChannelInfo.ChannelState.Offline, channels.get(0).getState());
        // The third channel was offline from the start and stays so.
        assertEquals(ChannelInfo.ChannelState.Offline, channels.get(2).getState());
    }

    @Test
    public void aFollowedDahuaChannelIsKeptUntilItIsUnfollowed() throws Exception {
        dahuaCameras();
        tapText("总部");
        tapText("大厅录像机");
        tapStar("前台");
        assertNotNull(server.store.find("monitorCollects", "passid", "1000101$1$0$1"));

        tapText("我的关注");
        assertNotNull(device.byText("总部 > 大厅录像机"));
        tap("iv_attention");
        assertNull(server.store.find("monitorCollects", "passid", "1000101$1$0$1"));
        // Once its only follow is removed, the list shows its empty hint.
        assertEquals(View.VISIBLE, device.byId("tv_hint").getVisibility());
    }

    @Test
    public void anOfflineChannelCannotBeFollowed() throws Exception {
        dahuaCameras();
        tapText("总部");
        tapText("办公区录像机");
        tapStar("开放办公区");
        assertEquals("该摄像头暂时不可用，无法关注", toast());
        // The refusal comes with a toast and leaves the follow table empty.
        assertTrue(server.store.table("monitorCollects").isEmpty());
    }

    @Test
    public void aFollowedHikvisionCameraIsKeptUntilItIsUnfollowed() throws Exception {
        hikvisionCameras();
        tapText(HK_ROOT);
        // Rows on this tree carry online and offline counts in their labels, so the exact label is
        // tapped once it appears.
        tapWhenShown("停车场(总数1/在线1/离线0)");
        until(() -> device.byText("停车场入口") != null);
        // Rows on this tree use arraw_icon, not child_arraw_icon.
        host.Device.tap(((ViewGroup) device.byText("停车场入口").getParent()).findViewById(com.quadebex.mtym.R.id.arraw_icon));
        settle();
        JSONObject followed = server.store.find("monitorCollections", "cameraIndexCode", "c2001");
        // This path joins its names with ">" and no spaces.
        assertEquals("示范公司>停车场", followed.getString("monitorPath"));

        tapText("我的关注");
        until(() -> device.byText("示范公司>停车场") != null);
        tap("iv_attention");
        assertNull(server.store.find("monitorCollections", "cameraIndexCode", "c2001"));
    }

    @Test
    public void theHikvisionPlatformAnswersOnlyCallsSignedWithTheAppSecret() throws Exception {
        JSONObject role = server.store.find("hkRoles", "companyid", "1");
        // Calls go to the test server on the loopback address, at the port it listens on.
        String ip = "http://127.0.0.1:" + server.port();
        // One slot for the reply signed with the right secret and one for the wrong secret; both
        // must be filled before the asserts.
        DssAreaList[] reply = new DssAreaList[2];
        ApiClient.getDssRegionsRoot(ip, role.getString("appKey"), role.getString("appSecret"), callback(reply, 0));
        ApiClient.getDssRegionsRoot(ip, role.getString("appKey"), "not-the-secret", callback(reply, 1));
        until(() -> reply[0] != null && reply[1] != null);

        assertEquals("示范公司", reply[0].getData().getList().get(0).getName());
        // The wrong secret gets an error code and no data.
        assertEquals("0x00072001", reply[1].getCode());
        assertNull(reply[1].getData());
    }

    /**
     * Fills the slot from both success and failure, so the polling loop ends whichever way a call
     * goes.
     */
    private static NoHttpCallback<DssAreaList> callback(DssAreaList[] reply, int i) {
        return new NoHttpCallback<DssAreaList>() {
            @Override
            public void run(DssAreaList response) {
                reply[i] = response;
            }

            @Override
            public void onFailed(DssAreaList response) {
                reply[i] = response;
            }
        };
    }
}
