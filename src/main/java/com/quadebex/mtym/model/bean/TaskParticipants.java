/*
 * One participant entry of a task, with the same fields and JsonField keys as TaskLeaders.
 * TaskDetail.isMember matches on its userid.
 */
package com.quadebex.mtym.model.bean;

import com.prilevex.serialization.JsonField;

public class TaskParticipants {

	@JsonField(name = "id")
	public String id;

	@JsonField(name = "userid")
	public String userid;

	@JsonField(name = "username")
	public String username;

	@JsonField(name = "remindmsg")
	public String remindmsg;

	@JsonField(name = "remindtime")
	public String remindtime;

	@JsonField(name = "taskid")
	public String taskid;

	@JsonField(name = "type")
	public int type;
}
