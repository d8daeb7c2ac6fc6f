/*
 * Represents one monthly summary row of approval processes for a SmartTable grid. It has five
 * String columns in id order 1 to 5: row number, year-month, process type, approval status and
 * process count.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable(name = "表名")
public class SetPaymentApply {
    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    /**
     * Year-month is plain text, and no format is enforced here.
     */
    @SmartColumn(id = 2, name = "年月")
    private String yearMonth;
    @SmartColumn(id = 3, name = "流程类别")
    private String flowType;
    @SmartColumn(id = 4, name = "审批情况")
    private String applyInfo;
    /**
     * The count is kept as text, so totals need parsing, and a non-numeric value is shown
     * unchanged.
     */
    @SmartColumn(id = 5, name = "流程条数")
    private String applyCount;

    public String getRownumber() {
        return rownumber;
    }

    public void setRownumber(String rownumber) {
        this.rownumber = rownumber;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public String getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(String applyInfo) {
        this.applyInfo = applyInfo;
    }

    public String getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(String applyCount) {
        this.applyCount = applyCount;
    }
}
