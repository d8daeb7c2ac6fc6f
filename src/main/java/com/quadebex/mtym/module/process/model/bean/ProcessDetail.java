/*
 * Bundles what a process-detail view needs in one object: the Process itself, its attachments,
 * flow steps, notice records, reviewer signatures, a verification object, a LimitDate, type and
 * model names, and two int flags. Each member is a plain field with a getter and setter, and every
 * list or nested object stays null until its setter runs.
 */
package com.quadebex.mtym.module.process.model.bean;

import com.quadebex.mtym.model.bean.Annex;

import java.io.Serializable;
import java.util.List;

/**
 * 签报详情使用到的包装类
 */
public class ProcessDetail implements Serializable {


    /**
     * Java serialization of this wrapper also walks each non-null list and nested object, so
     * Annex, ProcessFlow, ProcessNoticeRecord, Autograph, Process and LimitDate must all be
     * serializable.
     */
    private List<Annex> processAnnexList;
    private List<ProcessFlow> processFlowList;
    private List<ProcessNoticeRecord> processNoticeRecordList;
    private Autograph userVerify;
    private Process process;
    /**
     * Separate from the signList held inside process; the two lists are stored and set
     * independently.
     */
    private List<Annex> processSignList;//审核人签名
    private String modelName;
    private String typeId;
    private String typeName;
    private String attention;
    /**
     * Null until set, so getLimitDate().isOutTime() needs a null check first.
     */
    private LimitDate limitDate;
    /**
     * isPresident and backFlag are ints left at 0 until set; no meaning for any value is coded
     * here.
     */
    private int isPresident;
    private int backFlag;

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getModelName() {
        return modelName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Process getProcess() {
        return process;
    }

    public void setProcess(Process process) {
        this.process = process;
    }

    public List<Annex> getProcessAnnexList() {
        return processAnnexList;
    }

    public void setProcessAnnexList(List<Annex> processAnnexList) {
        this.processAnnexList = processAnnexList;
    }

    public List<ProcessFlow> getProcessFlowList() {
        return processFlowList;
    }

    public void setProcessFlowList(List<ProcessFlow> processFlowList) {
        this.processFlowList = processFlowList;
    }

    public Autograph getUserVerify() {
        return userVerify;
    }

    public void setUserVerify(Autograph userVerify) {
        this.userVerify = userVerify;
    }

    public LimitDate getLimitDate() {
        return limitDate;
    }

    public void setLimitDate(LimitDate limitDate) {
        this.limitDate = limitDate;
    }

    public int getIsPresident() {
        return isPresident;
    }

    public void setIsPresident(int isPresident) {
        this.isPresident = isPresident;
    }

    public List<ProcessNoticeRecord> getProcessNoticeRecordList() {
        return processNoticeRecordList;
    }

    public void setProcessNoticeRecordList(List<ProcessNoticeRecord> processNoticeRecordList) {
        this.processNoticeRecordList = processNoticeRecordList;
    }

    public int getBackFlag() {
        return backFlag;
    }

    public void setBackFlag(int backFlag) {
        this.backFlag = backFlag;
    }

    public List<Annex> getProcessSignList() {
        return processSignList;
    }

    public void setProcessSignList(List<Annex> processSignList) {
        this.processSignList = processSignList;
    }
}
