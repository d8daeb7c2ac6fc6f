/*
 * Groups one reporter's matter rows for one day together with two counts and the report date.
 * fastjson fills it, reading the date with the pattern on its field. The detail list getter never
 * returns null.
 */
package com.quadebex.mtym.module.statement.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The matters one reporter filled on one day, with how many of them are audited.
 */
public class FillMatterSum implements Serializable {

    private String reportorName;
    private String matterName;
    /**
     * Together with reportCount this gives the "audited out of filled" figure, for example 2 of 5.
     */
    private int auditorCount;
    private int reportCount;
    /**
     * fastjson reads and writes the date as text in this pattern, so another format from the
     * server would not parse into reportDate.
     */
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date reportDate;
    private List<FillMatter> fillMatterDetail;

    public String getReportorName() {
        return reportorName;
    }

    public void setReportorName(String reportorName) {
        this.reportorName = reportorName;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public int getAuditorCount() {
        return auditorCount;
    }

    public void setAuditorCount(int auditorCount) {
        this.auditorCount = auditorCount;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public Date getReportDate() {
        return reportDate;
    }

    public void setReportDate(Date reportDate) {
        this.reportDate = reportDate;
    }

    /**
     * When the server sent no list, an empty one is created and stored. Callers can then iterate
     * or add rows without a null check, and rows they add stay in this object.
     */
    public List<FillMatter> getFillMatterDetail() {
        if (fillMatterDetail == null) {
            fillMatterDetail = new ArrayList<>();
        }
        return fillMatterDetail;
    }

    public void setFillMatterDetail(List<FillMatter> fillMatterDetail) {
        this.fillMatterDetail = fillMatterDetail;
    }
}
