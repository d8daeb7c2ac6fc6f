/*
 * Serializable body of one dynamic: text, author, location and per-viewer int flags. Images and
 * at-users are single strings here, not the lists that Dynamic carries.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class DynamicContent implements Serializable {
	private static final long serialVersionUID = 3378547524818532274L;
	public String address;
	/**
	 * Positions are stored as long, so no fractional coordinate can be held.
	 */
	public long positionx;
	public long positiony;
	public String id;
	public String content;
	public String time;
	public String createid;
	public String createurl;
	public String companyid;
	public String createtime;
	public String createname;
    public String sound;
	public int ispraise;
	public int deleteflag;
    public int isrelation;
	public int isCollected;
    public String imgstrs;
    public String atusers;
	public String letter;

	public int isread;
}
