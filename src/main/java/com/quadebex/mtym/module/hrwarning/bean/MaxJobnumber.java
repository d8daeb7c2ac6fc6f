/*
 * Holds a single-column SmartTable row with the largest job number, kept as a String, so the value
 * is shown as text and never compared as a number here.
 */
package com.quadebex.mtym.module.hrwarning.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

//最大工号

@SmartTable(name ="表名" )
public class MaxJobnumber {
    @SmartColumn(id = 1, name = "最大工号")
    private String maxJobnumber;

    public String getMaxJobnumber() {
        return maxJobnumber;
    }

    public void setMaxJobnumber(String maxJobnumber) {
        this.maxJobnumber = maxJobnumber;
    }
}
