/*
 * Holds one row of the ledger of staff whose absence without leave is over its limit, and the
 * SmartTable library renders it as nine columns in id order through the getters. All values, the
 * day counts included, are Strings that the caller sets.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

//旷工超期人员台账

@SmartTable(name ="表名" )
public class LeaveOutDays {

    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    @SmartColumn(id = 2, name = "所属单位")
    private String unit;//所属单位
    @SmartColumn(id = 3, name = "所属部门")
    private String department;//所属部门
    /**
     * The name column is fixed, so it stays on screen while the position and day columns scroll
     * past.
     */
    @SmartColumn(id = 4, name = "姓名", fixed = true)
    private String name;//姓名
    @SmartColumn(id = 5, name = "工号")
    private String jobnumber;//工号
    @SmartColumn(id = 6, name = "岗位名称")
    private String position;//岗位名称
    /**
     * The day counts come as a pair, this month's figure and a running total. Nothing here links
     * them, so each one must be set on its own.
     */
    @SmartColumn(id = 7, name = "当月旷工")
    private String monthLevelDays;//当月旷工
    @SmartColumn(id = 8, name = "累计旷工")
    private String totalLevelDays;//累计旷工
    /**
     * The year-month is free text that labels the period of the monthly figure. The class does not
     * check it.
     */
    @SmartColumn(id = 9, name = "年月")
    private String yearMonth;//年月

    public String getRownumber() {
        return rownumber;
    }

    public void setRownumber(String rownumber) {
        this.rownumber = rownumber;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public String getMonthLevelDays() {
        return monthLevelDays;
    }

    public void setMonthLevelDays(String monthLevelDays) {
        this.monthLevelDays = monthLevelDays;
    }

    public String getTotalLevelDays() {
        return totalLevelDays;
    }

    public void setTotalLevelDays(String totalLevelDays) {
        this.totalLevelDays = totalLevelDays;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }
}
