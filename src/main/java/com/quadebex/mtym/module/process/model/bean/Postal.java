/*
 * Holds a label URL with an index, and orders instances by that index.
 */
package com.quadebex.mtym.module.process.model.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class Postal implements Serializable, Comparable<Postal> {

    /**
     * labelurl :
     * index :1
     */
    private String labelurl;
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabelurl() {
        return labelurl;
    }

    public void setLabelurl(String labelurl) {
        this.labelurl = labelurl;
    }

    @Override
    public int compareTo(@NonNull Postal o) {
        // Sorts ascending by index: 3 against 1 yields 2, so 3 comes after 1; equal indexes yield
        // 0, so a stable sort keeps their incoming order.
        return getIndex() - o.getIndex();
    }
}
