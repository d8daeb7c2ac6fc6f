/*
 * Defines one row of the table of promotions whose papers are not handed in: eight String columns
 * ordered by SmartColumn ids 1 to 8. The columns are filled by setters, and the class has no
 * getters.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * Table row of HR warning type hr_nosubmit_preparehire_warn: promotions whose papers are not handed in.
 * BeanUtil.mapToBean fills it through the setters; the table reads the fields.
 */
@SmartTable(name = "表名")
public class NosubmitPromote {
    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    @SmartColumn(id = 2, name = "所属单位")
    private String unit;
    @SmartColumn(id = 3, name = "所属部门")
    private String department;
    @SmartColumn(id = 4, name = "姓名", fixed = true)
    private String name;
    @SmartColumn(id = 5, name = "工号")
    private String jobnumber;
    /**
     * position holds the current post and promotePosition the proposed one. Each has its own
     * setter, so either can be filled while the other stays null.
     */
    @SmartColumn(id = 6, name = "岗位名称")
    private String position;
    @SmartColumn(id = 7, name = "拟提任岗位")
    private String promotePosition;
    /**
     * endDate is text. Nothing here checks it against the current date or works out how long is
     * left.
     */
    @SmartColumn(id = 8, name = "拟提结束时间")
    private String endDate;

    public void setRownumber(String rownumber) {
        this.rownumber = rownumber;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJobnumber(String jobnumber) {
        this.jobnumber = jobnumber;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPromotePosition(String promotePosition) {
        this.promotePosition = promotePosition;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
