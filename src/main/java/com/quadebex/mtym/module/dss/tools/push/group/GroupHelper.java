package com.quadebex.mtym.module.dss.tools.push.group;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;
import com.quadebex.mtym.module.dss.been.DssInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the organisation of the Dahua platform the user is logged in to (groups, their devices and
 * the devices' channels) through the SDK's data adapter. The calls block, so callers run them off
 * the main thread. A failed call is logged and gives nothing.
 */
public class GroupHelper {
    private static final GroupHelper INSTANCE = new GroupHelper();

    public static GroupHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches every group into GroupFactory. On failure the factory keeps the groups it had.
     */
    public void LoadAllGroup() {
        try {
            GroupFactory.getInstance().setGroupInfos(DataAdapteeImpl.getInstance().queryGroups());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The channels of the group's devices.
     */
    public List<ChannelInfo> getChannelInfoList(GroupInfo groupInfo) {
        try {
            return DataAdapteeImpl.getInstance().queryChannels(groupInfo.getGroupId());
        } catch (BusinessException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The group's devices as level-1 tree nodes: devid is the device uuid that channels name.
     */
    public ArrayList<DssInfo> getChannelInfoList2(GroupInfo groupInfo) {
        ArrayList<DssInfo> list = new ArrayList<>();
        try {
            for (DeviceInfo deviceInfo : DataAdapteeImpl.getInstance().queryDevices(groupInfo.getGroupId())) {
                DssInfo dssInfo = new DssInfo();
                dssInfo.devid = deviceInfo.getUuid();
                dssInfo.devname = deviceInfo.getName();
                dssInfo.name = deviceInfo.getName();
                dssInfo.level = 1;
                list.add(dssInfo);
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Brings each channel's online state up to date.
     */
    public void checkChannelState(List<ChannelInfo> channelInfos) {
        try {
            DataAdapteeImpl.getInstance().queryChannelStates(channelInfos);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }
}
