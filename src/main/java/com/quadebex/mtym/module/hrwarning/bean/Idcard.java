/*
 * Defines one row of the expiring identity-card table: seven String columns ordered by SmartColumn
 * ids 1 to 7. Values go in through setters only, and there are no getters and no checks.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * Table row of HR warning type hr_idcardexpire: identity cards that expire soon.
 * BeanUtil.mapToBean fills it through the setters; the table reads the fields.
 */
@SmartTable(name = "表名")
public class Idcard {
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
     * Storing the card number as a String keeps leading zeros and any letters intact, which a
     * numeric type could not hold.
     */
    @SmartColumn(id = 6, name = "身份证号")
    private String idcard;
    /**
     * expireDate is the text as received. No parsing happens here, so a malformed date still shows
     * exactly as written.
     */
    @SmartColumn(id = 7, name = "身份证到期日期")
    private String expireDate;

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

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
