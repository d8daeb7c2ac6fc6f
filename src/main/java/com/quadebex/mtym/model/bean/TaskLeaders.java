/*
 * One leader entry of a task, with every field bound by JsonField to a key of the same name.
 * TaskDetail.isMember matches on its userid.
 */
package com.quadebex.mtym.model.bean;

import com.prilevex.serialization.JsonField;

public class TaskLeaders {
	@JsonField(name = "id")
	public String id;

	@JsonField(name = "userid")
	public String userid;

	@JsonField(name = "username")
	public String username;

	@JsonField(name = "type")
	public int type;

	@JsonField(name = "remindmsg")
	public String remindmsg;

	@JsonField(name = "remindtime")
	public String remindtime;

	@JsonField(name = "taskid")
	public String taskid;


}
