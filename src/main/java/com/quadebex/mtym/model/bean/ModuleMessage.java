package com.quadebex.mtym.model.bean;

public class ModuleMessage {
	public  String modulecode;//模块编号
	/**
	 * Primitive int here, unlike the nullable Integer in MainTab.
	 */
	public  int unreadnum;//模块未读消息数
	public  String latesttime;//最后聊天时间
	public  String latestcontent;//模块最后一条信息内容
}
