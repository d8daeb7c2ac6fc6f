package com.quadebex.mtym.model.bean;

/**
 * One entry of a meeting's join/leave log: who, when, and whether they entered or left.
 */
public class ParticipantRecord {
    public String name;
    public String createtime;
    public boolean enter;

    public String getName() {
        return name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public boolean isEnter() {
        return enter;
    }
}
