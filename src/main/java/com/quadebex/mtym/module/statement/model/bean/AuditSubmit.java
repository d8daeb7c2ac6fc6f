/*
 * Request body for passing or refusing rows of one reporter's report. The caller fills reportType
 * and status and puts rows into the list that matches the type. Matter rows carry the id, type,
 * type label and score of each row, while amount rows carry only the id. Both row types are set
 * only through their constructors and have no setters.
 */
package com.quadebex.mtym.module.statement.model.bean;

import java.util.List;

/**
 * Body of fill/auditorFill: the rows of one reporter that get status "Y" (pass) or "R" (refuse).
 * reportType is "matter_report" (fillMatter) or "amount_report" (fillAmount).
 */
public class AuditSubmit {

    /**
     * The reporter whose rows this body covers.
     */
    private String reportorName;
    private String reportType;
    /**
     * A single status covers every row in the body, so giving some rows "Y" and others "R" needs
     * two submissions.
     */
    private String status;
    private List<FillMatterBean> fillMatter;
    private List<FillAmountBean> fillAmount;

    public String getReportorName() {
        return reportorName;
    }

    public void setReportorName(String reportorName) {
        this.reportorName = reportorName;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<FillMatterBean> getFillMatter() {
        return fillMatter;
    }

    public void setFillMatter(List<FillMatterBean> fillMatter) {
        this.fillMatter = fillMatter;
    }

    public List<FillAmountBean> getFillAmount() {
        return fillAmount;
    }

    public void setFillAmount(List<FillAmountBean> fillAmount) {
        this.fillAmount = fillAmount;
    }

    /**
     * A matter row as it is sent back. Its four values are fixed by the constructor, since there
     * are no setters.
     */
    public static class FillMatterBean {
        private String id;
        private String matterReportType;
        private String matterReportTypeLabel;
        private String score;

        public FillMatterBean(String id, String matterReportType, String matterReportTypeLabel, String score) {
            this.id = id;
            this.matterReportType = matterReportType;
            this.matterReportTypeLabel = matterReportTypeLabel;
            this.score = score;
        }

        public String getId() {
            return id;
        }

        public String getMatterReportType() {
            return matterReportType;
        }

        public String getMatterReportTypeLabel() {
            return matterReportTypeLabel;
        }

        public String getScore() {
            return score;
        }
    }

    /**
     * An amount row, identified by its id alone.
     */
    public static class FillAmountBean {
        private String id;

        public FillAmountBean(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
