// Stand-in for the Dahua DSS SDK (not rebuilt): the platform session.
package com.android.business.adapter;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface DataAdapterInterface {
    void createDataAdapter(String className) throws BusinessException;

    void initServer(String ip, int port) throws BusinessException;

    UserInfo login(String userName, String password, String clientType, String deviceInfo, int loginType) throws BusinessException;

    void logout() throws BusinessException;

    int getDPSDKEntityHandle() throws BusinessException;

    /** Every group of the organisation, each naming its parent. */
    List<GroupInfo> queryGroups() throws BusinessException;

    /** The devices that belong directly to a group. */
    List<DeviceInfo> queryDevices(String groupId) throws BusinessException;

    /** The channels of the devices of a group, with their state. */
    List<ChannelInfo> queryChannels(String groupId) throws BusinessException;

    /** Sets each channel's state to the one the platform reports now. */
    void queryChannelStates(List<ChannelInfo> channels) throws BusinessException;
}
