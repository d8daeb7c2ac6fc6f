package com.quadebex.mtym.module.dss.tools.push.group;

import com.android.business.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the organisation groups that GroupHelper.LoadAllGroup fetched last, and answers the tree
 * questions about them.
 */
public class GroupFactory {
    private static final GroupFactory INSTANCE = new GroupFactory();
    private List<GroupInfo> groupInfos = new ArrayList<>();

    public static GroupFactory getInstance() {
        return INSTANCE;
    }

    synchronized void setGroupInfos(List<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    /**
     * The group without a parent, or null before the groups were loaded.
     */
    public synchronized GroupInfo getRootGroupInfo() {
        for (GroupInfo groupInfo : groupInfos) {
            if (groupInfo.getParentId() == null) {
                return groupInfo;
            }
        }
        return null;
    }

    /**
     * The groups whose parent is groupId, in the platform's order.
     */
    public synchronized List<GroupInfo> getChildGroupInfos(String groupId) {
        List<GroupInfo> list = new ArrayList<>();
        for (GroupInfo groupInfo : groupInfos) {
            if (groupId != null && groupId.equals(groupInfo.getParentId())) {
                list.add(groupInfo);
            }
        }
        return list;
    }
}
