package com.quadebex.mtym.module.supervise.bean;

import java.io.Serializable;

/**
 * A row of the question and audit lists. actioncode is the step the question is at ("S", "C",
 * "A", "F", "R", "O").
 */
public class Supervise implements Serializable {
    public String id;
    public String supervisionid;
    public String title;
    public String actioncode;
    public String actionname;
    public String createname;
    public String createdeptname;
    public String createtime;

    public String getId() {
        return id;
    }

    public String getSupervisionid() {
        return supervisionid;
    }

    public String getTitle() {
        return title;
    }

    public String getActioncode() {
        return actioncode;
    }

    public String getActionname() {
        return actionname;
    }

    public String getCreatename() {
        return createname;
    }

    public String getCreatedeptname() {
        return createdeptname;
    }

    public String getCreatetime() {
        return createtime;
    }
}
