package com.quadebex.mtym.module.process.model.bean;

import java.io.Serializable;

/**
 * A reply in a flow discussion: who wrote it (userid, username), to whom (targetUserName, empty
 * for a reply to the discussion itself) and its text.
 */
public class DiscussReply implements Serializable {
    private String id;
    private String userid;
    private String username;
    private String targetUserName;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
