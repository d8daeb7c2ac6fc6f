/*
 * Meeting record with status and deleteflag as ints, 0 when unset, and its times as Strings.
 */
package com.quadebex.mtym.model.bean;

public class DaiQueRenBean {

    public String roomid;

    public String starttime;

    public int status;

    public String endtime;

    public String remindmsg;
    public String createtime;
    public String id;
    public int deleteflag;
    public String meetingzcr;
    public String createid;
    public String meetingtitle;
    public String remindtime;
    public String createrName;

}
