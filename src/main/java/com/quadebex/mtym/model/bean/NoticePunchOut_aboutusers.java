package com.quadebex.mtym.model.bean;

/**
 * One user tied to an out-of-office check-in through gooutid.
 */
public class NoticePunchOut_aboutusers {

	public String id;//编号
	public String gooutid;//动态记录
	public String userid;//用户ID
	public String username;//用户名称

}
