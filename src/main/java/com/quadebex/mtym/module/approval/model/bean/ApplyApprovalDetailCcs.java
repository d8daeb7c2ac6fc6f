/*
 * Serializable record linking an applyid to one user by id and name. ApplyApprovalDetailData holds
 * a list of these as applyccs.
 */
package com.quadebex.mtym.module.approval.model.bean;

import java.io.Serializable;

public class ApplyApprovalDetailCcs implements Serializable {
    private static final long serialVersionUID = 1200043969205403821L;
    public String applyid;
    public String id;
    public String userid;
    public String username;
}
