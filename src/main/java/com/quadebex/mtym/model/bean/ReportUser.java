/*
 * Public-field record that pairs a workpaper id with a user id and name, an integer type, an
 * integer read flag and a creation time.
 */
package com.quadebex.mtym.model.bean;

public class ReportUser {

	public String id;
	public String workpaperid;
	public String userid;
	public String username;
	public int type;
	public int isread;
	public String createtime;

}
