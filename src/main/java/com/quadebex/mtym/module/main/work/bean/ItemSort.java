package com.quadebex.mtym.module.main.work.bean;

/**
 * A user's order of the apps of one group: sourceid is the group, sortContent the app ids
 * joined by commas.
 */
public class ItemSort {
    private String sourceid;
    private String sortContent;

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getSortContent() {
        return sortContent;
    }

    public void setSortContent(String sortContent) {
        this.sortContent = sortContent;
    }
}
