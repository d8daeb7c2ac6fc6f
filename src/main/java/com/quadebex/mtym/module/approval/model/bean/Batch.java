/*
 * Groups several application ids with one status and one dealid, so a single status and handler
 * apply to every id in the list. It does not implement Serializable.
 */
package com.quadebex.mtym.module.approval.model.bean;

import java.util.ArrayList;

public class Batch {

    /**
     * Null until set, and the getter hands back the stored list itself.
     */
    private ArrayList<String> applyids;
    private int status;
    private String dealid;

    public ArrayList<String> getApplyids() {
        return applyids;
    }

    public void setApplyids(ArrayList<String> applyids) {
        this.applyids = applyids;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDealid() {
        return dealid;
    }

    public void setDealid(String dealid) {
        this.dealid = dealid;
    }
}
