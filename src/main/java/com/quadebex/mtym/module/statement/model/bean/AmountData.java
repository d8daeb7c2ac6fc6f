/*
 * Holds one reported amount entry: a type code, its display name, the amount as text and a unit.
 * The amount is tidied on the way in and out. setReportAmount turns ".5" into "0.5", and
 * getReportAmount returns "12." as "12.0". Neither step parses the number, so other text passes
 * unchanged.
 */
package com.quadebex.mtym.module.statement.model.bean;

/**
 * 流水
 */
public class AmountData {

    /**
     * 类别
     */
    private String amountReportType;
    /**
     * type名字 -- 用类别做的操作
     */
    private String amountReportTypeName;
    /**
     * 金额
     */
    private String reportAmount;
    /**
     * 单位
     */
    private String unit;

    public AmountData() {
    }

    /**
     * Assigns reportAmount directly, skipping the leading-dot fix in setReportAmount. ".5" given
     * here stays ".5", while a trailing dot is still completed by the getter.
     */
    public AmountData(String amountReportType, String reportAmount, String unit) {
        this.amountReportType = amountReportType;
        this.reportAmount = reportAmount;
        this.unit = unit;
    }

    public String getAmountReportType() {
        return amountReportType;
    }

    public void setAmountReportType(String amountReportType) {
        this.amountReportType = amountReportType;
    }

    /**
     * Appends "0" only when the value ends with "."; the stored field is not changed.
     */
    public String getReportAmount() {
        if (reportAmount != null){
            if (reportAmount.endsWith(".")){
                return reportAmount + "0";
            }
        }
        return reportAmount;
    }

    /**
     * Prefixes "0" only when the value starts with "."; null is stored as null.
     */
    public void setReportAmount(String reportAmount) {
        if (reportAmount != null){
            if (reportAmount.startsWith(".")){
                this.reportAmount = "0" + reportAmount;
            } else {
                this.reportAmount = reportAmount;
            }
        } else {
            this.reportAmount = reportAmount;
        }
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAmountReportTypeName() {
        return amountReportTypeName;
    }

    public void setAmountReportTypeName(String amountReportTypeName) {
        this.amountReportTypeName = amountReportTypeName;
    }
}
