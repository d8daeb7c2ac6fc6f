/*
 * Serializable record of one flight ticket, filled in full by its single constructor, with every
 * field public and open to change afterwards. Times, airports, price, cabin class and aircraft
 * type are all kept as text; only the remaining-ticket count is a number.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class AirlineTicket implements Serializable{
	// 起飞时间：2012-05-18 09:00:00 降落时间： 2012-05-18 10:00:00
	// 起飞机场：上海虹桥T2 降落机场：北京首都T3 票价：700.00
	// 舱位类型：经济 航班机型：740 余票数：5
	public String qifeiShijian;
	public String jiangluoShijian;
	public String qifeiJichang;
	public String jiangluoJichang;
	public String piaojia;
	public String cangweiLeixing;
	public String hangbanJixing;
	public int yupiaoshu;

	public AirlineTicket(String qifeiShijian, String jiangluoShijian,
			String qifeiJichang, String jiangluoJichang, String piaojia,
			String cangweiLeixing, String hangbanJixing, int yupiaoshu) {
		this.qifeiShijian = qifeiShijian;
		this.jiangluoShijian = jiangluoShijian;
		this.qifeiJichang = qifeiJichang;
		this.jiangluoJichang = jiangluoJichang;
		this.piaojia = piaojia;
		this.cangweiLeixing = cangweiLeixing;
		this.hangbanJixing = hangbanJixing;
		this.yupiaoshu = yupiaoshu;
	}
}
