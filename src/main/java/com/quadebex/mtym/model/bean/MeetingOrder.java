package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * 会议通知的Bean
 */
public class MeetingOrder implements Serializable {

    /*
    1	createid	String	创建人ID
    2	createtime	String	创建时间
    3	deleteflag	Int	1正常0删除
    4	endtime	String	会议结束时间
    5	equipment	String	所需设备逗号隔开2-会议电视，3-电脑，4-多媒体
    6	flower	String	1是，0否
    7	fruit	String	1是，0否
    8	id	String	会议ID
    9	meetingtitle	String	会议名称
    10	remark	String	会议内容
    11	roomid	String	会议室ID
    12	starttime	String	会议开始时间
    16	tea	String	1是，0否
    18	remindmsg	String	"1、仅提醒参会人2、每隔5分钟提醒参会人3、提前20分钟，每隔5分钟提醒参会人4、提前15分钟，每隔5分钟提醒参会人5、提前10分钟，每隔5分钟提醒参会人6、提前5分钟，每隔5分钟提醒参会人7、提前1分钟，每隔1分钟提醒参会人"
    19	remindtime	String	"提醒时间yyyy-MM-dd HH:mm"
     */
    public String id;
    public String meetingtitle;
    public String roomid;
    /**
     * roomname is not in the field table above.
     */
    public String roomname;
    public String createtime;
    public String endtime;
    public String starttime;
    public String remindtime;
    public String remindmsg;
    public String remark;
    /**
     * deleteflag is an int (1 normal, 0 deleted), while flower, fruit and tea are "1"/"0" strings.
     */
    public int deleteflag;
    public String createid;
    /**
     * 0已解散，1待召开，2已结束
     */
    public int status;
    /**
     * Holds several equipment codes joined by commas, per the table above.
     */
    public String equipment;
    public String flower;
    public String fruit;
    public String tea;


    public String tableTag;//提醒id串联 tag

}
