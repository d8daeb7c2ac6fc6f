/*
 * Serializable set of sort and spelling keys for a name. Every field starts as an empty string, so
 * reads never return null unless a field is later set to null.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class SortToken implements Serializable {
	private static final long serialVersionUID = -4365830409892810733L;

	// 排序编号
	public String sortKey = "";

	// 简拼
	public String simpleSpell = "";

	// 全拼
	public String wholeSpell = "";

	// 汉字
	public String chName = "";
}
