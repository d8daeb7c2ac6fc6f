package com.quadebex.mtym.common.db.model;

import com.prilevex.db.Entity;

/**
 * 工作圈
 */
public class DynamicsDBModel extends Entity {

    /**
     * Comments, images, voice clips and likes are each kept in one String column, not in child
     * tables.
     */
    public String id;//主键
    public int isrelation;//是否有关联
    public String content;//内容
    public String address;//地址
    public String createid;//创建ID
    public String createname;//创建名称
    public String createurl;//创建人的头像
    public String createtime;//创建日期
    public String imgurls;//图片集合
    public String zans;//赞
    public String pinluncontents;//评论内容
    public String pinlunnames;//评论人姓名
    public String pinlunurls;//评论人头像
    public String pinluntimes;//评论人评论时间
    public String yuyinurls;//语音路径
    public String yuyintimes;//语音时间


}
