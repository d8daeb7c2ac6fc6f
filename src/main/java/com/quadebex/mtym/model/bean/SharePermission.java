/*
 * Serializable pair of a permission name and an integer permission value.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * 分享权限基础Bean
 */
public class SharePermission implements Serializable {
    /**
     * A fixed version id keeps stored instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 分享权限名称
     */
    public String permissionName;

    /**
     * 分享权限值
     */
    public int permissionValue = 0;
}
