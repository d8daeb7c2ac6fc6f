package com.quadebex.mtym.model.bean;

/**
 * Head of an annotation (a marked-up screenshot) sent with label/saveLabel; fastjson writes it
 * through its getters.
 */
public class Label {
    private String companyid;
    private String sourcename;

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }
}
