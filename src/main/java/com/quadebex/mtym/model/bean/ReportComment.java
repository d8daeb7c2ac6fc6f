package com.quadebex.mtym.model.bean;

import java.util.ArrayList;

public class ReportComment {
	public String id;//日志记录
	public String workpaperid;//日志Id
	public String content;//内容
	public String createtime;//日期
	/**
	 * isreply is the string "1" or "0", not a boolean.
	 */
	public String isreply;//是否回复1是0否
	public String createname;//创建人名称
	public String createid; //创建人 ID
	public ArrayList<AtUser> atusers;//@的用户ID
	public String createimgurl;//图片
	public String relusername;//关联用户名称
	/**
	 * Id of the top-level record in the reply thread.
	 */
	public String topparid;//顶级日志记录

}
