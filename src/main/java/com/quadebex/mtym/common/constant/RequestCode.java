/*
 * Defines integer codes, each distinct within the class. Most sit in the run 1000 to 1041, with
 * further values at 1111 to 1115, 1200 to 1203, 1300 to 1302, 1401, 1501 and 2000. A receiver can
 * tell results apart only by comparing these numbers, so any new entry must take a value no field
 * here already holds.
 */
package com.quadebex.mtym.common.constant;

public class RequestCode {

    public static final int FIND_PASSWORD = 1000;
    public static final int SELECT_USER = 1001;
    /**
     * The name differs from SELECT_USER only by the trailing underscore, but the value is the next
     * number. The two are separate codes and compare unequal.
     */
    public static final int SELECT_USER_ = 1002;
    public static final int TASK_TITLE = 1003;
    public static final int TASK_REMIND = 1004;
    public static final int TASK_IMPORTANCE = 1005;
    public static final int CREATE_TASK = 1006;
    public static final int CREATE_QUICKTASK=1007;
    public static final int TASK_DETAIL = 1008;
    public static final int SELECT_PHOTO = 1009;
    public static final int TAKE_PHOTO = 1010;
    public static final int LAUNCH_APPLY = 1011;
    public static final int APPROVAL_CONTENT = 1012;
    public static final int UPDATE_FUZEREN = 1013;
    public static final int UPDATE_CANYUREN = 1014;
    /**
     * This shares its name with the string ConstantValue.EDIT_STRING but is an int. The two live
     * in different classes and are not interchangeable.
     */
    public static final int EDIT_STRING = 1015;
    public static final int POST_DYNAMIC = 1016;
    public static final int DYNAMIC_DETAIL = 1017;
    public static final int LOCATION = 1018;
    public static final int CREATE_MEMO = 1019;
    public static final int INVITATION = 1020;
    public static final int ADDLAYER = 1021;
    public static final int CHOOSELAYER = 1022;
    public static final int SIGNOUT = 1023;
    public static final int CREATE_REPORT = 1024;
    public static final int TASK_UPDATE = 1025;
    public static final int TASK_DELETE = 1026;
    public static final int WORK_REPORT_EDIT = 1027;
    public static final int WORK_REPORT_Detail = 1028;
    public static final int APPROVAL_Detail = 1029;
    public static final int APPROVAL = 1030;//排除了登录取消的编辑 批阅
    /**
     * Sits in the same numbering as the request codes, so it too must stay distinct from them.
     */
    public static final int RESULT_CODE = 1031;
    public static final int SELECT_DEPARTMENT = 1032;
    public static final int SELECT_SHARE_PERMISSION = 1033;
    public static final int Where = 1034;
    public static final int SELECT_FIRST_DATE = 1035;
    public static final int SELECT_LAST_DATE = 1036;
    public static final int QIFEI_SHIJIAN = 1037;
    public static final int HANGKONG_GONGSI = 1038;
    public static final int JIXING = 1039;
    public static final int CANGWEI = 1040;
    public static final int ALL_DYNAMIC = 1041; //所有的动态
    /**
     * The highest value in the class, standing apart from the 1000 to 1041 run.
     */
    public static final int WORK_ALL_APP = 2000; //应用下的所有应用



    /**
     * This block is declared out of numeric order: 1200, 1203, 1201, 1202, 1501, 1401, 1300. Scan
     * the whole class, not just the last line, before choosing a new value.
     */
    public static final int CHILDREN_REPORT = 1200;//下属的升级查看
    public static final int NOTICE_DETAIL = 1203;//通知详情
    public static final int SELECT_REPORT = 1201;//选择日报
    public static final int NOTICE_SEND = 1202;//公告发送
    public static final int AUDIT_DETAILS = 1501;//审批详情
    public static final int SELECT_HOST_USER = 1401;//选择日报主抄送人
    public static final int NOTEPAD_MOVE = 1300;//记事本复制至
    public static final int NOTEPAD_NEWFILE = 1301;//记事本创建文件夹
    public static final int DSS_PLAYONLINE = 1302;//在线播放大华监控视频
    /**
     * Values 1111 to 1115 fall between the 1041 end of the first run and the 1200 block, so they
     * collide with neither.
     */
    public static final int MEETINGDETAIL = 1111;//会议信息详情
    public static final int DAIQUEREN = 1112;//待确认列表
    public static final int TIJIAO = 1113;//提交

    public static final int MEETSLISTS = 1114;//发起会议选择的人员，群组，已选人员
    public static final int KONGXIAN = 1115;//发起会议------》查看空闲
}
