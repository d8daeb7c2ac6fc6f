package com.quadebex.mtym.model.bean;

/**
 * 会议 发起人 主持人的解析类
 */
public class MeetingHosts {

    /*
    isread	int	1已读0未读
    orderid	String	会议ID
    remindmsg	String	1、仅提醒参会人2、每隔5分钟提醒参会人3、提前20分钟，每隔5分钟提醒参会人4、提前15分钟，每隔5分钟提醒参会人5、提前10分钟，每隔5分钟提醒参会人6、提前5分钟，每隔5分钟提醒参会人7、提前1分钟，每隔1分钟提醒参会人
    remindtime	String	提醒时间 yyyy-MM-dd HH:mm
    type	String	1：发起人2：主持人
    userid	String	用户id
    username	String	用户名称
    * */
    public String id;
    /**
     * Values follow the table above. isread is an int, while type is a string.
     */
    public int isread;
    public String orderid;
    public String remindmsg;
    public String remindtime;
    public String type;
    public String userid;
    public String username;

}
