/*
 * A plain mutable record of one person attached to a process: ids, name, avatar, job number,
 * position, department and company, a delete flag, and creation and update audit fields. Each
 * field has a setter and getter that store and return the value exactly as given, with no checks,
 * so null or empty strings pass straight through. Timestamps are kept as strings and are never
 * parsed here.
 */
package com.quadebex.mtym.module.process.bean;

public class ZhihuiUser {
    private String id;
    private String processid;
    private String processnotifyid;
    private String personid;
    private String personname;
    private String imgurl;
    private String jobnumber;
    private String position;
    private String deptid;
    private String deptname;
    private String companyid;
    /**
     * This is the only primitive field, so on a fresh instance it reads as 0, while every String
     * field reads as null.
     */
    private int deleteflag;
    /**
     * The time is held as text in whatever form the caller supplies. No parsing or ordering check
     * is made against upStringtime.
     */
    private String createtime;
    private String upStringtime;
    private String createby;
    private String upStringby;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProcessid(String processid) {
        this.processid = processid;
    }

    public String getProcessid() {
        return processid;
    }

    public void setProcessnotifyid(String processnotifyid) {
        this.processnotifyid = processnotifyid;
    }

    public String getProcessnotifyid() {
        return processnotifyid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public String getPersonid() {
        return personid;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    public String getPersonname() {
        return personname;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setJobnumber(String jobnumber) {
        this.jobnumber = jobnumber;
    }

    public String getJobnumber() {
        return jobnumber;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getDeptname() {
        return deptname;
    }

    /**
     * Any int is accepted. No range or meaning is enforced here.
     */
    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    public int getDeleteflag() {
        return deleteflag;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setUpStringtime(String upStringtime) {
        this.upStringtime = upStringtime;
    }

    public String getUpStringtime() {
        return upStringtime;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getCreateby() {
        return createby;
    }

    public void setUpStringby(String upStringby) {
        this.upStringby = upStringby;
    }

    public String getUpStringby() {
        return upStringby;
    }
}
