// Stand-in for the Dahua DSS SDK (not rebuilt): an organisation group of the platform.
package com.android.business.entity;

public class GroupInfo {
    private String groupId;
    private String groupName;
    private String parentId;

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

    /** The group this one belongs to; null for the organisation's root. */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
