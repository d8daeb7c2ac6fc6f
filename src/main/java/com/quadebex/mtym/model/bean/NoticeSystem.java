/*
 * Java-serializable notice entry whose status starts at STATUS_1 and whose urgency level is a
 * string matching one of the LEVEL constants.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeSystem implements Serializable {
	public String id;
	public String title;//公告标题
	public String content;//公告内容
	public int isRead;
	/**
	 * 用来记录服务器返回了指定id的提醒已读
	 */
	public int status = STATUS_1;
	/**
	 * The status constants sit beside the field; status is a plain int, so any other value can
	 * still be stored.
	 */
	public static final int STATUS_0 = 0;
	public static final int STATUS_1 = 1;
	public static final int STATUS_2 = 2;
	public String deptname;
	public String createtime;
	public String createname;
	public String companyid;
	public boolean isSelected;
	public ArrayList<NoticeFile> noticeAnnexs;

	public String warningtypelevel;//1,2,3
	public String time;
	/**
	 * 1：重要且紧急
	 * 2：重要且不紧急
	 * 3：不重要且不紧急
	 */
	public static final String LEVEL_1 = "1";
	public static final String LEVEL_2 = "2";
	public static final String LEVEL_3 = "3";

	/**
	 * A fixed id keeps previously serialized objects readable after compatible field changes.
	 */
	private static final long serialVersionUID = -3860132000021453783L;
}
