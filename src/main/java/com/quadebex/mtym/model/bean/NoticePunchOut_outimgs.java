package com.quadebex.mtym.model.bean;

/**
 * One check-in image, linked to its record by gooutid.
 */
public class NoticePunchOut_outimgs {
	public String id;//编号
	public String gooutid;//动态记录ID
	public String name;//图片名称
	public String imgurl;//图片地址
}
