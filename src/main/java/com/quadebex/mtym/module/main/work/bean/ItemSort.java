package com.quadebex.mtym.module.main.work.bean;

/**
 * The new order of the apps of a folder (sourceid = folder id, sortContent = the app ids in order).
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
