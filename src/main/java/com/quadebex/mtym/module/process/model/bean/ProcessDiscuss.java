/*
 * Holds one discussion entry on a process with its reply list, authority list, read flag and a
 * flag for whether the entry belongs to the current user. It only stores values; laying entries
 * out on the left or right is done by code that reads isOwn.
 */
package com.quadebex.mtym.module.process.model.bean;

import java.io.Serializable;
import java.util.List;

public class ProcessDiscuss implements Serializable {

    /**
     * id and discussId are separate fields; nothing here keeps them equal.
     */
    private String id;

    private String processid; //关联的签报的id
    private String discussId;//这条讨论的id
    private String userid;//当前登录的用户的id   与下面的isOwn 用于区别左右
    private int isOwn;//  每一个是否是本人的,用做区分发送在右面,接受在左边   1是本人   0不是本人
    /**
     * isRead stays 0 until set; no values are interpreted in this class.
     */
    private int isRead;
    private List<AutoUser> authList;//输入人权限
    private String createtime;
    /**
     * The field and its accessors keep the spelling processDicuss; renaming the field changes the
     * Java-serialized form.
     */
    private Discuss processDicuss;
    /**
     * Null until setCommentList runs; the setter keeps the caller's list reference.
     */
    private List<DiscussReply> commentList;//回复 对于这条讨论的所有的回复

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProcessid() {
        return processid;
    }

    public void setProcessid(String processid) {
        this.processid = processid;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getIsOwn() {
        return isOwn;
    }

    public void setIsOwn(int isOwn) {
        this.isOwn = isOwn;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Discuss getProcessDicuss() {
        return processDicuss;
    }

    public void setProcessDicuss(Discuss processDicuss) {
        this.processDicuss = processDicuss;
    }

    public List<AutoUser> getAuthList() {
        return authList;
    }

    public void setAuthList(List<AutoUser> authList) {
        this.authList = authList;
    }

    public List<DiscussReply> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<DiscussReply> commentList) {
        this.commentList = commentList;
    }

}
