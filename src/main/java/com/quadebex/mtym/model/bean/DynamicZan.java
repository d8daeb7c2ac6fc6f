/*
 * Serializable record of one DynamicZan entry: creator fields, an int zan value and a dynamicid
 * link.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class DynamicZan implements Serializable {
	private static final long serialVersionUID = 7195615687266778646L;
	public String id;
	public int zan;
	public String createtime;
	public String createname;
	public String createid;
	public String dynamicid;
}
