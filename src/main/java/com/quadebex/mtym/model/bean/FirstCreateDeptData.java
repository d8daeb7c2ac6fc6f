/*
 * Plain record of a department's name, parent id, company id and tempid.
 */
package com.quadebex.mtym.model.bean;

public class FirstCreateDeptData {
	public String name;
	public String parid;
	public String companyid;
	public String tempid;
}
