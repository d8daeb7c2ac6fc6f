package com.quadebex.mtym.module.main.contact.bean;

/**
 * One entry of the phone's call log: number, name (when the number is a saved contact), time in
 * milliseconds, duration in seconds and CallLog type.
 */
public class CallRecord {
    private String phoneNum;
    private String name;
    private String phoneCity;
    private long date;
    private int callDuration;
    private int type;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneCity() {
        return phoneCity;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public void setType(int type) {
        this.type = type;
    }
}
