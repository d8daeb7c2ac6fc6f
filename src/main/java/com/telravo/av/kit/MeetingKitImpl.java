package com.telravo.av.kit;

import android.content.Context;

public class MeetingKitImpl  {
    private Context mCntext;
    private String siteSecret;
    private String siteKey;
    /**
     * Relative paths, so a host or base address must be put in front of them.
     */
    private String meetingInfoAPI = "/api/v5.0/joinMeeting";
    private String creatMeetingAPI = "/api/v5.0/createMeeting";
    private boolean isInit = false;
    /**
     * Static, so these are shared by every instance in the process, not per object.
     */
    public static boolean isInMeeting;//加入会议状态
    public static long   meetingId; //保存进入的会议ID

}
