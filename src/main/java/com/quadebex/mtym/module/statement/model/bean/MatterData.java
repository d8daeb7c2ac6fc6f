/*
 * Holds one reported matter: its detail text, its score as text, its type code and the type's
 * display name. The three-argument constructor leaves matterReport null, so the display name must
 * be set through setMatterReport. No field is checked or converted.
 */
package com.quadebex.mtym.module.statement.model.bean;

/**
 * 事项
 */
public class MatterData {

    /**
     * 详情
     */
    private String reportDetail;
    /**
     * 分数
     */
    private String score;
    /**
     * 事项类别
     */
    private String matterReportType;

    /**
     * 事件类别名字
     */
    private String matterReport;


    public MatterData() {
    }

    public MatterData(String reportDetail, String score, String matterReportType) {
        this.reportDetail = reportDetail;
        this.score = score;
        this.matterReportType = matterReportType;
    }

    public String getReportDetail() {
        return reportDetail;
    }

    public void setReportDetail(String reportDetail) {
        this.reportDetail = reportDetail;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMatterReportType() {
        return matterReportType;
    }

    public void setMatterReportType(String matterReportType) {
        this.matterReportType = matterReportType;
    }

    public String getMatterReport() {
        return matterReport;
    }

    public void setMatterReport(String matterReport) {
        this.matterReport = matterReport;
    }


}
