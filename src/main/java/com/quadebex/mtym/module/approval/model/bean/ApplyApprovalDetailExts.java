/*
 * Serializable extra field of an application, with a name, content, a sort key, and a type that
 * chooses text or file/image display.
 */
package com.quadebex.mtym.module.approval.model.bean;

import java.io.Serializable;

public class ApplyApprovalDetailExts implements Serializable {
    private static final long serialVersionUID = 1200043969205403821L;
    public String id;
    public String applyid;
    public String content;
    public int type;//0显示文字，1文件或者图片
    public int sort;//排序字段
    public String chname;
}
