package com.quadebex.mtym.module.approval.not;

/**
 * The approvals of one applicant waiting in a category: who applied and how many.
 */
public class ApprovalCategory {
    private String createid;
    private String createname;
    private int sum;

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
