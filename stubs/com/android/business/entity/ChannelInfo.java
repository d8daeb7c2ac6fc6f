// Stand-in for the Dahua DSS SDK (not rebuilt): a video channel of a device.
package com.android.business.entity;

public class ChannelInfo {
    public enum ChannelState {
        Online,
        Offline
    }

    private String name;
    private String chnSncode;
    private String deviceUuid;
    private int sort;
    private ChannelState state = ChannelState.Offline;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChnSncode() {
        return chnSncode;
    }

    public void setChnSncode(String chnSncode) {
        this.chnSncode = chnSncode;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public ChannelState getState() {
        return state;
    }

    public void setState(ChannelState state) {
        this.state = state;
    }
}
