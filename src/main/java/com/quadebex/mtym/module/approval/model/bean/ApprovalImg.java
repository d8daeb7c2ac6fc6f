/*
 * Serializable attachment entry with ids, a resource URL and name, a type code, a sort number and
 * a separate large-image URL, reached only through getters and setters. ApplyApprovalDetail holds
 * a list of these.
 */
package com.quadebex.mtym.module.approval.model.bean;

import java.io.Serializable;

public class ApprovalImg implements Serializable {
    private String attdresid;
    private String attdid;
    private String resurl;
    private String resname;
    /**
     * Integer type code whose values are not interpreted anywhere in this class.
     */
    private int restype;
    /**
     * Plain int ordering key; nothing here sorts by it.
     */
    private int sortnum;
    /**
     * Kept apart from resurl, so the large-image URL and the resource URL may differ.
     */
    private String bigImgUrl;

    public String getAttdresid() {
        return attdresid;
    }

    public void setAttdresid(String attdresid) {
        this.attdresid = attdresid;
    }

    public String getAttdid() {
        return attdid;
    }

    public void setAttdid(String attdid) {
        this.attdid = attdid;
    }

    public String getResurl() {
        return resurl;
    }

    public void setResurl(String resurl) {
        this.resurl = resurl;
    }

    public String getResname() {
        return resname;
    }

    public void setResname(String resname) {
        this.resname = resname;
    }

    public int getRestype() {
        return restype;
    }

    public void setRestype(int restype) {
        this.restype = restype;
    }

    public int getSortnum() {
        return sortnum;
    }

    public void setSortnum(int sortnum) {
        this.sortnum = sortnum;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }
}
