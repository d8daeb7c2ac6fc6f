/*
 * Holds one reminder of a list, with plain getters and setters for id, type name, content,
 * creation time and read flag; nothing is derived or validated.
 */
package com.quadebex.mtym.module.remind.bean;

/**
 * One HR reminder in a list; isread is 1 once it was read.
 */
public class HrRemindMsg {
    /**
     * A string, so ids must be compared with equals.
     */
    private String id;
    private String typename;
    private String content;
    private String createtime;
    /**
     * Stays 0 until set, so a reminder never given a value reads as unread.
     */
    private int isread;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }
}
