/*
 * Aggregates one log entry with its comments, attachments, approvers, creator and copied users;
 * unset lists are null.
 */
package com.quadebex.mtym.model.bean;

import java.util.ArrayList;

public class ReportDetail {
	public WorkReport workpaper;//日志
	public ArrayList<ReportComment> workpaperComments;//评论
	public ArrayList<ReportAttachment> workpaperAnnexs;//附件
	public ArrayList<ReportUser> approverusers;//收件人
	public EaseUser createuser;//创建人
	public ArrayList<ReportUser> ccusers;//抄送人

}
