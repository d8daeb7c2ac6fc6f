/*
 * Carries one page of type-T items with its paging numbers. total and list are set separately, so
 * list.size() need not match total, and list stays null until setList runs.
 */
package com.quadebex.mtym.module.hkdss.been;

import java.util.List;

/**
 * One page of a list from the platform.
 */
public class DssListBaseBean<T> {
	private int total;
	private int pageNo;
	private int pageSize;
	private List<T> list;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
