/*
 * Defines one row of the expiring-contract table: nine String columns whose SmartColumn ids 1 to 9
 * set their order from left to right. The columns are filled only through setters, and the class
 * has no getters and no logic.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * Table row of HR warning type ht_immediately_expire: contracts that end soon.
 * BeanUtil.mapToBean fills it through the setters; the table reads the fields.
 */
@SmartTable(name = "表名")
public class ContractNearlyExpire {
    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    @SmartColumn(id = 2, name = "所属单位")
    private String unit;
    @SmartColumn(id = 3, name = "所属部门")
    private String department;
    @SmartColumn(id = 4, name = "姓名", fixed = true)
    private String name;
    @SmartColumn(id = 5, name = "工号")
    private String jobnumber;
    @SmartColumn(id = 6, name = "签订日期")
    private String signDate;
    /**
     * limit holds the contract term as text. Nothing here derives it from effectDate and endDate,
     * so the three values can disagree.
     */
    @SmartColumn(id = 7, name = "合同期限")
    private String limit;
    @SmartColumn(id = 8, name = "合同生效日期")
    private String effectDate;
    /**
     * endDate is plain text and no code here compares dates, so this class does not decide which
     * contracts count as ending soon.
     */
    @SmartColumn(id = 9, name = "合同终止日期")
    private String endDate;

    public void setRownumber(String rownumber) {
        this.rownumber = rownumber;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJobnumber(String jobnumber) {
        this.jobnumber = jobnumber;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
