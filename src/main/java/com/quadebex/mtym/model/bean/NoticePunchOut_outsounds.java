package com.quadebex.mtym.model.bean;

public class NoticePunchOut_outsounds {
	public String id;//编号
	public String gooutid;//动态记录ID
	/**
	 * Duration is kept as a string, not a number.
	 */
	public String spendtime;//时长
	public String soundurl;//声音地址
	public String name;
}
