/*
 * Carries the data of one process record: numbering and year, sender, receiver and creator
 * departments, warning level, status and step, deadline text, an unread discussion count and the
 * drafter's signature list. It only stores and returns values through paired getters and setters;
 * no method parses, validates or derives anything. ProcessDetail wraps one instance beside its
 * flow steps and attachments. Java serialization relies on the default computed serialVersionUID,
 * so adding or removing a field or a non-private method changes that ID, and copies serialized
 * earlier then fail with InvalidClassException.
 */
package com.quadebex.mtym.module.process.model.bean;

import com.quadebex.mtym.model.bean.Annex;

import java.io.Serializable;
import java.util.List;

public class Process implements Serializable {

    /**
     * Ids here and in the department, company and creator fields are strings even where the sample
     * values are numeric, so compare them with equals, not ==.
     */
    private String id;// : 1,
    private String processmodelid;//流程模板id
    private String processtypeid;
    private String depttitle;//部门拼音简称
    private String topdeptid;//顶级部门id
    private String numtitle;//流程年度内编号
    private String yeartitle;//流程年份
    /**
     * reply, savefile and punish are ints that stay 0 until set, so an absent value reads the same
     * as an explicit 0.
     */
    private int reply;
    private int savefile;
    private int punish;
    private String title;// : 测试流程主题11（测试流程主题其他）,
    /**
     * status is text while step is a number, so status checks must be string comparisons.
     */
    private String status;// : 1,
    private int step;// : 1,
    private String todeptid;// : 9,
    private String todeptname;// : 技术中心,
    private String fromdeptid;// : 9,
    private String fromdeptname;// : 技术中心,
    private String companyid;// : 1,
    /**
     * Timestamps such as createtime and endtime are kept as raw strings; nothing here parses them,
     * so their format is whatever the source supplied.
     */
    private String createtime;
    private String createurl;
    private String createname;// : 系统管理员,
    private String createid;// : 1,
    private String createdeptname;
    private String createdeptid;
    private String createPhone;
    /**
     * deleteflag reads 0 when it was never set.
     */
    private int deleteflag;// : 0,
    private String content;
    /**
     * executeStatus is a separate string from status; nothing in this class ties the two together.
     */
    private String executeStatus;
    private String endtime;
    private String endText;
    private String topDeptName;

    private String warningtypeid;//预警级别表id
    private String warningtypeName;//预警级别表名字
    private String warningtypeLevel;//预警级别表级别
    /**
     * Count of unread discussion comments; it stays 0 until set.
     */
    private int unReadDiscussComment;
    private String notifyToMeForD;//计算后的量词   汇报给我(编号 + (本年度的第 + 几)条 + 从什么部门 + 什么人 || 来的)
    private String notifyToPersonForD;//是通知给哪些人的

    /**
     * Null until setSignList runs, so callers iterating it need a null check. Java serialization
     * of a Process also writes this list, so Annex must be serializable or writeObject throws
     * NotSerializableException.
     */
    private List<Annex> signList;//起草者签名

    /**
     * The createPhone and executeStatus accessors sit before id, out of field order; the order has
     * no effect on behaviour.
     */
    public String getCreatePhone() {
        return createPhone;
    }

    public void setCreatePhone(String createPhone) {
        this.createPhone = createPhone;
    }

    public String getExecuteStatus() {
        return executeStatus;
    }

    public void setExecuteStatus(String executeStatus) {
        this.executeStatus = executeStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProcessmodelid() {
        return processmodelid;
    }

    public void setProcessmodelid(String processmodelid) {
        this.processmodelid = processmodelid;
    }

    public String getProcesstypeid() {
        return processtypeid;
    }

    public void setProcesstypeid(String processtypeid) {
        this.processtypeid = processtypeid;
    }

    public String getTopdeptid() {
        return topdeptid;
    }

    public void setTopdeptid(String topdeptid) {
        this.topdeptid = topdeptid;
    }

    public String getDepttitle() {
        return depttitle;
    }

    public void setDepttitle(String depttitle) {
        this.depttitle = depttitle;
    }

    public String getNumtitle() {
        return numtitle;
    }

    public void setNumtitle(String numtitle) {
        this.numtitle = numtitle;
    }

    public String getYeartitle() {
        return yeartitle;
    }

    public void setYeartitle(String yeartitle) {
        this.yeartitle = yeartitle;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getSavefile() {
        return savefile;
    }

    public void setSavefile(int savefile) {
        this.savefile = savefile;
    }

    public int getPunish() {
        return punish;
    }

    public void setPunish(int punish) {
        this.punish = punish;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getTodeptid() {
        return todeptid;
    }

    public void setTodeptid(String todeptid) {
        this.todeptid = todeptid;
    }

    public String getTodeptname() {
        return todeptname;
    }

    public void setTodeptname(String todeptname) {
        this.todeptname = todeptname;
    }

    public String getFromdeptid() {
        return fromdeptid;
    }

    public void setFromdeptid(String fromdeptid) {
        this.fromdeptid = fromdeptid;
    }

    public String getFromdeptname() {
        return fromdeptname;
    }

    public void setFromdeptname(String fromdeptname) {
        this.fromdeptname = fromdeptname;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Returns endtime, which is stored apart from endText; neither is derived from the other here.
     */
    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCreateurl() {
        return createurl;
    }

    public void setCreateurl(String createurl) {
        this.createurl = createurl;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getCreatedeptname() {
        return createdeptname;
    }

    public void setCreatedeptname(String createdeptname) {
        this.createdeptname = createdeptname;
    }

    public String getCreatedeptid() {
        return createdeptid;
    }

    public void setCreatedeptid(String createdeptid) {
        this.createdeptid = createdeptid;
    }

    public int getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEndText() {
        return endText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    public String getTopDeptName() {
        return topDeptName;
    }

    public void setTopDeptName(String topDeptName) {
        this.topDeptName = topDeptName;
    }

    public String getWarningtypeid() {
        return warningtypeid;
    }

    public void setWarningtypeid(String warningtypeid) {
        this.warningtypeid = warningtypeid;
    }

    public String getWarningtypeName() {
        return warningtypeName;
    }

    public void setWarningtypeName(String warningtypeName) {
        this.warningtypeName = warningtypeName;
    }

    public String getWarningtypeLevel() {
        return warningtypeLevel;
    }

    public void setWarningtypeLevel(String warningtypeLevel) {
        this.warningtypeLevel = warningtypeLevel;
    }

    public int getUnReadDiscussComment() {
        return unReadDiscussComment;
    }

    /**
     * Accepts any int, including negative values, and stores it without a range check.
     */
    public void setUnReadDiscussComment(int unReadDiscussComment) {
        this.unReadDiscussComment = unReadDiscussComment;
    }

    /**
     * Returns the string exactly as set; nothing in this class computes it.
     */
    public String getNotifyToMeForD() {
        return notifyToMeForD;
    }

    public void setNotifyToMeForD(String notifyToMeForD) {
        this.notifyToMeForD = notifyToMeForD;
    }

    public String getNotifyToPersonForD() {
        return notifyToPersonForD;
    }

    public void setNotifyToPersonForD(String notifyToPersonForD) {
        this.notifyToPersonForD = notifyToPersonForD;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this Process.
     */
    public List<Annex> getSignList() {
        return signList;
    }

    /**
     * Keeps the caller's list reference as is; later changes to that list show through
     * getSignList.
     */
    public void setSignList(List<Annex> signList) {
        this.signList = signList;
    }
}
