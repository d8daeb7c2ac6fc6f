package com.quadebex.mtym.module.statement.model.bean;

/**
 * A dictionary entry for a matter or amount type: lable is its name, lableAdd its score (matters)
 * or unit (amounts), dayCount how many may be filled a day.
 */
public class MatterType {

    private String dictCode;
    private String lable;
    private String lableAdd;
    private String description;
    private int dayCount;

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getLableAdd() {
        return lableAdd;
    }

    public void setLableAdd(String lableAdd) {
        this.lableAdd = lableAdd;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }
}
