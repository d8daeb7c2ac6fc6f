package com.quadebex.mtym.module.main.work.bean;

/**
 * A user's choice to show ("1") or hide ("0") one work app.
 */
public class ItemShow {
    private String id;
    private String isShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
