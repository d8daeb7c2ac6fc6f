/*
 * Serializable memo record whose fields, times included, are all Strings, with serialVersionUID
 * fixed at 1.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class CalendarMemos implements Serializable {
    /**
     * 备忘录
     */
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public String content;
    public String endtime;
    public String remindmsg;
    public String remindtime;
    public String createtime;
    public String companyid;
    public String userid;
}
