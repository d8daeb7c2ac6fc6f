/*
 * Holds one row of the ledger of staff whose personal or sick leave is over its limit, and the
 * SmartTable library shows that row as twelve columns in id order, 1 to 12. The getters supply
 * each cell. The class does no checking: day counts, the year-month and the reminder type are all
 * Strings that the caller fills in.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

//事病假超期人员台账

@SmartTable(name ="表名" )
public class AskforLeaveOytDays {
    /**
     * The row number is text set by the caller, not a counter, so the caller must renumber rows
     * itself when it filters or reorders them.
     */
    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    @SmartColumn(id = 2, name = "所属单位")
    private String unit;//所属单位
    @SmartColumn(id = 3, name = "所属部门")
    private String department;//所属部门
    /**
     * Here the fixed name column sits fourth, after row number, unit and department, and it stays
     * on screen while the wider day columns scroll.
     */
    @SmartColumn(id = 4, name = "姓名", fixed = true)
    private String name;//姓名
    @SmartColumn(id = 5, name = "工号")
    private String jobnumber;//工号
    @SmartColumn(id = 6, name = "岗位名称")
    private String position;//岗位名称
    /**
     * Each kind of leave has a pair of fields, this month's days and a running total. The class
     * never derives one from the other, so the caller must set both.
     */
    @SmartColumn(id = 7, name = "当月事假")
    private String monthMatterDays;//当月事假
    @SmartColumn(id = 8, name = "累计事假")
    private String totalMatterDays;//累计事假
    @SmartColumn(id = 9, name = "病假")
    private String monthSickDays;//病假
    @SmartColumn(id = 10, name = "累计病假")
    private String totalSickDays;//累计病假
    /**
     * The year-month is free text. Nothing here ties it to the month that the monthly day counts
     * belong to.
     */
    @SmartColumn(id = 11, name = "年月")
    private String yearMonth;//年月
    /**
     * The reminder type is the last column, id 12, and it is a plain String with no fixed set of
     * values checked here.
     */
    @SmartColumn(id = 12, name = "提醒类型")
    private String warnType;// 提醒类型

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

    public String getMonthMatterDays() {
        return monthMatterDays;
    }

    public void setMonthMatterDays(String monthMatterDays) {
        this.monthMatterDays = monthMatterDays;
    }

    public String getTotalMatterDays() {
        return totalMatterDays;
    }

    public void setTotalMatterDays(String totalMatterDays) {
        this.totalMatterDays = totalMatterDays;
    }

    public String getMonthSickDays() {
        return monthSickDays;
    }

    public void setMonthSickDays(String monthSickDays) {
        this.monthSickDays = monthSickDays;
    }

    public String getTotalSickDays() {
        return totalSickDays;
    }

    public void setTotalSickDays(String totalSickDays) {
        this.totalSickDays = totalSickDays;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getWarnType() {
        return warnType;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }
}
