/*
 * Serializable choice item: a display name plus a checked flag that defaults to false.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class Option implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 选择的项目名
	 */
	public String typeName;
	/**
	 * 是否被选中
	 */
	public boolean isChecked;
}
