/*
 * Serializable record of one image attached to a dynamic, joined to it through dynamicid.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class DynamicImage implements Serializable {
	private static final long serialVersionUID = 7540216800494941683L;
	public String id;
	public String imgurl;
	public String name;
	public String dynamicid;
}
