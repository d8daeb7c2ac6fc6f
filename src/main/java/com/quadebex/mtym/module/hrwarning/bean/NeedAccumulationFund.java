/*
 * Holds one row of the table of staff who should be paying into the housing provident fund, and
 * the SmartTable library shows it as fifteen columns in id order. Each column comes from an
 * annotated field and is read through its getter. The row covers where the person sits, their
 * category and rank, how and into which account they pay, and their entry, trainee and probation
 * dates. Every value is a String that the caller sets, with no parsing or checking.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

//应缴纳公积金人员表

@SmartTable(name ="表名" )
public class NeedAccumulationFund {

    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    @SmartColumn(id = 2, name = "所属单位")
    private String unit;//所属单位
    /**
     * The first-level department and the department it belongs to are separate columns, ids 3 and
     * 4, and both must be filled in on their own.
     */
    @SmartColumn(id = 3, name = "一级部门")
    private String firstDepartment;//一级部门
    @SmartColumn(id = 4, name = "所属部门")
    private String department;//所属部门
    @SmartColumn(id = 5, name = "人员编号")
    private String jobnumber;//人员编号
    /**
     * The name is fixed while scrolling even though it is the sixth column, so it stays visible
     * beside the long run of date columns after it.
     */
    @SmartColumn(id = 6, name = "姓名",fixed = true)
    private String name;//姓名
    @SmartColumn(id = 7, name = "员工类别")
    private String type;//员工类别
    @SmartColumn(id = 8, name = "员工职级")
    private String level;//员工职级
    /**
     * The two provident fund columns, the payment method and the account, are stored in fields
     * named after social security. Their headers, not their field names, show what they hold.
     */
    @SmartColumn(id = 9, name = "公积金缴纳方式")
    private String socialsecurityType;//公积金缴纳方式
    @SmartColumn(id = 10, name = "所属公积金帐户")
    private String socialsecurityAccount;//所属公积金帐户
    @SmartColumn(id = 11, name = "到本单位时间")
    private String entryDate;//到本单位时间
    /**
     * The trainee period and the probation period each have their own start and end fields, four
     * date Strings in all. The class never checks that a start comes before its end.
     */
    @SmartColumn(id = 12, name = "见习开始时间")
    private String probationStartDate;//见习开始时间
    @SmartColumn(id = 13, name = "见习结束时间")
    private String probationEndDate;//见习结束时间
    @SmartColumn(id = 14, name = "试用期开始时间")
    private String testBeginDate;//试用期开始时间
    @SmartColumn(id = 15, name = "试用期结束时间")
    private String testEndDate;//试用期结束时间

    /**
     * The accessors below come in a different order from the field declarations, but that has no
     * effect on the columns, because the table takes its order from the annotation ids.
     */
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
