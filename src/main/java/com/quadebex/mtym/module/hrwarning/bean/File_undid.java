/*
 * Holds one row of the table of people whose required documents are not all submitted, shown by
 * the SmartTable library as six columns in id order. The getters supply each cell, and every value
 * is a String.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import android.graphics.Paint;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

//材料未报齐

@SmartTable(name ="表名" )
public class File_undid {

    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    /**
     * The process name is the only column here whose text is aligned left, through the Android
     * Paint.Align.LEFT setting. Longer process names then read from their start.
     */
    @SmartColumn(id = 2, name = "流程名称",align = Paint.Align.LEFT)
    private String flowName;
    @SmartColumn(id = 3, name = "单位")
    private String unit;//单位
    @SmartColumn(id = 4, name = "部门")
    private String department;//部门
    /**
     * The fixed name column stays in view while the table scrolls sideways.
     */
    @SmartColumn(id = 5, name = "姓名",fixed = true)
    private String name;//姓名
    @SmartColumn(id = 6, name = "人员编号")
    private String jobnumber;//人员编号

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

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
}
