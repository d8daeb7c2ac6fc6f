/*
 * Plain holder for one policy-list tab: the department id and display name as strings, and
 * policycount as an int that stays 0 unless set; getters and setters store and return values
 * unchanged.
 */
package com.quadebex.mtym.module.policy.bean;

/**
 * A department tab of the policy list with its number of policies.
 */
public class PolicySort {
    private String deptid;
    private String name;
    private int policycount;

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPolicycount() {
        return policycount;
    }

    public void setPolicycount(int policycount) {
        this.policycount = policycount;
    }
}
