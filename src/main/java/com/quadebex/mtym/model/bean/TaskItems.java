/*
 * One task item whose fields are bound by JsonField to keys of the same names. isfinish is an int
 * here, while Task keeps its own isfinish as a string.
 */
package com.quadebex.mtym.model.bean;

import com.prilevex.serialization.JsonField;

public class TaskItems {
	@JsonField(name = "id")
	public String id;

	@JsonField(name = "taskid")
	public String taskid;

	@JsonField(name = "content")
	public String content;

	@JsonField(name = "finishid")
	public String finishid;

	@JsonField(name = "isfinish")
	public int isfinish;

}
