package com.quadebex.mtym.module.main.work.bean;

/**
 * A work app the user shows or hides (id, isShow "1"/"0").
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
