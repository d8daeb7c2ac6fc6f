/*
 * Serializable meeting record in which every field, status and times included, is a String.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class CalendarMeeting implements Serializable {

    public String createid;
    public String roomname;
    public String companyid;

    public String id;

    public String starttime;
    public String endtime;

    public String remindmsg;
    public String remindtime;
    public String createtime;
    public String createrName;

    public String roomid;
    public String roomcode;
    public String tableTag;
    public String meetinghostids;
    public String meetinguserids;
    public String meetingtitle;
    public String meetingcontent;
    public String deleteflag;
    public String equipment;
    public String tea;
    public String fruit;
    public String flower;
    public String remark;
    public String meetingzcr;

    // 1：准备中 2：未开始 3：进行中 4：结束
    public String status;
    /**
     * Attachments are kept as one string; nothing here splits them into a list.
     */
    public String annexlist;


    @Override
    public String toString() {
        // Joins the listed fields with no separators, so the result cannot be split back into
        // them; a null field adds the text "null".
        return endtime + remindmsg + roomid + roomcode + meetingtitle + meetingcontent + createtime + endtime + createrName + meetinghostids + meetinguserids;
    }
}
