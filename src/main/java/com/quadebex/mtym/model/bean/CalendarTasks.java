/*
 * Task record with public fields and no logic. Times are held as Strings, several of them
 * timestamps, while deleteflag, isfinish, importance and type are ints. An int that is never set
 * stays 0, which isfinish and importance do not list among their values, so code reading them must
 * allow for 0.
 */
package com.quadebex.mtym.model.bean;

/**
 * 类描述：任务的类
 */
public class CalendarTasks {

    /**
     * 返回时间与所传递字段相等
     */
    public String qryDay;
    public String time;
    public String id;
    /**
     * 创建任务时间，时间戳格式
     */
    public String createtime;
    /**
     * 事件内容
     */
    public String content;
    /**
     * 完成时间，时间戳格式，默认无该字段
     */
    public String finishid;
    /**
     * 提醒时间
     */
    public String remindtime;
    /**
     * 提醒详细时间
     */
    public String remindmsg;
    /**
     * 创建人id
     */
    public String createid;
    /**
     * 创建人姓名
     */
    public String createname;
    /**
     * 任务进度
     */
    public String rate;
    /**
     * 任务备忘录
     */
    public String memo;
    /**
     * 任务开始时间,时间戳
     */
    public String starttime;
    /**
     * 任务结束时间,时间戳
     */
    public String endtime;
    /**
     * 任务标题
     */
    public String title;
    /**
     * 任务更新时间时间戳
     * 如果存在此字段，则代表此任务处理过
     */
    public String updatetime;
    /**
     * 是否被删除“0”没有“1”删除了
     */
    public int deleteflag;
    /**
     * 任务完成状态，1未完成，2完成
     */
    public int isfinish;
    /**
     * 任务重要程度：“1”重大，2重要，3一般，
     */
    public int importance;
    /**
     * 任务公司id
     */
    public String companyid;
    /**
     * 类型：“0”不区分，“1”是选取任务找Task，“2”是派出任务在Trancemit找
     */
    public int type;
}
