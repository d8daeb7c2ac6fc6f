package com.quadebex.mtym.common.db.model;

import com.prilevex.db.Entity;

/**
 * 工作报告
 */
public class ReportDBModel extends Entity {

    public String createid;//创建ID
    /**
     * The DAL compares this as quoted text, although it is an int.
     */
    public int dataFrom;//0：dataFrom-pulish 1:dataFrom-read 2：草稿
    public int paperType;// 1 log 2周报 3月报
    public int hasRead;//是否已阅
    public String createTime;//创建时间
}
