/*
 * Holds one promotion-candidate row for a SmartTable grid. It shows the person's current unit,
 * department, position and rank next to the proposed unit, department, position, promotion type
 * and level, followed by the proposal period and document number. Columns are ordered by ids 1 to
 * 15, each used once, not by declaration order. All values are Strings passed through the plain
 * accessors.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable(name = "表名")
public class Promote {
    /**
     * Document number and the proposed start and end times are declared first, but ids 13 to 15
     * make them the last three columns: start time, end time, then document number.
     */
    @SmartColumn(id = 15, name = "文号")
    private String docNum;
    @SmartColumn(id = 13, name = "拟提开始时间")
    private String startDate;
    @SmartColumn(id = 14, name = "拟提结束时间")
    private String endDate;

    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    @SmartColumn(id = 4, name = "所属单位")
    private String unit;
    @SmartColumn(id = 5, name = "所属部门")
    private String department;
    /**
     * Name is fixed, so it stays visible during horizontal scrolling; with id 3 it follows job
     * number (id 2) and precedes unit (id 4).
     */
    @SmartColumn(fixed = true, id = 3, name = "姓名")
    private String name;

    /**
     * Job number is declared after name, yet its id 2 makes it the second column, right after the
     * row number.
     */
    @SmartColumn(id = 2, name = "工号")
    private String jobnumber;
    @SmartColumn(id = 6, name = "岗位名称")
    private String position;
    @SmartColumn(id = 7, name = "员工职级")
    private String level;
    /**
     * Ids 8 to 12 cover the proposed unit, department and position, then the promotion type and
     * proposed level, in declaration order.
     */
    @SmartColumn(id = 8, name = "拟提任所属单位")
    private String belongUnit;
    @SmartColumn(id = 9, name = "拟提任所属部门")
    private String belongDepartment;
    @SmartColumn(id = 10, name = "拟提任岗位")
    private String promotePosition;
    @SmartColumn(id = 11, name = "提任类型")
    private String type;
    @SmartColumn(id = 12, name = "拟提任级别")
    private String promoteLevel;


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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBelongUnit() {
        return belongUnit;
    }

    public void setBelongUnit(String belongUnit) {
        this.belongUnit = belongUnit;
    }

    public String getBelongDepartment() {
        return belongDepartment;
    }

    public void setBelongDepartment(String belongDepartment) {
        this.belongDepartment = belongDepartment;
    }

    public String getPromotePosition() {
        return promotePosition;
    }

    public void setPromotePosition(String promotePosition) {
        this.promotePosition = promotePosition;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPromoteLevel() {
        return promoteLevel;
    }

    public void setPromoteLevel(String promoteLevel) {
        this.promoteLevel = promoteLevel;
    }

    /**
     * Start and end times come back as stored text; nothing here checks that the end follows the
     * start.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }
}
