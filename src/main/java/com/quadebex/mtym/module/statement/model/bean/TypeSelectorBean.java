/*
 * Pairs a type name with a selected flag. The no-argument constructor leaves the name null and the
 * flag false.
 */
package com.quadebex.mtym.module.statement.model.bean;

public class TypeSelectorBean {
    private String mTypeName;
    private boolean flag; // 是否选择

    public TypeSelectorBean(String mTypeName, boolean flag) {
        this.mTypeName = mTypeName;
        this.flag = flag;
    }

    public TypeSelectorBean() {
    }

    public String getmTypeName() {
        return mTypeName;
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
