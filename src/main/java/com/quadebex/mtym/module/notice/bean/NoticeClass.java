package com.quadebex.mtym.module.notice.bean;

/**
 * A notice category with the number of notices in it.
 */
public class NoticeClass {
    private String typeid;
    private String typeName;
    private int sum;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
