/*
 * Plain data holder for one report entry: private fields with matching getter/setter pairs and no
 * logic, validation or defaults beyond Java's own (null for each String, 0 for each int). It
 * implements Serializable, so instances can go through standard Java serialization. ReportResponse
 * carries a list of these, and ReportListAdapter reads only name and isleaf.
 */
package com.quadebex.mtym.module.intelligentreport.bean;

import java.io.Serializable;

public class Report implements Serializable {

    /**
     * Times are kept as raw strings. Nothing here parses, validates or compares them, so their
     * format is whatever the data source supplies.
     */
    private String starttime;
    private String endtime;
    private String id;
    private String name;
    /**
     * An opaque string. This class does not check it against any other entry's id.
     */
    private String parid;
    /**
     * Defaults to 0. No code here sorts by it, and ReportListAdapter shows entries in the list
     * order it was given.
     */
    private int sort;
    /**
     * ReportListAdapter shows the row arrow only when this is exactly 0. An entry that never had
     * it set is also 0, so the arrow shows by default.
     */
    private int isleaf;
    private String bulletindesc;
    /**
     * The create* and update* groups mirror each other: id, name, url, dept id, dept name and
     * time, all held as strings with no cross-checks.
     */
    private String createid;
    private String createname;
    private String createurl;
    private String createdeptid;
    private String createdeptname;
    private String createtime;
    private String updateid;
    private String updatename;
    private String updateurl;
    private String updatedeptid;
    private String updatedeptname;
    private String updatetime;
    private String companyid;
    /**
     * Stored as given. Nothing in this class filters on it, so an adapter fed these entries shows
     * each one whatever this value is.
     */
    private int deleteflag;
    private String parname;
    private String url;

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStarttime() {
        return this.starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getEndtime() {
        return this.endtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setParid(String parid) {
        this.parid = parid;
    }

    public String getParid() {
        return this.parid;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return this.sort;
    }

    /**
     * Any int is accepted, but only 0 versus non-zero changes what ReportListAdapter displays.
     */
    public void setIsleaf(int isleaf) {
        this.isleaf = isleaf;
    }

    public int getIsleaf() {
        return this.isleaf;
    }

    public void setBulletindesc(String bulletindesc) {
        this.bulletindesc = bulletindesc;
    }

    public String getBulletindesc() {
        return this.bulletindesc;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getCreateid() {
        return this.createid;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public String getCreatename() {
        return this.createname;
    }

    public void setCreateurl(String createurl) {
        this.createurl = createurl;
    }

    public String getCreateurl() {
        return this.createurl;
    }

    public void setCreatedeptid(String createdeptid) {
        this.createdeptid = createdeptid;
    }

    public String getCreatedeptid() {
        return this.createdeptid;
    }

    public void setCreatedeptname(String createdeptname) {
        this.createdeptname = createdeptname;
    }

    public String getCreatedeptname() {
        return this.createdeptname;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public void setUpdateid(String updateid) {
        this.updateid = updateid;
    }

    public String getUpdateid() {
        return this.updateid;
    }

    public void setUpdatename(String updatename) {
        this.updatename = updatename;
    }

    public String getUpdatename() {
        return this.updatename;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getUpdateurl() {
        return this.updateurl;
    }

    public void setUpdatedeptid(String updatedeptid) {
        this.updatedeptid = updatedeptid;
    }

    public String getUpdatedeptid() {
        return this.updatedeptid;
    }

    public void setUpdatedeptname(String updatedeptname) {
        this.updatedeptname = updatedeptname;
    }

    public String getUpdatedeptname() {
        return this.updatedeptname;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdatetime() {
        return this.updatetime;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyid() {
        return this.companyid;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    public int getDeleteflag() {
        return this.deleteflag;
    }

    public void setParname(String parname) {
        this.parname = parname;
    }

    public String getParname() {
        return this.parname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }
}
