/*
 * Holder of an apply flag and two read counters, with private fields reached only through getters
 * and setters. The flag defaults to false and both counts default to 0 until set.
 */
package com.quadebex.mtym.model.bean;

public class NoticeCheckInfo {
    private boolean apply;
    private int readNum;
    private int checkReadNum;

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getCheckReadNum() {
        return checkReadNum;
    }

    public void setCheckReadNum(int checkReadNum) {
        this.checkReadNum = checkReadNum;
    }
}
