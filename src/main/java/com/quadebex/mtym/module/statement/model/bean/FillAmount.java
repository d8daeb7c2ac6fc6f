/*
 * Holds one amount row as the server sends it, as plain fields with getters and setters and no
 * logic. It implements Serializable so a row can be placed in an Intent or Bundle. Every value
 * except the id is kept as text, so numbers and times stay formatted as received.
 */
package com.quadebex.mtym.module.statement.model.bean;

import java.io.Serializable;

/**
 * One reported amount row; status is "N" (not audited), "Y" (passed) or "R" (refused).
 */
public class FillAmount implements Serializable {

    /**
     * The row id. AuditSubmit.FillAmountBean sends it back as a string.
     */
    private int id;
    /**
     * The type code of the row; amountReportTypeLabel below is its display label.
     */
    private String amountReportType;
    private String amountReportTypeLabel;
    private String amountName;
    /**
     * amount and reportAmount are strings, so they are never parsed here and keep the server's
     * formatting. unit gives their unit.
     */
    private String amount;
    private String reportAmount;
    private String unit;
    /**
     * The reporter who filled the row.
     */
    private String reportorName;
    private String status;
    /**
     * The creation time as received text, not parsed into a date.
     */
    private String createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAmountReportType() {
        return amountReportType;
    }

    public void setAmountReportType(String amountReportType) {
        this.amountReportType = amountReportType;
    }

    public String getAmountReportTypeLabel() {
        return amountReportTypeLabel;
    }

    public void setAmountReportTypeLabel(String amountReportTypeLabel) {
        this.amountReportTypeLabel = amountReportTypeLabel;
    }

    public String getAmountName() {
        return amountName;
    }

    public void setAmountName(String amountName) {
        this.amountName = amountName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReportAmount() {
        return reportAmount;
    }

    public void setReportAmount(String reportAmount) {
        this.reportAmount = reportAmount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getReportorName() {
        return reportorName;
    }

    public void setReportorName(String reportorName) {
        this.reportorName = reportorName;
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
}
