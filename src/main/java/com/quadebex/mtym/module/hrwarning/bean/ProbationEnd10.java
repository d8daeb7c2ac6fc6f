/*
 * Defines one row of the table for probation ending within 10 days: nine String columns ordered by
 * SmartColumn ids 1 to 9. Values go in through setters only, and there are no getters. Its columns
 * match ProbationEnd exactly.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * Table row of HR warning type hr_probation_10over: probation ends within 10 days.
 * BeanUtil.mapToBean fills it through the setters; the table reads the fields.
 */
@SmartTable(name = "表名")
public class ProbationEnd10 {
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
    @SmartColumn(id = 6, name = "岗位名称")
    private String position;
    /**
     * The three dates are kept as text, in column order: entry, probation start and probation end.
     */
    @SmartColumn(id = 7, name = "入职日期")
    private String entryDate;
    @SmartColumn(id = 8, name = "试用期开始时间")
    private String testBeginDate;
    /**
     * The 10-day window is not computed here. A testEndDate ten days away shows only as the text
     * received.
     */
    @SmartColumn(id = 9, name = "试用期结束时间")
    private String testEndDate;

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

    public void setPosition(String position) {
        this.position = position;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setTestBeginDate(String testBeginDate) {
        this.testBeginDate = testBeginDate;
    }

    public void setTestEndDate(String testEndDate) {
        this.testEndDate = testEndDate;
    }
}
