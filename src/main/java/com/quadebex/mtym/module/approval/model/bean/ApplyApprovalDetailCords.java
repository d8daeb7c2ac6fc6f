/*
 * Serializable record of one handling step on an application, with handler and time, status,
 * written content, and passid and passname. ApplyApprovalDetailData lists these as applyrecords.
 */
package com.quadebex.mtym.module.approval.model.bean;

import java.io.Serializable;

public class ApplyApprovalDetailCords implements Serializable {
    private static final long serialVersionUID = 1200043969205403821L;
    public String id;
    public String dealid;
    public String applyid;
    public String content;
    public String passname;
    public String passid;
    public String dealtime;
    public int status;
    public String dealname;
}
