/*
 * Serializable entry with id, company id, name and description. Its deleteflag is a String, unlike
 * the int deleteflag on Approval and ApplyApprovalDetail.
 */
package com.quadebex.mtym.module.approval.model.bean;

import java.io.Serializable;

public class ApplyLaunch implements Serializable {
    private static final long serialVersionUID = 1200043969205403821L;
    public String id;
    public String companyid;
    public String name;
    public String deleteflag;
    public String description;
}
