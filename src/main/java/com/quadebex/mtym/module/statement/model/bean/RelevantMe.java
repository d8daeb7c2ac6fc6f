/*
 * Mirrors one report record as read with fastjson, with its status fields, paging fields, reporter
 * and auditor numbers, an adopt count and its amount and matter lists. Only reportDate is parsed
 * into a Date; the other time fields stay as strings. Being Serializable, it can be placed in an
 * Intent or Bundle, provided the list element types are serializable too.
 */
package com.quadebex.mtym.module.statement.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RelevantMe implements Serializable{


    private String auditorNo;
    private String audittime;
    private String createtime;
    private String delFlag;
    /**
     * Typed as Object, so fastjson keeps whatever JSON value arrives, such as a number or a
     * string, without converting it.
     */
    private Object detailId;
    private String isAll;
    private String orderByClause;
    private int pageNo;
    private int pageSize;
    private String reportorNo;
    private int adoptNum;
    /**
     * fastjson reads and writes this field with the pattern yyyy-MM-dd HH:mm:ss.
     */
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date reportDate;
    private String reportStatus;
    private String reportType;
    private String reportTypeLabel;
    private int id;
    /**
     * Typed as Object like detailId.
     */
    private Object startRow;
    private String status;
    private List<FillAmount> fillAmount;
    private List<FillMatter> fillMatter;
    private String updatetime;

    public int getAdoptNum() {
        return adoptNum;
    }

    public void setAdoptNum(int adoptNum) {
        this.adoptNum = adoptNum;
    }

    public String getAuditorNo() {
        return auditorNo;
    }

    public void setAuditorNo(String auditorNo) {
        this.auditorNo = auditorNo;
    }

    /**
     * The field is a String but the getter returns Object, so callers must cast to use it as text.
     * The same holds for getIsAll and getOrderByClause.
     */
    public Object getAudittime() {
        return audittime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public Object getDetailId() {
        return detailId;
    }

    public void setDetailId(Object detailId) {
        this.detailId = detailId;
    }

    public List<FillAmount> getFillAmount() {
        return fillAmount;
    }

    public void setFillAmount(List<FillAmount> fillAmount) {
        this.fillAmount = fillAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getIsAll() {
        return isAll;
    }

    public Object getOrderByClause() {
        return orderByClause;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Date getReportDate() {
        return reportDate;
    }

    public void setReportDate(Date reportDate) {
        this.reportDate = reportDate;
    }

    public String getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(String reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportorNo() {
        return reportorNo;
    }

    public void setReportorNo(String reportorNo) {
        this.reportorNo = reportorNo;
    }

    public Object getStartRow() {
        return startRow;
    }

    public void setStartRow(Object startRow) {
        this.startRow = startRow;
    }

    public void setAudittime(String audittime) {
        this.audittime = audittime;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getReportTypeLabel() {
        return reportTypeLabel;
    }

    public void setReportTypeLabel(String reportTypeLabel) {
        this.reportTypeLabel = reportTypeLabel;
    }

    public List<FillMatter> getFillMatter() {
        return fillMatter;
    }

    public void setFillMatter(List<FillMatter> fillMatter) {
        this.fillMatter = fillMatter;
    }
}
