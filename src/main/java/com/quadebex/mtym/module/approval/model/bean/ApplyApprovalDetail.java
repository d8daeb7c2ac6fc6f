/*
 * Serializable main record of an approval request: creator, handler, flow, company, status and
 * timestamps, plus a list of attached images. ApplyApprovalDetailData holds it as its apply part.
 */
package com.quadebex.mtym.module.approval.model.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyApprovalDetail implements Serializable {

    /**
     * Unlike the public fields below, the attachments sit behind a getter and setter. The list is
     * null until set.
     */
    private List<ApprovalImg> attImgs;

    public List<ApprovalImg> getAttImgs() {
        return attImgs;
    }

    public void setAttImgs(List<ApprovalImg> attImgs) {
        this.attImgs = attImgs;
    }

    public int deleteflag;
    public String maps;
    public int status;
    public String createname;//创建人昵称
    public String id;
    public String createid;//创建人id
    public String statusValue;
    public String flowname;
    public String createtime;
    public String jobno;
    public String dealtime;
    public String dealname;
    public String flowid;
    public String dealid;
    public String companyid;
    public int type;
}
