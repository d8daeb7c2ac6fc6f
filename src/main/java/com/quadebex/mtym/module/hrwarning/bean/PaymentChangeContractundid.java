/*
 * Describes one pay change row in a SmartTable grid: change type, pay category, the grade and step
 * after regrading, the amount, the effective date and a remark. Nine String columns take ids 1 to
 * 9 in declaration order. The accessors only store and return the values.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable(name = "表名")
public class PaymentChangeContractundid {
    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    /**
     * Name is the only fixed column, so it stays on screen while the pay details scroll sideways
     * beside it.
     */
    @SmartColumn(id = 2, name = "姓名", fixed = true)
    private String name;
    @SmartColumn(id = 3, name = "变动类别")
    private String changeType;
    @SmartColumn(id = 4, name = "薪酬类别")
    private String slaryType;
    /**
     * Grade and step after regrading are separate text columns; nothing here links them or checks
     * them against the amount.
     */
    @SmartColumn(id = 5, name = "套级后薪级")
    private String afterSlaryGrade;
    @SmartColumn(id = 6, name = "套级后薪档")
    private String afterSlaryLevel;
    /**
     * Amount and effective date are Strings, shown as received without number or date formatting.
     */
    @SmartColumn(id = 7, name = "金额")
    private String num;
    @SmartColumn(id = 8, name = "变更生效日期")
    private String changeDate;
    @SmartColumn(id = 9, name = "备注")
    private String remark;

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
