/*
 * Holds one matter row as the server sends it, together with a flag used only on the client, all
 * through plain getters and setters. It implements Serializable so rows can travel between screens
 * in an Intent or Bundle.
 */
package com.quadebex.mtym.module.statement.model.bean;

import java.io.Serializable;

/**
 * One reported matter row. matterFlag is the row's check state on the audit screen and is not
 * sent by the server.
 */
public class FillMatter implements Serializable {

    /**
     * The row id, which AuditSubmit.FillMatterBean sends back as a string together with the type,
     * label and score.
     */
    private int id;
    /**
     * The text the reporter entered for this matter.
     */
    private String reportDetail;
    private String matterReportType;
    private String matterReportTypeLabel;
    /**
     * The score is kept as text, as received.
     */
    private String score;
    private String status;
    private String createtime;
    /**
     * The server never sends this field, so it starts false on every parsed row. Setting it
     * changes only this object.
     */
    private boolean matterFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReportDetail() {
        return reportDetail;
    }

    public void setReportDetail(String reportDetail) {
        this.reportDetail = reportDetail;
    }

    public String getMatterReportType() {
        return matterReportType;
    }

    public void setMatterReportType(String matterReportType) {
        this.matterReportType = matterReportType;
    }

    public String getMatterReportTypeLabel() {
        return matterReportTypeLabel;
    }

    public void setMatterReportTypeLabel(String matterReportTypeLabel) {
        this.matterReportTypeLabel = matterReportTypeLabel;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public boolean isMatterFlag() {
        return matterFlag;
    }

    public void setMatterFlag(boolean matterFlag) {
        this.matterFlag = matterFlag;
    }
}
