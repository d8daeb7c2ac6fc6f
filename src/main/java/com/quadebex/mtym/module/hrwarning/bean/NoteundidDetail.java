/*
 * Holds one row of an assessment detail grid for SmartTable. It extends the summary record's
 * fields with the target type, the method, the assessed person and the money deducted. Its eleven
 * String columns are ordered by ids 1 to 11, which follow declaration order. No column is fixed,
 * so the whole row scrolls together.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import android.graphics.Paint;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable(name = "表名")
public class NoteundidDetail {
    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    /**
     * As in the summary record, title and reason are left aligned at width 150 so free text starts
     * at the cell edge.
     */
    @SmartColumn(align = Paint.Align.LEFT, id = 2, name = "标题", width = 150)
    private String title;
    @SmartColumn(align = Paint.Align.LEFT, id = 3, name = "考核原因", width = 150)
    private String reason;
    /**
     * The header here reads initiation time rather than creation time, and this column comes
     * before the type column; the summary record shows type first.
     */
    @SmartColumn(id = 4, name = "发起时间")
    private String startDate;
    @SmartColumn(id = 5, name = "发起人工号")
    private String startJobnumber;
    @SmartColumn(id = 6, name = "考核类型")
    private String punishType;
    @SmartColumn(id = 7, name = "考核对象类别")
    private String punishTargetType;
    /**
     * Method, assessed user's job number and assessed user's name (ids 8 to 10) record how the
     * assessment is applied and to whom.
     */
    @SmartColumn(id = 8, name = "考核方式")
    private String punishWay;
    @SmartColumn(id = 9, name = "考核用户工号")
    private String punishJobnumber;
    @SmartColumn(id = 10, name = "考核用户姓名")
    private String punishNamer;
    /**
     * The deducted amount is kept as text, so summing or comparing it needs parsing, and an empty
     * or non-numeric value passes through unchanged.
     */
    @SmartColumn(id = 11, name = "扣钱")
    private String number;

    public String getRownumber() {
        return rownumber;
    }

    public void setRownumber(String rownumber) {
        this.rownumber = rownumber;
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

    public String getPunishType() {
        return punishType;
    }

    public void setPunishType(String punishType) {
        this.punishType = punishType;
    }

    public String getPunishTargetType() {
        return punishTargetType;
    }

    public void setPunishTargetType(String punishTargetType) {
        this.punishTargetType = punishTargetType;
    }

    public String getPunishWay() {
        return punishWay;
    }

    public void setPunishWay(String punishWay) {
        this.punishWay = punishWay;
    }

    public String getPunishJobnumber() {
        return punishJobnumber;
    }

    public void setPunishJobnumber(String punishJobnumber) {
        this.punishJobnumber = punishJobnumber;
    }

    public String getPunishNamer() {
        return punishNamer;
    }

    public void setPunishNamer(String punishNamer) {
        this.punishNamer = punishNamer;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
