/*
 * Java-serializable entry for a comment or mention; moduletype picks the source table and
 * papertype separates comments from mentions, both as integers.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class NoticeAtme implements Serializable {
	public String id;
	public String baseid;//关联表id
	public String createid;//创建人ID
	public String createurl;//创建人图像地址
	public String createname;//创建人名称
	public String content;//评论内容
	public String createtime;//创建时间
	public int moduletype;//表名1.朋友圈2.任务3.工作轴4.日志5.审批6.会议7.公告9.私有文件库
	public int papertype; //1.评论2.@我
	public String time;
	public String commentid;
	public String userid;

	public int havepower;
}
