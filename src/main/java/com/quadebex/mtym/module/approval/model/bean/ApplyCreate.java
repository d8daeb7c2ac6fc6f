/*
 * Serializable field entry tied to a flowid, with sort order, name, content, a type code listed
 * beside it, and a strs string.
 */
package com.quadebex.mtym.module.approval.model.bean;

import java.io.Serializable;

public class ApplyCreate implements Serializable {
    private static final long serialVersionUID = 1200043969205403821L;
    public int sort;
    public String id;
    public String flowid;
    public String content;
    public String chname;
    public int type;//0 文字   1单选  2多选  3时间（年月日，时分秒）  4金额    99文件图片（选择完传一个……id,）
    public String strs;
}
