/*
 * Holds one row of the reminder table for staff whose work clothing is due to expire, and the
 * SmartTable library shows it as eleven columns in id order. Each column comes from an annotated
 * field and is read through its getter. Every value, including the quantity and both dates, is a
 * String, so the table shows text and does no date or number handling.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

//工作服到期人员提醒表

@SmartTable(name ="表名" )
public class ClothingExpire {
    /**
     * The row number is text that the caller supplies, because nothing here numbers the rows.
     */
    @SmartColumn(id = 1, name = "序号")
    private String rownumber;
    @SmartColumn(id = 2, name = "单位")
    private String unit;//单位
    @SmartColumn(id = 3, name = "部门")
    private String department;//部门
    /**
     * The name column is fixed, so it stays visible while the later columns, such as the clothing
     * type and the expiry date, scroll sideways.
     */
    @SmartColumn(id = 4, name = "姓名", fixed = true)
    private String name;//姓名
    @SmartColumn(id = 5, name = "工号")
    private String jobnumber;//工号
    @SmartColumn(id = 6, name = "岗位")
    private String position;//岗位
    @SmartColumn(id = 7, name = "员工类别")
    private String type;//员工类别
    /**
     * The entry date and the expiry date are separate Strings with no check on their format. Any
     * relation between them has to come from whoever fills the row.
     */
    @SmartColumn(id = 8, name = "入职日期")
    private String entryDate;//入职日期
    @SmartColumn(id = 9, name = "工作服种类")
    private String clothingType;//工作服种类
    /**
     * The quantity is text, so a value such as "2" is shown as it is and is never added up or
     * checked as a number.
     */
    @SmartColumn(id = 10, name = "数量")
    private String num;//数量
    @SmartColumn(id = 11, name = "到期时间")
    private String expireDate;//到期时间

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

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getClothingType() {
        return clothingType;
    }

    public void setClothingType(String clothingType) {
        this.clothingType = clothingType;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
