/*
 * Serializable pair of int length limits, one for dynamic content and one for comment content,
 * both zero by default.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class DynamicMaxLength implements Serializable {
	private static final long serialVersionUID = 5465579298059720517L;
	public int dyContentLength;
	public int dycommentContentLength;
}
