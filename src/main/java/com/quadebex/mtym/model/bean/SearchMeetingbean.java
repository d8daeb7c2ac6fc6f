/*
 * Public-field record of a typed, named entry with a count, a remark, creator and updater fields
 * and an integer delete flag. It has no logic.
 */
package com.quadebex.mtym.model.bean;

public class SearchMeetingbean {

	public String id;
	public String typeid;
	public String typename;
	public String code;
	public String name;
	public int num;
	public String remark;
	public String createuserid;
	public String createtime;
	public String updateuserid;
	public String updatetime;
	public int deleteflag;
	public String companyid;

}
