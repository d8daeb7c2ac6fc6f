/*
 * Serializable task record in which most values, including times, delete flag, rate and even
 * participants, leaders and items, are raw strings. Only type, importance and respcount are ints.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class Task implements Serializable {
    private static final long serialVersionUID = 1L;
    public String imgstrs;
    public String id;
    public int type;
    public String title;
    public int importance;
    public String createid;
    public String createname;
    public String starttime;
    public String endtime;
    public String createtime;
    public String updatetime;
    public String companyid;
    public String deleteflag;
    public String rate;
    public String time;
    public String memo;
    public int respcount;
    public String content;
    public String participants;
    public String leaders;
    /**
     * These three are single strings here, while TaskDetail holds the same groups as typed lists.
     */
    public String taskitems;

    public String remindmsg;
    public String remindtime;

    public String finishid;//如果是自己完成条目1，此值为1，否则为“”
    public String isfinish;//条目是否完成 1完成，2未完成
}
