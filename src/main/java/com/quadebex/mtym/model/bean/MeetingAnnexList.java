/*
 * Attachment record with image and file URLs, name, sizes and an integer delete flag.
 */
package com.quadebex.mtym.model.bean;

public class MeetingAnnexList {
	public String id;
	public String imgurl;
	public String fileurl;
	public String filename;
	public String filesize;
	public String formatsize;
	public String createtime;
	public String orderid;
	public int deleteflag;
}
