/*
 * Serializable record of one user linked to a dynamic, joined through dynamicid.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class DynamicLinkUser implements Serializable {
	private static final long serialVersionUID = -5176900994760148934L;
	public String id;
	public String userid;
	public String username;
	public String dynamicid;

}
