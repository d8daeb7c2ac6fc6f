/*
 * Serializable data holder for one department entry: ids, parent id, leaf flag and name, plus
 * boolean and int flags, all public and set directly by callers with no checks.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class Department implements Serializable {
	private static final long serialVersionUID = 145705770904043685L;
	public String id;
	public int isleaf;
	public String name;
	public String parid;
	public String companyid;
	public String memo;
	public String tempid;
	public String userCount;
	public boolean isEdit;
	public boolean isopen;
	public boolean isdel;
	public boolean ischangename;
	public int padding;

}
