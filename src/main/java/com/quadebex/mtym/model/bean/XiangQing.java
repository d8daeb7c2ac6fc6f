/*
 * Groups one meeting order with its host, user and attachment lists; every field stays null until
 * assigned.
 */
package com.quadebex.mtym.model.bean;

import java.util.ArrayList;

public class XiangQing {
    public MeetingOrder meetingOrder;
    public ArrayList<MeetingHosts> meetinghosts;
    public ArrayList<MeetingUsers> meetingusers;
    public ArrayList<NoticeFile> meetingAnnexList;
}
