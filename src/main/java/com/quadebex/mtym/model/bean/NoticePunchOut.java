/*
 * Groups one check-in record with its related users, images and sound clips; unassigned lists stay
 * null.
 */
package com.quadebex.mtym.model.bean;

import java.util.ArrayList;

public class NoticePunchOut {

	public NoticePunchOut_goout goout;//外出打卡
	public ArrayList<NoticePunchOut_aboutusers> outaboutusers;//打卡对象
	public ArrayList<NoticePunchOut_outimgs> outimgs;//打卡图片
	public ArrayList<NoticePunchOut_outsounds> outsounds;//打卡声音

}
