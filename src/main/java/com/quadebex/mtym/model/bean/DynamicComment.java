/*
 * Serializable record of one comment, tied to its dynamic through dynamicid. Reply data is kept as
 * strings, and the atusers list stays null unless it is filled.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicComment implements Serializable {
	private static final long serialVersionUID = 5386167771806234251L;
	public String id;
	public String content;
	public String createid;
	public String createimg;
	public String createname;
	public String createtime;
	public String dynamicid;
	public String isreply;
	public String topparid;
	public String reluserid;
	public String relusername;
	public boolean isdel;
    public ArrayList<AtUser> atusers;
}
