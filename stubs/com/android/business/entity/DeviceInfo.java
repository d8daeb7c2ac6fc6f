// Stand-in for the Dahua DSS SDK (not rebuilt): a device (recorder or camera) of an organisation group.
package com.android.business.entity;

public class DeviceInfo {
    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
