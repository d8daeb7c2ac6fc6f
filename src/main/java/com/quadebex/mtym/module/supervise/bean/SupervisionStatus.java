package com.quadebex.mtym.module.supervise.bean;

import java.io.Serializable;

/**
 * A state a question has reached, and when.
 */
public class SupervisionStatus implements Serializable {
    public String actionname;
    public String createtime;

    public String getActionname() {
        return actionname;
    }

    public String getCreatetime() {
        return createtime;
    }
}
