/*
 * Plain record of a scheduled item: room, creator, applicant, times, title, remark and reminder
 * text.
 */
package com.quadebex.mtym.model.bean;

public class MyCanJia {
    public String id;
    public String roomid;
    public String createid;//创建人
    public String createuserid;//申请人
    public String starttime;
    public String endtime;
    public String remark;
    public String meetingtitle;
    public String remindmsg;
}
