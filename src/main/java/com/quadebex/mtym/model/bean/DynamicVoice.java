/*
 * Serializable voice record for a dynamic, built on BaseMessage; spendtime is held as a string,
 * not a number.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class DynamicVoice extends BaseMessage implements Serializable {
	private static final long serialVersionUID = 8292469238588521649L;
	public String id;
	public String name;
	public String soundurl;
	public String spendtime;
	public String dynamicid;
}
