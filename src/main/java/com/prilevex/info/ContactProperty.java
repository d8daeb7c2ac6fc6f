/*
 * Holds one contact value with its type code; the setters are package-private, so only this
 * package fills it.
 */
package com.prilevex.info;

/**
 * 联系人的一项属性，如一个电话号码及其类型（ContactsContract 的类型代码）。
 */
public class ContactProperty {
    private int type;
    private String value;

    public int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }
}
