/*
 * Holds one row of the contract expiry reminder table, which the SmartTable library renders as
 * nine columns in id order through these getters. The fields cover where the person works, who
 * they are, and the contract's signing date, term, start date and end date. Every value is a
 * String that the caller supplies unchanged.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

//合同到期提醒表

@SmartTable(name ="表名" )
public class ContractExpire {
    /**
     * The caller fills in the row number as text.
     */
    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    @SmartColumn(id = 2, name = "所属单位")
    private String unit;//所属单位
    @SmartColumn(id = 3, name = "部门名称")
    private String department;//部门名称
    @SmartColumn(id = 4, name = "工号")
    private String jobnumber;//工号
    /**
     * In this table the job number comes before the name, ids 4 and 5, yet the name is the column
     * that is fixed while the others scroll.
     */
    @SmartColumn(id = 5, name = "员工姓名", fixed = true)
    private String name;//员工姓名
    @SmartColumn(id = 6, name = "签订日期")
    private String signDate;//签订日期
    /**
     * The contract term is free text. The class never computes the end date from the effective
     * date and the term, so all three are set separately.
     */
    @SmartColumn(id = 7, name = "合同期限")
    private String limit;//合同期限
    @SmartColumn(id = 8, name = "合同生效日期")
    private String effectDate;//合同生效日期
    @SmartColumn(id = 9, name = "合同终止日期")
    private String endDate;//合同终止日期

    public String getRownumber() {
        return rownumber;
    }

    public void setRownumber(String rownumber) {
        this.rownumber = rownumber;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobnumber() {
        return jobnumber;
    }

    public void setJobnumber(String jobnumber) {
        this.jobnumber = jobnumber;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
