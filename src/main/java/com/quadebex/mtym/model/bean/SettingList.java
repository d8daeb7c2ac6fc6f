/*
 * Public-field record of one room meeting. Its start time, end time and remind time are plain
 * strings, not parsed here, and status and deleteflag are the only int fields.
 */
package com.quadebex.mtym.model.bean;

public class SettingList {

    public String id;
    public String roomid ;
    public String roomname;
    public String starttime;
    public String endtime;
    public String meetingtitle;
    public String meetingcontent;
    public String meetingzcr;
    public String remindmsg;
    public String remindtime;
    public int status;
    public String remark;
    public String createid;
    public String createtime;
    public int deleteflag;

}
