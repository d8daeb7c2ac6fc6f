/*
 * Serializable record of one share receiver's avatar URL, name and permission type. All three are
 * set by the constructor, which is the only constructor, though the public fields can be changed
 * later.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * 接收权限人员详情
 */
public class SharedReceiver implements Serializable {

    /**
     * 接收人头像
     */
    public String headImageUrl;

    /**
     * 接收人姓名
     */
    public String name;

    /**
     * 接收人权限
     */
    public String permissionType;

    public SharedReceiver(String headImageUrl, String name, String permissionType){
        this.headImageUrl = headImageUrl;
        this.name = name;
        this.permissionType = permissionType;
    }
}
