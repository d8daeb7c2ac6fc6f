/*
 * Holds a user's work-app settings for sending: the user id, the ItemShow show-or-hide changes and
 * the ItemSort order of each group. It has only getters and setters, and its lists are stored as
 * given, not copied.
 */
package com.quadebex.mtym.module.main.work.bean;

import java.util.ArrayList;

/**
 * Body of index/updateIndexUserSetting: the apps a user showed or hid and the groups reordered.
 */
public class IndexUserSettingEditVO {
    private String userid;
    private ArrayList<ItemShow> editItemShowList;
    private ArrayList<ItemSort> editItemSortList;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public ArrayList<ItemShow> getEditItemShowList() {
        return editItemShowList;
    }

    public void setEditItemShowList(ArrayList<ItemShow> editItemShowList) {
        this.editItemShowList = editItemShowList;
    }

    public ArrayList<ItemSort> getEditItemSortList() {
        return editItemSortList;
    }

    public void setEditItemSortList(ArrayList<ItemSort> editItemSortList) {
        this.editItemSortList = editItemSortList;
    }
}
