/*
 * Holds one row of a reminder table for separately paid staff whose salary changes while their
 * contract grade is still unset. The SmartTable annotation library builds one column from each
 * @SmartColumn field and reads each cell through its getter. Every value is a String, so amounts
 * and dates are shown exactly as supplied and are never parsed.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

//单独发薪人员薪酬变动提醒--合同未定档

@SmartTable(name ="表名" )
public class AlonePaymentChangeContractundid {
    /**
     * This field is declared first but shows as the third column, because the library places
     * columns by their id and not by the order of declaration. A new column needs an id that none
     * of ids 1 to 9 already uses.
     */
    @SmartColumn(id = 3, name = "变动类别")
    private String changeType;

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getSlaryType() {
        return slaryType;
    }

    public void setSlaryType(String slaryType) {
        this.slaryType = slaryType;
    }

    @SmartColumn(id = 4, name = "薪酬类别")
    private String slaryType;//薪酬类别
    @SmartColumn(id = 5, name = "套级后薪级")
    private String afterSlaryGrade;//套级后薪级

    public String getAfterSlaryGrade() {
        return afterSlaryGrade;
    }

    public void setAfterSlaryGrade(String afterSlaryGrade) {
        this.afterSlaryGrade = afterSlaryGrade;
    }

    public String getAfterSlaryLevel() {
        return afterSlaryLevel;
    }

    public void setAfterSlaryLevel(String afterSlaryLevel) {
        this.afterSlaryLevel = afterSlaryLevel;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @SmartColumn(id = 6, name = "套级后薪档")
    private String afterSlaryLevel;//套级后薪档
    @SmartColumn(id = 7, name = "套级后金额")
    private String num;//套级后金额
    @SmartColumn(id = 8, name = "薪资变动生效日期")
    private String changeDate;//薪资变动生效日期
    @SmartColumn(id = 9, name = "备注")
    private String remark;//备注
    /**
     * The row number is plain text that the caller fills in, because nothing in this class counts
     * rows.
     */
    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    /**
     * With fixed = true the name column stays pinned while the other columns scroll sideways, so
     * each value stays next to its person.
     */
    @SmartColumn(id = 2, name = "姓名", fixed = true)
    private String name;

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRownumber() {
        return rownumber;
    }

    public void setRownumber(String rownumber) {
        this.rownumber = rownumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
