/*
 * Holds one warning type as a code, a display name and a count, all plain mutable fields. count is
 * an int, so a type whose count was never set reads 0, not null.
 */
package com.quadebex.mtym.module.hrwarning.bean;

/**
 * One HR warning type with the number of people it currently lists.
 */
public class AlertType {

    private String typecode;
    private String typename;
    private int count;

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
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
