/*
 * Carries the type name, text and creation time of one HR reminder through plain getters and
 * setters; the time is kept as a string, and nothing is parsed or checked.
 */
package com.quadebex.mtym.module.remind.bean;

/**
 * The full text of one HR reminder.
 */
public class HrRemindDetail {
    private String typename;
    private String content;
    private String createtime;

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
}
