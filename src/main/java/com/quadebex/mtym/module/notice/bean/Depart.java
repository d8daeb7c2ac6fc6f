package com.quadebex.mtym.module.notice.bean;

import com.quadebex.mtym.model.bean.Department;

/**
 * A department in the pickers. isleaf is 1 for a department without sub-departments; selected is
 * the picker's own state and not sent by the server.
 */
public class Depart extends Department {
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIsleaf() {
        return isleaf;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
