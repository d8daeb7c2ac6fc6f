package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * Full information article. iscollect, ispraise and ishomepage are int flags, and readamount and
 * praisecount are unchecked ints.
 */
public class InformationDetails implements Serializable {
    private static final long serialVersionUID = -2250087933518427144L;
    public String id;//标题id
    public String title;//标题
    public String imgurl;//图片网址
    public String time;//展示时间
    public String createtime;//创建时间
    public String content;//内容
    public String source;//信息来源
    public String infotypeid;//所属分类
    public int iscollect;//是否收藏
    public int ispraise;
    public int ishomepage;//是否设置首页
    public int readamount;//阅读量
    public int praisecount;
    public String createid;//创建人
    public String companyid;//公司id
    public int status;
    public String memo;//描述信息
}
