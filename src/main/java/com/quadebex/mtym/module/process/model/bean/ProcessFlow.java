/*
 * Describes one step of a process flow: who executed it and from which department, when, the step
 * number and name, the result, whether it is the last step, timeout data, content, and attached
 * sound and label lists. Values are only stored and returned; ProcessDetail keeps these steps in
 * its flow list. The label list holds Postal objects, which sort by their index whenever a caller
 * sorts the list.
 */
package com.quadebex.mtym.module.process.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 签报流程信息
 */
public class ProcessFlow implements Serializable {

    /**
     * executorPhone and id are declared ahead of the other fields; declaration order does not
     * change behaviour.
     */
    private String executorPhone;

    public String getExecutorPhone() {
        return executorPhone;
    }

    public void setExecutorPhone(String executorPhone) {
        this.executorPhone = executorPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Ids are strings even where the sample shows a number.
     */
    private String id;//: 1,
    private String processid;//: 1,
    private String signature;//: 123//签名图片地址
    /**
     * isend is an int flag, not a boolean, and reads 0 until set.
     */
    private int isend;//: 0,//最后一步 1  其他 0
    private int step;//: 1，//第多少步
    private String stepname;//: "审核",//步骤名称
    /**
     * Boxed Integer, so an absent result stays null; assigning getResult() to an int while it is
     * null throws NullPointerException.
     */
    private Integer result;//: 0, //办理结果
    /**
     * executetime is a raw string; nothing here parses it.
     */
    private String executetime;
    private String executorurl;//: null//头像
    private String executorname;//: "admin",
    private String executorid;//: 1,
    private String executordeptname;//: "信息中心",
    private String executordeptid;//: 1,
    private int deleteflag;//: 0,
    private String createtime;//: null,
    private String createid;//: null,
    private String companyid;//: null
    private String content;//发起者正文
    /**
     * Both lists are null until set, and Java serialization needs the Sound and Postal elements to
     * be serializable; Postal is.
     */
    private List<Sound> processFlowSoundList;//语音
    private List<Postal> processFlowLabelList;
    private String flowtype;//处理类型
    /**
     * timeout and overtime are ints that read 0 until set; this class gives 0 no special meaning.
     */
    private int timeout;//超时 1
    private int overtime;//超时时间
    /**
     * notifyToMe and notifyToPerson are plain strings filled from outside; nothing here builds
     * them.
     */
    private String notifyToMe;//显示编号   汇报给我
    private String notifyToPerson;

    public String getFlowtype() {
        return flowtype;
    }

    public void setFlowtype(String flowtype) {
        this.flowtype = flowtype;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getOvertime() {
        return overtime;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }

    public String getNotifyToMe() {
        return notifyToMe;
    }

    public void setNotifyToMe(String notifyToMe) {
        this.notifyToMe = notifyToMe;
    }

    public String getNotifyToPerson() {
        return notifyToPerson;
    }

    public void setNotifyToPerson(String notifyToPerson) {
        this.notifyToPerson = notifyToPerson;
    }

    public String getProcessid() {
        return processid;
    }

    public void setProcessid(String processid) {
        this.processid = processid;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIsend() {
        return isend;
    }

    public void setIsend(int isend) {
        this.isend = isend;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getStepname() {
        return stepname;
    }

    public void setStepname(String stepname) {
        this.stepname = stepname;
    }

    /**
     * Returns null when result was never set, unlike the int fields, which read 0.
     */
    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getExecutetime() {
        return executetime;
    }

    public void setExecutetime(String executetime) {
        this.executetime = executetime;
    }

    public String getExecutorurl() {
        return executorurl;
    }

    public void setExecutorurl(String executorurl) {
        this.executorurl = executorurl;
    }

    public String getExecutorname() {
        return executorname;
    }

    public void setExecutorname(String executorname) {
        this.executorname = executorname;
    }

    public String getExecutorid() {
        return executorid;
    }

    public void setExecutorid(String executorid) {
        this.executorid = executorid;
    }

    public String getExecutordeptname() {
        return executordeptname;
    }

    public void setExecutordeptname(String executordeptname) {
        this.executordeptname = executordeptname;
    }

    public String getExecutordeptid() {
        return executordeptid;
    }

    public void setExecutordeptid(String executordeptid) {
        this.executordeptid = executordeptid;
    }

    public int getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Sound> getProcessFlowSoundList() {
        return processFlowSoundList;
    }

    public void setProcessFlowSoundList(List<Sound> processFlowSoundList) {
        this.processFlowSoundList = processFlowSoundList;
    }

    /**
     * Returns the stored list itself; sorting it with Collections.sort orders the labels by
     * ascending index through Postal.compareTo.
     */
    public List<Postal> getProcessFlowLabelList() {
        return processFlowLabelList;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setProcessFlowLabelList(List<Postal> processFlowLabelList) {
        this.processFlowLabelList = processFlowLabelList;
    }
}
