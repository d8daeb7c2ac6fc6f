/*
 * Serializable record of a phone number, a code and the time it was sent.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class VarifyCode implements Serializable{

	private static final long serialVersionUID = 308152743604188780L;
	public String phone;
	public String code;
	/**
	 * Kept as a long, not a string like the time fields in other records.
	 */
	public long sendTime;
}
