/*
 * Holds the server's total for one report type over the queried days as display strings.
 */
package com.quadebex.mtym.module.statement.model.bean;

/**
 * The total of one report type over the queried days, e.g. "共12元".
 */
public class RelevantMeType {

    private String typeName;
    /**
     * The total is text kept as sent; placed next to unit it reads like the example in the class
     * comment.
     */
    private String typeTotalSum;
    private String unit;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeTotalSum() {
        return typeTotalSum;
    }

    public void setTypeTotalSum(String typeTotalSum) {
        this.typeTotalSum = typeTotalSum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
