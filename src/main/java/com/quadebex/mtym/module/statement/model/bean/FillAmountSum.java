/*
 * Serializable holder for one amount type code, its display name and its sum, with the sum kept as
 * text as received.
 */
package com.quadebex.mtym.module.statement.model.bean;

import java.io.Serializable;

public class FillAmountSum implements Serializable {

    private String amountReportType;
    private String fillAmountSum;
    private String amountReportTypeName;

    public String getAmountReportType() {
        return amountReportType;
    }

    public void setAmountReportType(String amountReportType) {
        this.amountReportType = amountReportType;
    }

    public String getFillAmountSum() {
        return fillAmountSum;
    }

    public void setFillAmountSum(String fillAmountSum) {
        this.fillAmountSum = fillAmountSum;
    }

    public String getAmountReportTypeName() {
        return amountReportTypeName;
    }

    public void setAmountReportTypeName(String amountReportTypeName) {
        this.amountReportTypeName = amountReportTypeName;
    }
}
