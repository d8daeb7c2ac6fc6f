/*
 * Describes one staff row of a SmartTable grid covering unit, department, rank and the social
 * security and housing fund account sets and payment methods. Annotated fields become columns
 * ordered by their ids 1 to 12, with each id used once. Values are held as plain Strings that the
 * accessors pass through unchanged.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * The grid is titled "table name"; only the field annotations shape the columns.
 */
@SmartTable(name = "表名")
public class NoSocialsecurityBase {
    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    @SmartColumn(id = 2, name = "所属单位")
    private String unit;
    @SmartColumn(id = 3, name = "部门名称")
    private String department;
    /**
     * Name is fixed, so it stays visible while the grid scrolls horizontally. Job number has id 4
     * and name has id 5, so the job number column comes first even though it is declared after
     * name.
     */
    @SmartColumn(fixed = true, id = 5, name = "姓名")
    private String name;
    @SmartColumn(id = 4, name = "工号")
    private String jobnumber;
    @SmartColumn(id = 6, name = "人员分类")
    private String type;
    /**
     * Position (id 7) sits between staff classification and rank. Its accessors are declared ahead
     * of the others, but that does not affect column order.
     */
    @SmartColumn(id = 7, name = "岗位")
    private String position;
    @SmartColumn(id = 8, name = "所属职级")
    private String level;
    /**
     * Ids 9 to 12 run in declaration order: the social security account set and payment method,
     * then the housing provident fund account set and payment method.
     */
    @SmartColumn(id = 9, name = "社保账套")
    private String socialsecurityAccount;
    @SmartColumn(id = 10, name = "社保缴纳方式")
    private String socialsecurityPaytype;
    @SmartColumn(id = 11, name = "公积金账套")
    private String accumulationfundsAccount;
    @SmartColumn(id = 12, name = "公积金缴纳方式")
    private String accumulationfundsPaytype;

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

    public String getSocialsecurityAccount() {
        return socialsecurityAccount;
    }

    public void setSocialsecurityAccount(String socialsecurityAccount) {
        this.socialsecurityAccount = socialsecurityAccount;
    }

    public String getSocialsecurityPaytype() {
        return socialsecurityPaytype;
    }

    public void setSocialsecurityPaytype(String socialsecurityPaytype) {
        this.socialsecurityPaytype = socialsecurityPaytype;
    }

    public String getAccumulationfundsAccount() {
        return accumulationfundsAccount;
    }

    public void setAccumulationfundsAccount(String accumulationfundsAccount) {
        this.accumulationfundsAccount = accumulationfundsAccount;
    }

    public String getAccumulationfundsPaytype() {
        return accumulationfundsPaytype;
    }

    public void setAccumulationfundsPaytype(String accumulationfundsPaytype) {
        this.accumulationfundsPaytype = accumulationfundsPaytype;
    }
}
