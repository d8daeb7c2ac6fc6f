/*
 * Mutable tab label with a selection flag that defaults to false.
 */
package com.quadebex.mtym.model.bean;

public class TabInfo {
	/*tab的名字*/
	public String name;
	/*是否选中*/
	public boolean isSelect;
}
