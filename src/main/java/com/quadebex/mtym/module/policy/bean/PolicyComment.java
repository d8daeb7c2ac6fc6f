/*
 * Serializable holder for one policy comment or reply: its id, text, the author's id, name and
 * image, the creation time as text, and an int count of replies. Every field is private with a
 * plain getter and setter pair, so values are stored and returned unchanged.
 */
package com.quadebex.mtym.module.policy.bean;

import java.io.Serializable;

/**
 * A comment on a policy, or a reply to one; commentcount is the number of its replies.
 */
public class PolicyComment implements Serializable {

    private String id;
    private String content;
    private String createid;
    private String createname;
    private String createimg;
    private String createtime;
    /**
     * An int, so it reads 0 when never set, while the string fields read null.
     */
    private int commentcount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public String getCreateimg() {
        return createimg;
    }

    public void setCreateimg(String createimg) {
        this.createimg = createimg;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }
}
