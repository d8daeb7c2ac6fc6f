/*
 * Serializable holder that pairs one Group with a list of EaseUser entries (groupusers), read and
 * written through plain getters and setters; GroupDetailResponse carries it as its payload.
 */
package com.quadebex.mtym.module.notice.bean;

import com.quadebex.mtym.model.bean.EaseUser;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupDetail implements Serializable {
    private Group group;
    private ArrayList<EaseUser> groupusers;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public ArrayList<EaseUser> getGroupusers() {
        return groupusers;
    }

    public void setGroupusers(ArrayList<EaseUser> groupusers) {
        this.groupusers = groupusers;
    }
}
