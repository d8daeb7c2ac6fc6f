package com.quadebex.mtym.module.supervise.bean;

import com.quadebex.mtym.module.warning.bean.WarningComment;

/**
 * A comment on a question or audit: a warning comment that also knows its question and gives its
 * text as it came.
 */
public class SupervisionComments extends WarningComment {
    private String supervisionid;
    private String content;

    public String getSupervisionid() {
        return supervisionid;
    }

    public void setSupervisionid(String supervisionid) {
        this.supervisionid = supervisionid;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        super.setContent(content);
        this.content = content;
    }
}
