package com.quadebex.mtym.model.bean;

/**
 * File or image attached to a work log, linked by workpaperid.
 */
public class ReportAttachment {
	public String id;//编号
	public String workpaperid;//日志ID
	public String imgurl;//图片地址
	public String fileurl;//附件地址
	public String filename;//附件名称
	public String filesize;//附件大小
	public String formatsize;//格式
	public String createtime;//创建时间
	public int deleteflag;//1正常0删除
}
