/*
 * Pairs a numeric reminder type with its name and count through plain getters and setters.
 */
package com.quadebex.mtym.module.remind.bean;

/**
 * An HR reminder type with its number of reminders.
 */
public class HrRemindType {
    private int type;
    private String typename;
    /**
     * Stays 0 until set, the same as a type with no reminders.
     */
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
