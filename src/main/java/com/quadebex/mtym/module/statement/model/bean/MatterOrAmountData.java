/*
 * Groups one report entry with its reporter name, report date and both a matter list and an amount
 * list. reportType is stored as given and is not compared with which list holds items. The lists
 * are stored by reference, so later changes by the caller show through.
 */
package com.quadebex.mtym.module.statement.model.bean;

import java.util.List;

/**
 * 上报事项或上报流水记录 集合
 */
public class MatterOrAmountData {
    /**
     * 上报事项/上报流水
     */
    private String reportType;

    private String reportorName;

    private String reportdate;
    /**
     * 上报事项集合
     */
    private List<MatterData> fillMatter;
    /**
     * 上报流水集合
     */
    private List<AmountData> fillAmount;

    /**
     * reportdate is not taken here and stays null until setReportdate is called.
     */
    public MatterOrAmountData(String reportType, String reportorName,List<MatterData> fillMatter, List<AmountData> fillAmount) {
        this.reportType  = reportType;
        this.fillMatter = fillMatter;
        this.fillAmount = fillAmount;
        this.reportorName = reportorName;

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


    public List<MatterData> getFillMatter() {
        return fillMatter;
    }

    public void setFillMatter(List<MatterData> fillMatter) {
        this.fillMatter = fillMatter;
    }

    public List<AmountData> getFillAmount() {
        return fillAmount;
    }

    public void setFillAmount(List<AmountData> fillAmount) {
        this.fillAmount = fillAmount;
    }

    public String getReportorName() {
        return reportorName;
    }

    public String getReportdate() {
        return reportdate;
    }

    public void setReportdate(String reportdate) {
        this.reportdate = reportdate;
    }
}
