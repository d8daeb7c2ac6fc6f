/*
 * Holds one employee row for a SmartTable grid. Each annotated field becomes a column whose header
 * is the annotation's name and whose position comes from its id rather than from the order of
 * declaration. Every value is kept as a String, so dates and codes are shown exactly as received,
 * and nothing here parses, checks or formats them. The getter and setter pairs only read and write
 * the matching field.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * The table annotation names the grid "table name"; column layout comes only from the field
 * annotations below.
 */
@SmartTable(name = "表名")
public class NeedSocialsecurity {
    /**
     * The five date fields are declared first, but they carry ids 11 to 15, so they appear as the
     * last columns, after the social security account column with id 10.
     */
    @SmartColumn(id = 11, name = "到本单位时间")
    private String entryDate;
    /**
     * Despite the probation-style field names, these two columns are headed as the trainee-period
     * start and end; the test-named fields below hold the probation-period dates.
     */
    @SmartColumn(id = 12, name = "见习开始时间")
    private String probationStartDate;
    @SmartColumn(id = 13, name = "见习结束时间")
    private String probationEndDate;
    @SmartColumn(id = 14, name = "试用期开始时间")
    private String testBeginDate;
    @SmartColumn(id = 15, name = "试用期结束时间")
    private String testEndDate;
    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    @SmartColumn(id = 2, name = "所属单位")
    private String unit;
    @SmartColumn(id = 4, name = "所属部门")
    private String department;

    /**
     * Name is the only fixed column here, so it stays in view when the grid scrolls sideways; with
     * id 6 it sits after the staff number column (id 5).
     */
    @SmartColumn(fixed = true, id = 6, name = "姓名")
    private String name;
    @SmartColumn(id = 5, name = "人员编号")
    private String jobnumber;
    /**
     * Id 3 places the first-level department between unit (id 2) and department (id 4), although
     * it is declared later.
     */
    @SmartColumn(id = 3, name = "一级部门")
    private String firstDepartment;
    @SmartColumn(id = 7, name = "员工类别")
    private String type;
    @SmartColumn(id = 8, name = "员工职级")
    private String level;
    @SmartColumn(id = 9, name = "社保缴纳方式")
    private String socialsecurityType;
    @SmartColumn(id = 10, name = "所属社保帐户")
    private String socialsecurityAccount;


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

    public String getFirstDepartment() {
        return firstDepartment;
    }

    public void setFirstDepartment(String firstDepartment) {
        this.firstDepartment = firstDepartment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSocialsecurityType() {
        return socialsecurityType;
    }

    public void setSocialsecurityType(String socialsecurityType) {
        this.socialsecurityType = socialsecurityType;
    }

    public String getSocialsecurityAccount() {
        return socialsecurityAccount;
    }

    public void setSocialsecurityAccount(String socialsecurityAccount) {
        this.socialsecurityAccount = socialsecurityAccount;
    }

    /**
     * Dates are returned as the stored text with no conversion, so any code that compares them
     * must parse them itself.
     */
    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getTestBeginDate() {
        return testBeginDate;
    }

    public void setTestBeginDate(String testBeginDate) {
        this.testBeginDate = testBeginDate;
    }

    public String getTestEndDate() {
        return testEndDate;
    }

    public void setTestEndDate(String testEndDate) {
        this.testEndDate = testEndDate;
    }

    public String getProbationStartDate() {
        return probationStartDate;
    }

    public void setProbationStartDate(String probationStartDate) {
        this.probationStartDate = probationStartDate;
    }

    public String getProbationEndDate() {
        return probationEndDate;
    }

    public void setProbationEndDate(String probationEndDate) {
        this.probationEndDate = probationEndDate;
    }
}
