package com.quadebex.mtym.common.db.model;

import com.prilevex.db.Entity;

/**
 * 工作报告草稿
 */
public class ReportCaoGaoDBModel extends Entity {

    /**
     * Key used by ReportCaoGaoDal to read, delete and join attachment rows.
     */
    public String reportid;//主键
    public String title;//今日主题
    /**
     * Shown as the draft's time in the draft list.
     */
    public String dateStr;//时间
    public String todaycontent;//今日完成工作
    public String tomorrowcontent;//明日计划
    public int papertype;//1log 2周报 3月报
    public String createid;//创建ID
    public String chaosongren;//抄送人
    public String chaosongrenid;//抄送人ID
    public String piyueren;//批阅人
    public String piyuerenid;//批阅人ID

}
