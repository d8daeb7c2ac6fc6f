// Stand-in for the Dahua DSS SDK (not rebuilt): an organisation group of the platform.
package com.android.business.entity;

public class GroupInfo {
    private String groupId;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
