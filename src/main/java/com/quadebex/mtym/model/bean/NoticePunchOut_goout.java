package com.quadebex.mtym.model.bean;

/**
 * Core out-of-office check-in record. Related users, images and sounds point to its id through
 * gooutid.
 */
public class NoticePunchOut_goout {
	public String id;//编号
	public String companyid;//公司编号
	public String createtime;//时间
	public String content;//内容
	public String atusers;//@的用户ID
	public String imgstrs;//图片地址
	public String sounds;//声音
	public String createid;//创建人ID
	public String address;//地址
	public int positionx;//X轴位置
	public int positiony;//Y轴位置
	public int deleteflag;//1正常0删除
	public String createname;//创建人名称
}
