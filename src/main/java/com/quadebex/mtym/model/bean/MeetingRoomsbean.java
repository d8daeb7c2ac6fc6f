package com.quadebex.mtym.model.bean;

/**
 * Pairs a marker flag with one meeting-room entry.
 */
public class MeetingRoomsbean {
	public int markPoint;//用来标记，如果是0则代表为会议记录
	/*
	 * deleteflag	int	1正常0删除
	 * meetingroom	String	会议室名称
	 * meetingstatus	int	1可以预订0停用
	 * roomid	String	会议ID
	 */
	public SearchMeetingbean meetingroom;

}
