package com.quadebex.mtym.module.notice.bean;

import java.io.Serializable;

/**
 * A personal notice group and its member count; selected is the picker's own state.
 */
public class Group implements Serializable {
    public String id;
    public String title;
    public int memberCount;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
