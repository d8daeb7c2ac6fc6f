/*
 * Java-serializable notice detail with read counts, collection flag, apply list, attachments and
 * sign-up deadline. Status starts at 1, the same value as STATUS_1.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Noticedetail implements Serializable {

	public String id;
	public String title;//公告标题
	public int deleteflag;
	/**
	 * 用来记录服务器返回了指定id的提醒已读
	 */
	public int status = 1;
	/**
	 * With no serialVersionUID declared, the serialization runtime derives one from the class
	 * shape, so adding or removing fields changes it.
	 */
	public static final int STATUS_0 = 0;
	public static final int STATUS_1 = 1;
	public static final int STATUS_2 = 2;
	public String deptname;//部门名称
	public String createtime;
	public String createid;//创建人ID
	public String createname;//创建人名称
	public String companyid;
	public String readtime;
	public int isRead;
	public String hasReadNum;
	public String noticeNum;
	public String content;
	public int isCollect;
	
	public List<NoticeApply> listNoticeApply;

	public ArrayList<NoticeFile> noticeAnnexs;

	public String insctime;//报名截止时间
	public String inscription;//报名说明
	
	
}
