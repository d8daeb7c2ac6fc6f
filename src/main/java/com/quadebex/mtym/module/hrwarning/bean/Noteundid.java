/*
 * Represents one assessment record row for a SmartTable grid, with nine String columns ordered by
 * ids 1 to 9. The columns are title, reason and type, then the creation time and who started the
 * record, from which unit and department. No column is fixed, and the accessors only read and
 * write the fields.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import android.graphics.Paint;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable(name = "表名")
public class Noteundid {

    @SmartColumn(id = 1, name = "序号")
    private String rownumber;

    /**
     * Title and reason are left aligned with a width of 150, so longer free text reads from the
     * start of the cell; the other columns keep the library's default alignment and width.
     */
    @SmartColumn(align = Paint.Align.LEFT, id = 2, name = "标题", width = 150)
    private String title;
    @SmartColumn(align = Paint.Align.LEFT, id = 3, name = "考核原因", width = 150)
    private String reason;
    @SmartColumn(id = 4, name = "考核类型")
    private String punishType;
    /**
     * Creation time is text, so it displays exactly as received with no date formatting.
     */
    @SmartColumn(id = 5, name = "考核创建时间")
    private String startDate;
    /**
     * Initiator name, job number, unit and department fill ids 6 to 9 in declaration order.
     */
    @SmartColumn(id = 6, name = "发起人姓名")
    private String startName;
    @SmartColumn(id = 7, name = "发起人工号")
    private String startJobnumber;
    @SmartColumn(id = 8, name = "发起单位")
    private String startUnit;
    @SmartColumn(id = 9, name = "发起部门")
    private String startDeptment;


    public void setRownumber(String rownumber) {
        this.rownumber = rownumber;
    }

    public String getRownumber() {
        return rownumber;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartJobnumber() {
        return startJobnumber;
    }

    public void setStartJobnumber(String startJobnumber) {
        this.startJobnumber = startJobnumber;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getPunishType() {
        return punishType;
    }

    public void setPunishType(String punishType) {
        this.punishType = punishType;
    }

    public String getStartUnit() {
        return startUnit;
    }

    public void setStartUnit(String startUnit) {
        this.startUnit = startUnit;
    }

    public String getStartDeptment() {
        return startDeptment;
    }

    public void setStartDeptment(String startDeptment) {
        this.startDeptment = startDeptment;
    }

}
