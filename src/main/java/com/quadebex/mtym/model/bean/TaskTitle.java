package com.quadebex.mtym.model.bean;

/**
 * A new instance has isFinish 0 and isEmpty false.
 */
public class TaskTitle {
	// type  0:添加 1：展示
	public int isFinish;

	// isEmpty true:空的不展示
	public boolean isEmpty;

}
