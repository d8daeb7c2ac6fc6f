package com.quadebex.mtym.module.knowledge.bean;

/**
 * The text of a company document: its title, HTML body (context) and date.
 */
public class FileDetail {
    public String title;
    public String context;
    public String createtime;

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    public String getCreatetime() {
        return createtime;
    }
}
