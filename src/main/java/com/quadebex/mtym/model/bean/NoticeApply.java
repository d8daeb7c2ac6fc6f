/*
 * Holds one approver's record as private fields with paired accessors. It implements Serializable,
 * keeps applytime as text and holds status as a bare int code.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * One approval record of a notice: who approves, when, and the state (2 = not yet handled).
 */
public class NoticeApply implements Serializable {
    private String applyuserid;
    private String applyusername;
    private String applytime;
    /**
     * Defaults to 0 when never set, which is not the not-yet-handled code 2.
     */
    private int status;

    public String getApplyuserid() {
        return applyuserid;
    }

    public void setApplyuserid(String applyuserid) {
        this.applyuserid = applyuserid;
    }

    public String getApplyusername() {
        return applyusername;
    }

    public void setApplyusername(String applyusername) {
        this.applyusername = applyusername;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
