/*
 * Local database row for a calendar memo, filled from a CalendarMemos bean by copying its fields
 * one to one.
 */
package com.quadebex.mtym.common.db.model;

import com.prilevex.db.Entity;
import com.quadebex.mtym.model.bean.CalendarMemos;

/**
 * 日历备忘录
 */
public class CalendarMemoDBModel extends Entity {

    public String id;//ID
    public String userid;//用户ID
    public String content;//内容
    public String title;//工作内容
    public String endtime;//结束时间
    public String remindtime;//提醒时间
    public String remindmsg;//提醒信息
    public String createtime;//创建时间
    public String companyid;//公司ID
    
    /**
     * companyid is not among the copied fields, so it keeps its default of null.
     */
    public CalendarMemoDBModel(CalendarMemos model){
    	id = model.id;
    	userid = model.userid;
    	content = model.content;
    	title = model.title;
    	endtime = model.endtime;
    	remindtime = model.remindtime;
    	remindmsg = model.remindmsg;
    	createtime = model.createtime;
    }
}
