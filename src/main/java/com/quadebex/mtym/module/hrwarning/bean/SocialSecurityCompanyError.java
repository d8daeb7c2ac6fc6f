/*
 * Defines one row of the table of social security paid by the wrong unit: eight String columns
 * ordered by SmartColumn ids 1 to 8. Values go in through setters only, and there are no getters.
 * The account column sits next to unit so both can be seen in one row.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * Table row of HR warning type sb_companyerror: social security paid by another unit than the one worked for.
 * BeanUtil.mapToBean fills it through the setters; the table reads the fields.
 */
@SmartTable(name = "表名")
public class SocialSecurityCompanyError {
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
    @SmartColumn(id = 6, name = "员工类别")
    private String type;
    /**
     * No code here compares this account with unit. The row only shows the two side by side as
     * sent.
     */
    @SmartColumn(id = 7, name = "所属社保帐户")
    private String socialsecurityAccount;
    /**
     * socialsecurityType is free text. This class neither checks it nor maps it from a code.
     */
    @SmartColumn(id = 8, name = "社保缴纳方式")
    private String socialsecurityType;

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

    public void setType(String type) {
        this.type = type;
    }

    public void setSocialsecurityAccount(String socialsecurityAccount) {
        this.socialsecurityAccount = socialsecurityAccount;
    }

    public void setSocialsecurityType(String socialsecurityType) {
        this.socialsecurityType = socialsecurityType;
    }
}
