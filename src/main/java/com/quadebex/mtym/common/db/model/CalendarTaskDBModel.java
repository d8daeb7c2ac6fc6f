package com.quadebex.mtym.common.db.model;

import com.prilevex.db.Entity;
import com.quadebex.mtym.model.bean.Task;

/**
 * 日历代办
 */
public class CalendarTaskDBModel extends Entity {

    public String id;//记录ID
    public String createid;//创建者ID
    public String createtime;//创建时间
    public String time;//工作时间
    public String content;//内容
    public int importance;//重要性
    public String title;//工作内容
    public String participants;//参与人
    public String leaders;//领导
    public String endtime;//结束时间
    public String memo;//备注
    public String remindmsg;//提醒信息
    public String remindtime;//提醒时间
    /**
     * Held as a String, so comparisons have to use the text form.
     */
    public String isfinish;//是否完成 0 或 1
    public int type;//待办类型
    
    /**
     * Copies the bean field by field. remindtime is assigned here too, so it keeps the value
     * the bean carries.
     */
    public CalendarTaskDBModel(Task model){
    	id = model.id;
    	time = model.time;
    	content = model.content;
    	title = model.title;
    	endtime = model.endtime;
    	remindmsg = model.remindmsg;
    	remindtime = model.remindtime;
    	importance = model.importance;
    	memo = model.memo;
    	isfinish = model.isfinish;
    	type = model.type;
    	createid = model.createid;
    	createtime  = model.createtime;
    	participants = model.participants;
    	leaders = model.leaders;
    }
}
