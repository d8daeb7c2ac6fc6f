/*
 * Wrapper around a list of FirstCreateDeptData entries; the list is null until assigned.
 */
package com.quadebex.mtym.model.bean;

import java.util.ArrayList;

public class FirstCreateDept {
	public ArrayList<FirstCreateDeptData> data;
}
